/*
 * Binds the empty trackable-search layout, a LinearLayout root holding one button. inflate builds
 * the layout unattached, adds it to parent when asked, and hands the root to bind. bind requires
 * the button_empty child and throws naming it if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.pridetix.geocaching.intro.R;

public final class EmptyTrackableSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonEmpty;

  private EmptyTrackableSearchBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonEmpty) {
    this.rootView = rootView;
    this.buttonEmpty = buttonEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyTrackableSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout params fit it; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.empty_trackable_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyTrackableSearchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.button_empty;
      MaterialButton buttonEmpty = ViewBindings.findChildViewById(rootView, id);
      if (buttonEmpty == null) {
        break missingId;
      }

      // Reached only once button_empty is found; the cast requires a LinearLayout root.
      return new EmptyTrackableSearchBinding((LinearLayout) rootView, buttonEmpty);
    }
    // id is still R.id.button_empty here, the only lookup, so that is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
