/*
 * Binds a campaign index layout to the fields of ItemsInCacheBaseBinding without binding any data
 * values. The public constructor has mapBindings walk the view tree and place each view at the
 * index VIEW_IDS gives its ID. The private constructor then casts those slots into the base
 * fields. A single dirtyFlags word, guarded by the instance lock, records whether a rebind is
 * pending, and executeBindings only clears it.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pridetix.geocaching.intro.R;

public class CampaignIndexBinding extends ItemsInCacheBaseBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;
    static  {
        INCLUDES = null;
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.content_frame, 1);
        VIEW_IDS.put(R.id.items_in_cache_header, 2);
        VIEW_IDS.put(R.id.separator, 3);
        VIEW_IDS.put(R.id.campaign_index_recycler_view, 4);
        VIEW_IDS.put(R.id.campaign_instructions, 5);
        VIEW_IDS.put(R.id.campaign_home_cta, 6);
    }

    /**
     * Starts at -1, with every bit set, so hasPendingBindings returns true until the first
     * executeBindings.
     */
    private long dirtyFlags = -1L;

    public CampaignIndexBinding(DataBindingComponent component, View  view) {
        this(component, view, mapBindings(component, view, 7, INCLUDES, VIEW_IDS));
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


    private CampaignIndexBinding(DataBindingComponent component, View view, Object[] object) {
        // Example: content_frame maps to 1, so object[1] is cast to ScrollView; a view of another
        // type at that slot throws ClassCastException here.
        super(component, view, 0, (TextView)object[6], (RecyclerView)object[4], (TextView)object[5], (ScrollView)object[1], (ConstraintLayout)object[0], (TextView)object[2], (View)object[3]);

        // Clears the layout tag mapBindings used to find the root, then setRootTag ties this
        // binding to view and invalidateAll schedules the first pass.
        root.setTag(null);

        setRootTag(view);
        invalidateAll();
    }
}
