/*
 * Binds one level row: a name, a description, a state icon and an expand caret under a root
 * ConstraintLayout. The views are found by id into a five-slot array and passed to the
 * IncludedViewBinding constructor. The row has no includes or expressions, so a rebind only clears
 * the dirty mask.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.pridetix.geocaching.intro.R;

public class LevelRowBinding extends IncludedViewBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;

    static {
        // No includes. The ids map the name, description, state icon and caret to slots 1 to 4,
        // and the root takes slot 0.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.level_name, 1);
        sViewsWithIds.put(R.id.level_description, 2);
        sViewsWithIds.put(R.id.level_state_icon, 3);
        sViewsWithIds.put(R.id.expandy_caret, 4);
    }

    public LevelRowBinding(DataBindingComponent component, View root) {
        // Five slots: the root plus the four views with ids.
        this(component, root, mapBindings(component, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // Clears the mask, and there is nothing else to bind.
        synchronized (this) {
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
            // A non-zero mask marks the row dirty until executeBindings resets it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as accepted without storing anything.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private LevelRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Uses no local fields and passes the caret (4), the root (0), the description (2), the
        // name (1) and the state icon (3) in the base constructor's order.
        super(bindingComponent, root, 0
                , bindings[4] != null ? ImageView.class.cast(bindings[4]) : null
                , bindings[0] != null ? ConstraintLayout.class.cast(bindings[0]) : null
                , bindings[2] != null ? TextView.class.cast(bindings[2]) : null
                , bindings[1] != null ? TextView.class.cast(bindings[1]) : null
                , bindings[3] != null ? ImageView.class.cast(bindings[3]) : null
        );
        this.container.setTag(null);
        // Links this binding to the root view after the tag on container is cleared.
        setRootTag(root);
        invalidateAll();
    }

}
