/*
 * Concrete binding for a difficulty range row. The static block maps the title, diff_num and range
 * ids to slots 1 to 3 of a four-slot array whose slot 0 is the root ConstraintLayout. The
 * constructor passes those views on to FilterRangefinderHolderBinding. No variables are bound, so
 * executeBindings only clears the dirty flags.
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
import com.pridetix.geocaching.intro.views.RangeSeekBar;

public class DifficultyRangeBinding extends FilterRangefinderHolderBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title, 1);
    sViewsWithIds.put(R.id.diff_num, 2);
    sViewsWithIds.put(R.id.range, 3);
  }

  public DifficultyRangeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private DifficultyRangeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments are positional: slot 2 (diff_num) goes first, then the root, then the RangeSeekBar
    // from slot 3, then the title from slot 1. The 0 means no local fields are observed.
    super(bindingComponent, root, 0
    , (TextView) bindings[2]
    , (ConstraintLayout) bindings[0]
    , (RangeSeekBar) bindings[3]
    , (TextView) bindings[1]
    );
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // Schedules executeBindings; until it runs, hasPendingBindings reports true.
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
