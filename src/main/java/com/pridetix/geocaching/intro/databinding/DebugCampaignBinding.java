/*
 * Concrete binding for the campaign debug screen, built on a 21-slot array. Slot 0 is the root
 * ScrollView, slot 1 the view holding the included debug_treasure_grid layout, slot 2 that
 * include's binding, and slots 3 to 20 the views found by id. The constructor hands those slots to
 * DebugCampaignBaseBinding. Invalidate, pending-check and execute calls each handle this binding's
 * own dirty flags and then reach the grid binding.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

public class DebugCampaignBinding extends DebugCampaignBaseBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  // views
  @NonNull
  private final ScrollView scrollRoot;

  private long mDirtyFlags = -1L;

  static {
    // The capacity matches the 21 passed to mapBindings below, so adding a mapped view means
    // raising both numbers.
    sIncludes = new ViewDataBinding.IncludedLayouts(21);
    // Index 1 is the view that contains the include, and index 2 is the slot in the bindings array
    // where the grid's binding is placed.
    sIncludes.setIncludes(1, new String[] {"debug_treasure_grid"}, new int[] {2}, new int[] {R.layout.debug_treasure_grid});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.current_campaigns_title, 3);
    sViewsWithIds.put(R.id.active_campaigns_container, 4);
    sViewsWithIds.put(R.id.start_campaign_divider, 5);
    sViewsWithIds.put(R.id.next_active_campaign_title, 6);
    sViewsWithIds.put(R.id.next_active_campaign_name, 7);
    sViewsWithIds.put(R.id.next_active_campaign_dates, 8);
    sViewsWithIds.put(R.id.switch_use_campaign_debug_date, 9);
    sViewsWithIds.put(R.id.selected_date_value, 10);
    sViewsWithIds.put(R.id.selected_time_value, 11);
    sViewsWithIds.put(R.id.selected_time_details, 12);
    sViewsWithIds.put(R.id.choose_date_button, 13);
    sViewsWithIds.put(R.id.choose_time_button, 14);
    sViewsWithIds.put(R.id.reset_user_intent, 15);
    sViewsWithIds.put(R.id.wow_specific_divider, 16);
    sViewsWithIds.put(R.id.wonders_of_the_world_title, 17);
    sViewsWithIds.put(R.id.wow_gameboard_button, 18);
    sViewsWithIds.put(R.id.wow_local_state_button, 19);
    sViewsWithIds.put(R.id.reset_user_treasures, 20);
  }

  public DebugCampaignBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }

  private DebugCampaignBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Worked examples of the slot mapping: bindings[4], the view with id
    // active_campaigns_container, becomes containerTop; bindings[9],
    // switch_use_campaign_debug_date, becomes debugDateSwitch; bindings[18] becomes
    // wowGameboardButton. The 1 is the number of local observed fields, matching case 0 in
    // onFieldChange.
    super(bindingComponent, root, 1
    , (ConstraintLayout) bindings[4]
    , (ConstraintLayout) bindings[1]
    , (Button) bindings[13]
    , (Button) bindings[14]
    , (TextView) bindings[3]
    , (TextView) bindings[8]
    , (TextView) bindings[7]
    , (TextView) bindings[6]
    , (Button) bindings[15]
    , (Button) bindings[20]
    , (TextView) bindings[10]
    , (TextView) bindings[12]
    , (TextView) bindings[11]
    , (View) bindings[5]
    , (Switch) bindings[9]
    , (DebugTreasureGridBinding) bindings[2]
    , (TextView) bindings[17]
    , (Button) bindings[18]
    , (Button) bindings[19]
    , (View) bindings[16]
    );
    this.containerBottom.setTag(null);
    this.scrollRoot = (ScrollView) bindings[0];
    this.scrollRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x2 marks a full refresh, while bit 0x1 is reserved for a change in local field 0. The
      // grid is invalidated too so that its flags are set before the scheduled rebind runs.
      mDirtyFlags = 0x2L;
    }
    treasureGridInclude.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included grid counts as pending here, even when this binding's own flags
    // are clear.
    if (treasureGridInclude.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local field 0 is tracked: a change there sets bit 0x1 and returns true, which schedules
    // a rebind, while any other id returns false.
    switch (localFieldId) {
      case 0:
        synchronized (this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
    // Runs the grid's pending bindings immediately, after this binding's own flags have been
    // cleared.
    ViewDataBinding.executeBindingsOn(treasureGridInclude);
  }
}
