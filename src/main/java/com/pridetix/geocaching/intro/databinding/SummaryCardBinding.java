/*
 * Turns an inflated summary_card view tree into typed references to its three trays. inflate
 * creates the views and passes the root to bind. bind looks up each tray by ID and wraps it with
 * that tray's own binding. It either returns a complete binding or throws, so the public fields
 * are set once and are never null afterwards. The clone and unlocked trays share
 * NeoSummaryUnlockedTrayBinding; the upgrade tray uses SummaryUpgradeTrayBinding.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridetix.geocaching.intro.R;

/** View binding of layout/summary_card: SummaryCard's unlocked, clone and upgrade trays. */
public final class SummaryCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NeoSummaryUnlockedTrayBinding cloneTrayBinding;

  @NonNull
  public final SummaryUpgradeTrayBinding upgradeTrayBinding;

  @NonNull
  public final NeoSummaryUnlockedTrayBinding unlockedTrayBinding;

  /**
   * Private, so bind is the only path that creates an instance.
   */
  private SummaryCardBinding(@NonNull FrameLayout rootView,
      @NonNull NeoSummaryUnlockedTrayBinding cloneTray, @NonNull SummaryUpgradeTrayBinding upgradeTray,
      @NonNull NeoSummaryUnlockedTrayBinding unlockedTray) {
    this.rootView = rootView;
    this.cloneTrayBinding = cloneTray;
    this.upgradeTrayBinding = upgradeTray;
    this.unlockedTrayBinding = unlockedTray;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SummaryCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SummaryCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets the inflater apply the parent's layout
    // params. It returns the layout's own root rather than the parent, and the addView below does
    // any attaching.
    View root = inflater.inflate(R.layout.summary_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SummaryCardBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the ID that was not
    // found, so the code after the block can name that view.
    missingId: {
      id = R.id.clone_tray;
      View cloneTray = ViewBindings.findChildViewById(rootView, id);
      if (cloneTray == null) {
        break missingId;
      }
      NeoSummaryUnlockedTrayBinding binding_cloneTray = NeoSummaryUnlockedTrayBinding.bind(cloneTray);

      id = R.id.upgrade_tray;
      View upgradeTray = ViewBindings.findChildViewById(rootView, id);
      if (upgradeTray == null) {
        break missingId;
      }
      SummaryUpgradeTrayBinding binding_upgradeTray = SummaryUpgradeTrayBinding.bind(upgradeTray);

      id = R.id.unlocked_tray;
      View unlockedTray = ViewBindings.findChildViewById(rootView, id);
      if (unlockedTray == null) {
        break missingId;
      }
      NeoSummaryUnlockedTrayBinding binding_unlockedTray = NeoSummaryUnlockedTrayBinding.bind(unlockedTray);

      // The layout root must be a FrameLayout; any other root type fails here with
      // ClassCastException.
      return new SummaryCardBinding((FrameLayout) rootView, binding_cloneTray, binding_upgradeTray,
          binding_unlockedTray);
    }
    // getResourceName turns the numeric ID into a readable name in package:id/entry form, for
    // example one ending in id/upgrade_tray.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
