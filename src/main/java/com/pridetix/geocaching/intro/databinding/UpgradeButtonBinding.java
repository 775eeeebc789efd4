package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

/**
 * Binds an upgrade button layout to UpgradeButtonBaseBinding. mapBindings places the
 * ConstraintLayout root at slot 0 and button_upgrade at slot 1, and the private constructor casts
 * both into the base fields. dirtyFlags only records a pending rebind; executeBindings clears it
 * without binding any values.
 */
public class UpgradeButtonBinding extends UpgradeButtonBaseBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;
    static  {
        INCLUDES = null;
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.button_upgrade, 1);
    }

    /**
     * Starts at -1, so the binding reports pending until the first executeBindings.
     */
    private long dirtyFlags = -1L;

    public UpgradeButtonBinding(DataBindingComponent component, View  view) {
        // One ID plus the root gives a length of 2.
        this(component, view, mapBindings(component, view, 2, INCLUDES, VIEW_IDS));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }


    private UpgradeButtonBinding(DataBindingComponent component, View view, Object[] object) {
        // The button from slot 1 comes before the root from slot 0 because of the base parameter
        // order.
        super(component, view, 0, (Button)object[1], (ConstraintLayout)object[0]);

        // Clears the root's layout tag, then setRootTag links this binding to view and
        // invalidateAll schedules the first pass.
        root.setTag(null);

        setRootTag(view);
        invalidateAll();
    }
}
