/*
 * Binds the premium locked tray layout by mapping four slots, passing three views to
 * ButtonTextBinding, and keeping the RelativeLayout root from slot 0. One dirty flag carries its
 * state: invalidateAll() sets it and requests a rebind, and executeBindings() clears it.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

public class PremiumLockedTrayBinding extends ButtonTextBinding  {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        // Slot values 1 to 3 plus slot 0 for the root give the 4 passed to mapBindings.
        VIEW_IDS.put(R.id.pm_title, 1);
        VIEW_IDS.put(R.id.pm_explain, 2);
        VIEW_IDS.put(R.id.upgrade_button, 3);
    }

    private final RelativeLayout rootLayout;

    public PremiumLockedTrayBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEW_IDS));
    }
    private PremiumLockedTrayBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is slot 2, slot 1, slot 3, so pm_explain comes before pm_title, following the
        // base constructor's parameter order.
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (TextView) bindings[1]
                , (Button) bindings[3]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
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
            // Nonzero from the all-ones start or after invalidateAll(), until executeBindings()
            // runs.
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
