package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pridetix.geocaching.intro.R;

/**
 * activity_debug_menu exposes no child views by id, so the binding holds only its root.
 */
public final class DebugMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private DebugMenuBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_debug_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugMenuBinding bind(@NonNull View rootView) {
    // The cast below lets null through, so without this check a null rootView would give a binding
    // whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rootView must be a ConstraintLayout, or this throws ClassCastException.
    return new DebugMenuBinding((ConstraintLayout) rootView);
  }
}
