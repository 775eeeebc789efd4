/*
 * Binds the profile line-break layout, which has only a root ConstraintLayout. No views or
 * includes are looked up, so the array has one slot. The dirty mask only tracks requested rebinds,
 * because there is nothing to set.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

public class ProfileLinebreakBinding extends ProfileLineitemLinebreakBinding {

    private final ConstraintLayout root;
    private long mDirtyFlags = -1L;

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Both tables are null, so mapBindings records only the root view.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ProfileLinebreakBinding(DataBindingComponent component, View root) {
        // One slot, for the root at index 0.
        this(component, root, mapBindings(component, root, 1, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the mask is all a rebind does here.
            mDirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized (this) {
            // Marks the binding pending until executeBindings clears the mask.
            mDirtyFlags = 0x1L;
        }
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

    private ProfileLinebreakBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, and no views are passed, because the base type holds none.
        super(bindingComponent, root, 0
        );
        // Slot 0 is the root ConstraintLayout. It is kept here and must exist, because its tag is
        // cleared next.
        this.root = (bindings[0] != null ? ConstraintLayout.class.cast(bindings[0]) : null);
        this.root.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind.
        invalidateAll();
    }

}
