/*
 * Binds a souvenir card layout to DigitalTreasureCampaignSouvenirBinding. The public constructor
 * has mapBindings gather the root and four views with IDs into an array, and the private
 * constructor casts each slot into the base fields. No data is bound: dirtyFlags only tracks
 * whether a pass is pending, and executeBindings resets it to zero.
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

public class CampaignSouvenirBinding extends DigitalTreasureCampaignSouvenirBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;
    static  {
        INCLUDES = null;
        // Four IDs at indexes 1 to 4, plus the root at 0, give the array length of 5 used by the
        // public constructor.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.campaign_souvenir_background_image, 1);
        VIEW_IDS.put(R.id.souvenir_icon, 2);
        VIEW_IDS.put(R.id.souvenir_description, 3);
        VIEW_IDS.put(R.id.stamps_collected, 4);
    }

    /**
     * Starts at -1, so the binding counts as pending until executeBindings has run once.
     */
    private long dirtyFlags = -1L;

    public CampaignSouvenirBinding(DataBindingComponent component, View  view) {
        this(component, view, mapBindings(component, view, 5, INCLUDES, VIEW_IDS));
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


    private CampaignSouvenirBinding(DataBindingComponent component, View view, Object[] object) {
        // Slots are passed in the base constructor's parameter order, not index order: background
        // image 1, root 0, description 3, icon 2, stamps text 4.
        super(component, view, 0, (ImageView)object[1], (ConstraintLayout)object[0], (TextView)object[3], (ImageView)object[2], (TextView)object[4]);

        // Clearing the root's layout tag must happen before setRootTag stores this binding on
        // view; invalidateAll then requests the first rebind.
        root.setTag(null);

        setRootTag(view);
        invalidateAll();
    }
}
