/*
 * Binds the double-row profile line item by mapping six slots and passing five views plus the root
 * ConstraintLayout from slot 0 to ProfileLineitemDoubleRowBinding, where that root becomes the
 * public root field. Its state is one dirty flag, set by invalidateAll() and cleared by
 * executeBindings().
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

public class ProfileLineitemDoubleRowBinding2 extends ProfileLineitemDoubleRowBinding  {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        // Slots 1 to 5 plus slot 0 for the root give the 6 passed to mapBindings.
        VIEW_IDS.put(R.id.icon, 1);
        VIEW_IDS.put(R.id.center_anchor, 2);
        VIEW_IDS.put(R.id.text, 3);
        VIEW_IDS.put(R.id.footnote, 4);
        VIEW_IDS.put(R.id.carat, 5);
    }

    public ProfileLineitemDoubleRowBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDES, VIEW_IDS));
    }
    private ProfileLineitemDoubleRowBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[5]
                , (Guideline) bindings[2]
                , (TextView) bindings[4]
                , (AppCompatImageView) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[3]
        );
        // this.root is the inherited ConstraintLayout field filled from slot 0, not the root
        // parameter, because the name is qualified with this.
        this.root.setTag(null);

        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 nothing is observed, and every call returns false, so no
        // field change marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
