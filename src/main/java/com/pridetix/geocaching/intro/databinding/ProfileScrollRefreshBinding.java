/*
 * Concrete binding for a pull-to-refresh profile screen. The SwipeRefreshLayout is the root in
 * slot 0, a NestedScrollView sits in slot 1, and the included profile binding fills slot 2. The
 * constructor passes those slots to the superclass and marks everything dirty. Each rebind step
 * acts on this binding's own flag first and then on the profile binding.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

public class ProfileScrollRefreshBinding extends ProfileRefreshBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewIdMap = null;
  static {
    // The include belongs to slot 1, the NestedScrollView, rather than the root, and its binding
    // lands in slot 2.
    includedLayouts = new ViewDataBinding.IncludedLayouts(3);
    includedLayouts.setIncludes(1, 
        new String[] {"fragment_current_user_profile"},
        new int[] {2},
        new int[] {R.layout.fragment_current_user_profile});
  }
  @NonNull
  private final NestedScrollView scrollView;

  public ProfileScrollRefreshBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // viewIdMap is null because no view here is located by id, so only the include tables fill the
    // three slots.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
  }
  private ProfileScrollRefreshBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Passes 1 local field, the root SwipeRefreshLayout from slot 0, and the profile binding from
    // slot 2.
    super(bindingComponent, root, 1
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
        , (com.pridetix.geocaching.intro.databinding.ProfileBaseBinding) bindings[2]
        );
    this.scrollView = (NestedScrollView) bindings[1];
    this.scrollView.setTag(null);
    // The root is cleared through the inherited public field, because no private root reference is
    // kept.
    this.swipeRefresh.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // The single set bit is at index 1, equal to the local field count, giving 0x2.
      mDirtyFlags = 0x2L;
    }
    // Marking the profile dirty first means the scheduled pass rebinds it as well.
    profile.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Asked only when this binding's own flag is already clear.
    if (profile.hasPendingBindings()) {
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
    // Flags are reset before the profile executes, so a change during its pass leaves this binding
    // pending.
    executeBindingsOn(profile);
  }
}
