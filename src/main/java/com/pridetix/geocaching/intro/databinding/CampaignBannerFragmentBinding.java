/*
 * Concrete binding for the pre-campaign screen that maps a six-slot view array into the base class
 * fields and forwards every rebind step to one included banner binding. The static tables describe
 * where each view lands in that array. The constructor feeds the slots to the superclass, clears
 * the mapped tags and marks everything dirty. After that, invalidateAll, hasPendingBindings and
 * executeBindings each act on this binding's own dirty flag first and then on the included banner.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

public class CampaignBannerFragmentBinding extends DigitalTreasurePreCampaignBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewIdMap;
  static {
    // Slot 0, the root ConstraintLayout, holds one include (view_campaign_banner), and its binding
    // object is stored in slot 1.
    includedLayouts = new ViewDataBinding.IncludedLayouts(6);
    includedLayouts.setIncludes(0, 
        new String[] {"view_campaign_banner"},
        new int[] {1},
        new int[] {R.layout.view_campaign_banner});
    // These views are located by id, and each id is mapped to its slot from 2 to 5, so the array
    // needs 6 entries in total.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.pre_campaign_view, 2);
    viewIdMap.put(R.id.header_image, 3);
    viewIdMap.put(R.id.ultimate_explorer_header, 4);
    viewIdMap.put(R.id.startDateText, 5);
  }
  @NonNull
  private final ConstraintLayout rootLayout;

  public CampaignBannerFragmentBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
  }
  private CampaignBannerFragmentBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments match by position, not by name: 1 local field, then banner (slot 1), header image
    // (3), container (2), start date text (5) and header text (4).
    super(bindingComponent, root, 1
        , (com.pridetix.geocaching.intro.databinding.TitleBinding) bindings[1]
        , (android.widget.ImageView) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the tag mapBindings used to locate this view once the reference is held.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Calling this in the body overwrites the all-ones field initializer, which has already run
    // after super returned.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // The single set bit is at index 1, which equals the local field count of 1 passed to super,
      // giving 0x2.
      mDirtyFlags = 0x2L;
    }
    // The child is marked dirty before the rebind is scheduled, so the coming pass finds the
    // banner pending as well.
    campaignBanner.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // This binding's own flag is read under the same lock that writers use, and the child is
      // consulted only when that flag is clear.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (campaignBanner.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Flags are cleared before the child runs, so anything invalidated during executeBindingsOn
      // leaves the flag set for another pass.
      mDirtyFlags = 0;
    }
    executeBindingsOn(campaignBanner);
  }
}
