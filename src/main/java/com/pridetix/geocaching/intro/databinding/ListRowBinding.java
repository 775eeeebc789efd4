/*
 * Concrete binding for a list row built on a seven-slot array. Slot 0 holds the root
 * ConstraintLayout, and slots 1 to 6 hold the icon, center_anchor guideline, text, footnote, carat
 * and end_divider views. The constructor passes them on to Item2xRowBinding. No variables are
 * bound, so executeBindings just clears the dirty flags that invalidateAll sets.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

public class ListRowBinding extends Item2xRowBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.icon, 1);
    sViewsWithIds.put(R.id.center_anchor, 2);
    sViewsWithIds.put(R.id.text, 3);
    sViewsWithIds.put(R.id.footnote, 4);
    sViewsWithIds.put(R.id.carat, 5);
    sViewsWithIds.put(R.id.end_divider, 6);
  }

  public ListRowBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ListRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are passed out of order to match the superclass parameters; for example, carat (slot
    // 5) comes first and the root (slot 0) sixth.
    super(bindingComponent, root, 0
    , (AppCompatImageView) bindings[5]
    , (Guideline) bindings[2]
    , (View) bindings[6]
    , (TextView) bindings[4]
    , (AppCompatImageView) bindings[1]
    , (ConstraintLayout) bindings[0]
    , (TextView) bindings[3]
    );
    // Clears the root's plain tag, which the layout used for mapping; setRootTag then links this
    // binding to the root.
    this.rowLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // Schedules executeBindings, which only resets the flag because nothing here is bound.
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
