/*
 * Binds an already-inflated upgrade panel: a title, an explanation text and an upgrade button
 * under a RelativeLayout root. Only bind is offered, so callers pass in a view they created or
 * found elsewhere. bind looks up pm_explain, pm_title and upgrade_button in that order and throws
 * naming the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.pridetix.geocaching.intro.R;

public final class PremiumUpgradeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final MaterialTextView pmExplain;

  @NonNull
  public final MaterialTextView pmTitle;

  @NonNull
  public final MaterialButton upgradeButton;

  private PremiumUpgradeBinding(@NonNull RelativeLayout root, @NonNull MaterialTextView pmExplain,
      @NonNull MaterialTextView pmTitle, @NonNull MaterialButton upgradeButton) {
    this.root = root;
    this.pmExplain = pmExplain;
    this.pmTitle = pmTitle;
    this.upgradeButton = upgradeButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * rootView must be the panel's own RelativeLayout root, not an ancestor of it, because it is
   * cast to RelativeLayout and stored as the root.
   */
  @NonNull
  public static PremiumUpgradeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error.
    int id;
    missingId: {
      id = R.id.pm_explain;
      MaterialTextView pmExplain = ViewBindings.findChildViewById(rootView, id);
      if (pmExplain == null) {
        break missingId;
      }

      id = R.id.pm_title;
      MaterialTextView pmTitle = ViewBindings.findChildViewById(rootView, id);
      if (pmTitle == null) {
        break missingId;
      }

      id = R.id.upgrade_button;
      MaterialButton upgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeButton == null) {
        break missingId;
      }

      // All three views were found. Note that the first two arguments are both MaterialTextView,
      // so swapping them would still compile.
      return new PremiumUpgradeBinding((RelativeLayout) rootView, pmExplain, pmTitle,
          upgradeButton);
    }
    // If both pm_explain and upgrade_button are absent, the error names pm_explain, because it is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
