/*
 * Binds a layout whose root is a ConstraintLayout with no bound child views, so the binding
 * carries only the root. inflate builds the tree, and bind wraps it after a null check.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pridetix.geocaching.intro.R;

public final class LineSpacerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private LineSpacerBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LineSpacerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_view_line_spacer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LineSpacerBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the cast and be stored, because casting null
    // never throws.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a ConstraintLayout fails this cast.
    return new LineSpacerBinding((ConstraintLayout) rootView);
  }
}
