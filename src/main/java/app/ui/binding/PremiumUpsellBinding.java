/*
 * Binds an activity_premium_upsell layout whose only exposed view is its root ConstraintLayout, so
 * bind looks up no children and just checks and casts the root. Both inflate overloads end in
 * bind. The one-argument form builds the tree with no parent and leaves it unattached.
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

public final class PremiumUpsellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private PremiumUpsellBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumUpsellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumUpsellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_premium_upsell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumUpsellBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check is bind's only guard. A root that is not a
    // ConstraintLayout still fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PremiumUpsellBinding((ConstraintLayout) rootView);
  }
}
