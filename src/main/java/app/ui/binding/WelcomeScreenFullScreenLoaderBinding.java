/*
 * Binds a full-screen loader layout that holds a single progress bar under a ConstraintLayout
 * root. inflate creates the welcome_screen_full_screen_loader layout. bind needs just one lookup,
 * so it checks that lookup directly instead of using a labeled block, and throws with the id's
 * name if the progress bar is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridetix.geocaching.intro.R;

public final class WelcomeScreenFullScreenLoaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Refers to the same object as the private root, exposed publicly under this name.
   */
  @NonNull
  public final ConstraintLayout container;

  private WelcomeScreenFullScreenLoaderBinding(@NonNull ConstraintLayout root,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout container) {
    this.root = root;
    this.progressBar = progressBar;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WelcomeScreenFullScreenLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the loader's own root. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.welcome_screen_full_screen_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeScreenFullScreenLoaderBinding bind(@NonNull View rootView) {
    // The layout id initial_loading_view_progressbar differs from the field name progressBar.
    int id = R.id.initial_loading_view_progressbar;
    ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
    if (progressBar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // container needs no lookup because it is the root itself. The cast fails only if the layout's
    // top element is not a ConstraintLayout.
    ConstraintLayout container = (ConstraintLayout) rootView;

    return new WelcomeScreenFullScreenLoaderBinding((ConstraintLayout) rootView, progressBar,
        container);
  }
}
