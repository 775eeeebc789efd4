/*
 * Gives typed access to the upgrade tray's title, explanation text and button. bind checks the
 * three views in the order pm_explain, pm_title, upgrade_button and throws on the first one it
 * cannot find, so a returned binding always holds all three. It has no inflate method;
 * SummaryCardBinding's bind calls this one on its upgrade_tray child.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridetix.geocaching.intro.R;

/** View binding of layout/summary_card_upgrade_tray: SummaryCard's premium upgrade prompt. */
public final class SummaryUpgradeTrayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView pmExplain;

  @NonNull
  public final TextView pmTitle;

  @NonNull
  public final Button upgradeButton;

  private SummaryUpgradeTrayBinding(@NonNull RelativeLayout rootView, @NonNull TextView pmExplain,
      @NonNull TextView pmTitle, @NonNull Button upgradeButton) {
    this.rootView = rootView;
    this.pmExplain = pmExplain;
    this.pmTitle = pmTitle;
    this.upgradeButton = upgradeButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SummaryUpgradeTrayBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so the message after the block names whichever view broke out
    // first.
    missingId: {
      id = R.id.pm_explain;
      TextView pmExplain = ViewBindings.findChildViewById(rootView, id);
      if (pmExplain == null) {
        break missingId;
      }

      id = R.id.pm_title;
      TextView pmTitle = ViewBindings.findChildViewById(rootView, id);
      if (pmTitle == null) {
        break missingId;
      }

      id = R.id.upgrade_button;
      Button upgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeButton == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws.
      return new SummaryUpgradeTrayBinding((RelativeLayout) rootView, pmExplain, pmTitle, upgradeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
