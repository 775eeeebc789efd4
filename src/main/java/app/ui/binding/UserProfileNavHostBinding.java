/*
 * Binds a layout whose root is a ConstraintLayout with no bound child views, so the binding
 * carries only the root. Both inflate overloads end in bind, which rejects a null root and casts
 * it.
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

public final class UserProfileNavHostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private UserProfileNavHostBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserProfileNavHostBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserProfileNavHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_profile_nav_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserProfileNavHostBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the cast unchanged, because casting null never
    // throws, and would be stored as the root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new UserProfileNavHostBinding((ConstraintLayout) rootView);
  }
}
