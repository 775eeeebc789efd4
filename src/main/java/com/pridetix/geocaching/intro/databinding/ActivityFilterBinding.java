/*
 * Binds the filter screen's layout by mapping its views into an array, handing the apply button
 * and the filter list to the GeocacheApi constructor, and keeping the ConstraintLayout root
 * itself. A single dirty flag tracks pending work: invalidateAll() sets it and asks for a rebind,
 * hasPendingBindings() reports it, and executeBindings() clears it without writing any view.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pridetix.geocaching.intro.R;

public class ActivityFilterBinding extends GeocacheApi  {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        // Each id's value is its slot in the array mapBindings returns, and slot 0 holds the root,
        // so 3 slots are requested for two ids plus the root.
        VIEW_IDS.put(R.id.filters_recycler_view, 1);
        VIEW_IDS.put(R.id.apply_filters, 2);
    }

    private final ConstraintLayout rootLayout;

    public ActivityFilterBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS));
    }
    private ActivityFilterBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable local fields are tracked by this binding.
        super(bindingComponent, root, 0
                , (Button) bindings[2]
                , (RecyclerView) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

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
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
