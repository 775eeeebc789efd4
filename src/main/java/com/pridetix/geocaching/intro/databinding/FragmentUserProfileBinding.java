/*
 * Builds the user profile fragment binding. Its root is a SwipeRefreshLayout, which holds a
 * NestedScrollView, which in turn includes the profile header layout. No views are found by id, so
 * the three-slot array holds only the root, the scroll view and the included binding. The dirty
 * mask and the rebind calls forward to the header binding.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pridetix.geocaching.intro.R;

public class FragmentUserProfileBinding extends FragmentUserProfileBaseBinding {

    private final NestedScrollView scrollView;
    private long mDirtyFlags = -1L;

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The array has three slots: the swipe root at 0, the scroll view at 1 and the header
        // include at 2.
        sIncludes = new IncludedLayouts(3);
        // The include is a child of the view at index 1, the NestedScrollView, not of the root,
        // and it is placed in slot 2.
        sIncludes.setIncludes(1, new String[]{"fragment_user_profile"}, new int[]{2}, new int[]{R.layout.fragment_user_profile});
        sViewsWithIds = null;
    }

    public FragmentUserProfileBinding(DataBindingComponent component, View root) {
        // The three must match the slots above, because mapBindings sizes the array from it.
        this(component, root, mapBindings(component, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // No expressions are defined here, so the rebind only runs the header binding.
        executeBindingsOn(userProfileHeader);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (userProfileHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value keeps hasPendingBindings true until executeBindings clears it.
            mDirtyFlags = 0x2L;
        }
        userProfileHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private FragmentUserProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the header binding and slot 0 the swipe root, in the order the base
        // constructor expects.
        super(bindingComponent, root, 1
                , bindings[2] != null ? ProfileFragmentBinding.class.cast(bindings[2]) : null
                , bindings[0] != null ? SwipeRefreshLayout.class.cast(bindings[0]) : null
        );
        // Slot 1 is the NestedScrollView, kept only in this class.
        this.scrollView = (bindings[1] != null ? NestedScrollView.class.cast(bindings[1]) : null);
        // Both tagged views, the scroll view and the swipe root, have their lookup tags cleared.
        // With no id map, tags are the only way they were found.
        this.scrollView.setTag(null);
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        // Marks everything dirty and requests the first rebind, which binds the header.
        invalidateAll();
    }

}
