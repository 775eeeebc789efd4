/*
 * Concrete progress layout binding that maps a two-slot array, with the root ConstraintLayout in
 * slot 0 and the progress bar found by id in slot 1. There are no includes or variables, so the
 * dirty flag is only set by invalidateAll and cleared by executeBindings.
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

public class ProgressLayoutImplBinding extends ProgressLayoutBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewIdMap;
  static {
    // null means no include tables, so only the id map places views.
    includedLayouts = null;
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.initial_loading_view_progressbar, 1);
  }
  @NonNull
  private final ConstraintLayout rootLayout;

  public ProgressLayoutImplBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The array size of 2 covers the root and the single id-mapped progress bar.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, viewIdMap));
  }
  private ProgressLayoutImplBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Passes 0 local fields and the progress bar taken from slot 1.
    super(bindingComponent, root, 0
        , (android.widget.ProgressBar) bindings[1]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Replaces the all-ones field initializer with the single pending bit.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // With no local fields the only bit is bit 0, so the value is 0x1.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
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
    // Nothing is bound, so the pass only clears the flag and hasPendingBindings then returns
    // false.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
