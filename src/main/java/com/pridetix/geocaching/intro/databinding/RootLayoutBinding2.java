/*
 * Binds a layout that is only a ConstraintLayout root, so no ID table is needed and mapBindings
 * returns a single slot holding the root. The binding keeps that root privately. dirtyFlags
 * records whether a rebind is pending; executeBindings clears it without binding any values.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RootLayoutBinding2 extends BareBaseBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;
    static  {
        // Both tables are null: there are no includes and no views with IDs, only the tagged root
        // at index 0.
        INCLUDES = null;
        VIEW_IDS = null;
    }

    /**
     * Starts at -1, so the binding is pending until it has executed once.
     */
    private long dirtyFlags = -1L;

    private final ConstraintLayout root;

    public RootLayoutBinding2(DataBindingComponent component, View  view) {
        // The count is 1 because slot 0, the root, is the only entry.
        this(component, view, mapBindings(component, view, 1, INCLUDES, VIEW_IDS));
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


    private RootLayoutBinding2(DataBindingComponent component, View view, Object[] object) {
        // The base stores nothing, so the root is taken from slot 0 and kept here.
        super(component, view, 0);

        this.root = (ConstraintLayout) object[0];
        // Clears the root's layout tag, then setRootTag ties this binding to view and
        // invalidateAll schedules the first pass.
        this.root.setTag(null);

        setRootTag(view);
        invalidateAll();
    }
}
