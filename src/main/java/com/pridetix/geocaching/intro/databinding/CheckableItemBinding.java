/*
 * Concrete binding for a row with a title and a checkbox, with no includes, no variables and
 * nothing to bind. The constructor maps a three-slot array, passes the two views to the superclass
 * and marks itself dirty. An execute pass then only clears that flag.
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

public class CheckableItemBinding extends FilterCheckboxHolderBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIdMap;
  static {
    // Slot 0 is the root layout, and the title and the checkbox are found by id into slots 1 and
    // 2.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.title, 1);
    viewIdMap.put(R.id.checkbox, 2);
  }
  @NonNull
  private final ConstraintLayout rootLayout;

  public CheckableItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
  }
  private CheckableItemBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Passes 0 local fields, then the checkbox from slot 2 ahead of the title from slot 1,
    // matching the superclass parameter order.
    super(bindingComponent, root, 0
        , (android.widget.CheckBox) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Replaces the all-ones initializer with the single pending bit set by invalidateAll.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // With 0 local fields the only flag is bit 0, so the value is 0x1.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Returns true from the moment of construction until the first executeBindings clears the
      // flag.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  @Override
  protected void executeBindings() {
    // No view values are set here, so a pass only returns the binding to a clean state.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
