/*
 * Binds a profile line item whose layout has only a root ConstraintLayout. The one-slot array
 * holds just the root, and the binding has no variables, includes or expressions. Its dirty mask
 * only tracks whether a rebind was requested.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

public class ProfileLineitemBinding extends ProfileLineitemBaseBinding {

    private final ConstraintLayout root;
    private long mDirtyFlags = -1L;

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Both tables are null, so mapBindings records only the root at slot 0.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ProfileLineitemBinding(DataBindingComponent component, View root) {
        // A single slot, for the root.
        this(component, root, mapBindings(component, root, 1, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // A rebind only clears the mask, because nothing is bound.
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
            // Marks the binding pending until executeBindings resets the mask to zero.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private ProfileLineitemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields. The root is kept in this class, not passed to the base type.
        super(bindingComponent, root, 0
        );
        this.root = (bindings[0] != null ? ConstraintLayout.class.cast(bindings[0]) : null);
        // The root must be present because its tag is cleared here. setRootTag then links the
        // binding to the view.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
