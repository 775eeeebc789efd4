/*
 * Binds the tray container layout, a FrameLayout holding three included trays. Two of them, the
 * clone tray and the unlocked tray, are built from the same unlocked layout; the third is a locked
 * tray. inflate creates the layout, optionally attaches it and calls bind. bind finds each tray by
 * ID and at once binds its contents through the nested binding's own bind.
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

/** View binding of layout/neo_summary_tray: the unlocked, clone and locked trays of NeoSummaryTray. */
public final class NeoSummaryTrayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NeoSummaryUnlockedTrayBinding cloneTray;

  @NonNull
  public final NeoSummaryLockedTrayBinding lockedTray;

  @NonNull
  public final NeoSummaryUnlockedTrayBinding unlockedTray;

  private NeoSummaryTrayBinding(@NonNull FrameLayout rootView,
      @NonNull NeoSummaryUnlockedTrayBinding cloneTray, @NonNull NeoSummaryLockedTrayBinding lockedTray,
      @NonNull NeoSummaryUnlockedTrayBinding unlockedTray) {
    this.rootView = rootView;
    this.cloneTray = cloneTray;
    this.lockedTray = lockedTray;
    this.unlockedTray = unlockedTray;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NeoSummaryTrayBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NeoSummaryTrayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.neo_summary_tray, parent, false);
    // Inflation here is always unattached, and the view is added only on request. That request
    // needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NeoSummaryTrayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clone_tray;
      View cloneTray = ViewBindings.findChildViewById(rootView, id);
      if (cloneTray == null) {
        break missingId;
      }
      // The nested bind runs before the next lookup. An error inside the clone tray is therefore
      // thrown by NeoSummaryUnlockedTrayBinding.bind with its own message, ahead of any missing
      // locked_tray.
      NeoSummaryUnlockedTrayBinding binding_cloneTray = NeoSummaryUnlockedTrayBinding.bind(cloneTray);

      id = R.id.locked_tray;
      View lockedTray = ViewBindings.findChildViewById(rootView, id);
      if (lockedTray == null) {
        break missingId;
      }
      NeoSummaryLockedTrayBinding binding_lockedTray = NeoSummaryLockedTrayBinding.bind(lockedTray);

      id = R.id.unlocked_tray;
      View unlockedTray = ViewBindings.findChildViewById(rootView, id);
      if (unlockedTray == null) {
        break missingId;
      }
      NeoSummaryUnlockedTrayBinding binding_unlockedTray = NeoSummaryUnlockedTrayBinding.bind(unlockedTray);

      // The clone and unlocked trays share one binding type, so only the order of these two
      // arguments keeps them apart.
      return new NeoSummaryTrayBinding((FrameLayout) rootView, binding_cloneTray, binding_lockedTray,
          binding_unlockedTray);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
