/*
 * Concrete binding for a ConstraintLayout containing three included trays: summary_unlocked_tray
 * in slots 1 and 3, and premium_locked_tray in slot 2. The constructor maps the four slots, passes
 * the trays to the superclass and invalidates everything. The rebind methods then handle this
 * binding's own flag before visiting the trays in slot order.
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

public class SummaryTraysFragmentBinding extends SummaryTraysBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewIdMap = null;
  static {
    includedLayouts = new ViewDataBinding.IncludedLayouts(4);
    // All three includes sit directly under the root, and the same summary layout is used twice,
    // yielding two separate binding objects.
    includedLayouts.setIncludes(0, 
        new String[] {"summary_unlocked_tray", "premium_locked_tray", "summary_unlocked_tray"},
        new int[] {1, 2, 3},
        new int[] {R.layout.summary_unlocked_tray, R.layout.premium_locked_tray, R.layout.summary_unlocked_tray});
  }
  @NonNull
  private final ConstraintLayout rootLayout;

  public SummaryTraysFragmentBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // viewIdMap is null, so the four slots are filled from the include table alone: the root plus
    // three trays.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
  }
  private SummaryTraysFragmentBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Passes 3 local fields, one per tray, with slots 1, 2 and 3 in parameter order.
    super(bindingComponent, root, 3
        , (com.pridetix.geocaching.intro.databinding.DelegateBaseBinding) bindings[1]
        , (com.pridetix.geocaching.intro.databinding.ButtonTextBinding) bindings[2]
        , (com.pridetix.geocaching.intro.databinding.DelegateBaseBinding) bindings[3]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Overwrites the all-ones initializer with a single pending bit.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 3 follows the three local field bits 0 to 2, so the value is 0x8.
      mDirtyFlags = 0x8L;
    }
    // Each tray is invalidated before requestRebind, so the coming pass sees all three as dirty.
    summaryUnlockedTray.invalidateAll();
    premiumLockedTray.invalidateAll();
    summaryUnlockedTray2.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Short-circuits on the first pending tray, and false comes only when this binding and all
    // three trays are clean.
    if (summaryUnlockedTray.hasPendingBindings()) {
      return true;
    }
    if (premiumLockedTray.hasPendingBindings()) {
      return true;
    }
    if (summaryUnlockedTray2.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // Clears its own flag first, then runs the trays in the order of slots 1, 2 and 3.
    executeBindingsOn(summaryUnlockedTray);
    executeBindingsOn(premiumLockedTray);
    executeBindingsOn(summaryUnlockedTray2);
  }
}
