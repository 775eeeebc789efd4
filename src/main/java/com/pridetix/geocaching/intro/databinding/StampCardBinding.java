/*
 * Binds a stamp card layout to StampComponentBaseBinding, using the same two IDs and slot layout
 * as StampBinding. mapBindings collects the root, the stamp image and the stamp title into a
 * 3-slot array, and the private constructor casts them into the base fields. dirtyFlags only marks
 * a pending rebind; executeBindings clears it without binding values.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

public class StampCardBinding extends StampComponentBaseBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;
    static  {
        INCLUDES = null;
        // The root is at 0, stamp_image at 1 and stamp_title at 2, for an array length of 3.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.stamp_image, 1);
        VIEW_IDS.put(R.id.stamp_title, 2);
    }

    /**
     * Starts at -1, every bit set, so the binding is pending until it executes once.
     */
    private long dirtyFlags = -1L;

    public StampCardBinding(DataBindingComponent component, View  view) {
        this(component, view, mapBindings(component, view, 3, INCLUDES, VIEW_IDS));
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


    private StampCardBinding(DataBindingComponent component, View view, Object[] object) {
        // The ConstraintLayout root, ImageView and TextView are cast from slots 0, 1 and 2 in that
        // order.
        super(component, view, 0, (ConstraintLayout)object[0], (ImageView)object[1], (TextView)object[2]);

        // The root's tag is cleared before setRootTag stores this binding on view and
        // invalidateAll requests the first pass.
        root.setTag(null);

        setRootTag(view);
        invalidateAll();
    }
}
