/*
 * Binds a loading layout of an image and a text to LoadingImageTextBaseBinding, and keeps the
 * layout's LinearLayout root privately because the base class has no root field. mapBindings
 * gathers the root and the two views with IDs into a 3-slot array. dirtyFlags only records whether
 * a rebind is pending; executeBindings clears it without binding values.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

public class LoadingBinding extends LoadingImageTextBaseBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;
    static  {
        INCLUDES = null;
        // loading_image maps to 1 and loading_text to 2, so the array length is 3.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.loading_image, 1);
        VIEW_IDS.put(R.id.loading_text, 2);
    }

    /**
     * Starts at -1, so the binding is pending until executeBindings first runs.
     */
    private long dirtyFlags = -1L;

    /**
     * Held here rather than in the base class, so only this class can clear its tag.
     */
    private final LinearLayout root;

    public LoadingBinding(DataBindingComponent component, View  view) {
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


    private LoadingBinding(DataBindingComponent component, View view, Object[] object) {
        // Only the image and text go to the base; slot 0 is kept for the local root below.
        super(component, view, 0, (ImageView)object[1], (TextView)object[2]);

        this.root = (LinearLayout) object[0];
        // Clears the root's layout tag, then setRootTag links this binding to view and
        // invalidateAll schedules the first pass.
        this.root.setTag(null);

        setRootTag(view);
        invalidateAll();
    }
}
