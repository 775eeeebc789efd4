/*
 * Binds a row layout with an icon, a text and a carat image to CampaignRowBaseBinding. The public
 * constructor has mapBindings collect the root and three views with IDs into a 4-slot array, and
 * the private constructor casts the slots into the base fields. executeBindings binds no values
 * and only clears dirtyFlags, which hasPendingBindings reads under the instance lock.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pridetix.geocaching.intro.R;

public class IconTextCaratBinding extends CampaignRowBaseBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;
    static  {
        INCLUDES = null;
        // icon, text and carat take indexes 1 to 3; the root keeps 0.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.icon, 1);
        VIEW_IDS.put(R.id.text, 2);
        VIEW_IDS.put(R.id.carat, 3);
    }

    /**
     * Starts at -1, so the binding reports pending until it has executed once.
     */
    private long dirtyFlags = -1L;

    public IconTextCaratBinding(DataBindingComponent component, View  view) {
        this(component, view, mapBindings(component, view, 4, INCLUDES, VIEW_IDS));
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


    private IconTextCaratBinding(DataBindingComponent component, View view, Object[] object) {
        // Both images are AppCompatImageView: slot 3, the carat, is passed first, then the icon
        // from slot 1, the root from 0 and the text from 2.
        super(component, view, 0, (AppCompatImageView)object[3], (AppCompatImageView)object[1], (ConstraintLayout)object[0], (TextView)object[2]);

        // Clears the root's layout tag before setRootTag attaches this binding to view and
        // invalidateAll requests the first pass.
        root.setTag(null);

        setRootTag(view);
        invalidateAll();
    }
}
