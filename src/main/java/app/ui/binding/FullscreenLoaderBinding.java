/*
 * Binds a layout whose ConstraintLayout root holds a single InitialLoadingView, reached through
 * loadingView. inflate inflates the layout without attaching, adds it to the parent when asked,
 * and passes the root to bind. bind finds the loading view or throws, naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.uicommon.incompletestate.InitialLoadingView;

public final class FullscreenLoaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InitialLoadingView loadingView;

  private FullscreenLoaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull InitialLoadingView loadingView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullscreenLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // There is no one-argument overload here; a null parent is allowed only while attachToParent
    // is false, since otherwise addView is called on it.
    View root = inflater.inflate(R.layout.leeo_fullscreen_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullscreenLoaderBinding bind(@NonNull View rootView) {
    // The loading view is required; a missing one is reported by name.
    int id;
    missingId: {
      id = R.id.loading_view;
      InitialLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout fails this cast with ClassCastException
      // even though the loader was found.
      return new FullscreenLoaderBinding((ConstraintLayout) rootView, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
