/*
 * Binds the campaign banner layout. The static block maps the campaign_banner view id to slot 1 of
 * a two-slot array, with slot 0 holding the root ConstraintLayout. The public constructor fills
 * that array from the root view, and the private one hands slot 1 to TitleBinding as its TextView.
 * No variables are bound, so executeBindings only clears the dirty flags that invalidateAll sets.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

public class CampaignBannerBinding extends TitleBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  // views
  @NonNull
  private final ConstraintLayout bannerRoot;

  /**
   * Starts with every bit set so hasPendingBindings reports true even before the first
   * invalidateAll.
   */
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.campaign_banner, 1);
  }

  public CampaignBannerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private CampaignBannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
    , (TextView) bindings[1]
    );
    this.bannerRoot = (ConstraintLayout) bindings[0];
    // Clears the plain tag that marked this view for mapping; setRootTag then links the binding to
    // the root.
    this.bannerRoot.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules a rebind so executeBindings runs at least once after
    // construction.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The lock keeps flag writes consistent with the reads in hasPendingBindings and the reset in
    // executeBindings, which may run on another thread.
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
