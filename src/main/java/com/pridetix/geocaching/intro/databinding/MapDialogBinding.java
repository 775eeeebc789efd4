/*
 * Binds a map screen layout to MapTraysBaseBinding. The public constructor has mapBindings collect
 * the root and seven views with IDs into an 8-slot array: a MapView, a pager, a summary tray, a
 * barrier, an attribution text and two interceptor views. The private constructor casts each slot
 * into the base constructor's parameters. No data is bound: dirtyFlags only tracks a pending pass,
 * and executeBindings clears it.
 */
package com.pridetix.geocaching.intro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.maps.MapView;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.views.ExtendedViewPagerForOnboarding;
import com.pridetix.geocaching.intro.views.NeoSummaryTray;

public class MapDialogBinding extends MapTraysBaseBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;
    static  {
        INCLUDES = null;
        // IDs run from 1 for the map to 7 for action_interceptor; the root takes index 0, so 8
        // slots.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.map, 1);
        VIEW_IDS.put(R.id.dialog_pager, 2);
        VIEW_IDS.put(R.id.neo_tray, 3);
        VIEW_IDS.put(R.id.barrier_trays, 4);
        VIEW_IDS.put(R.id.osm_attribution, 5);
        VIEW_IDS.put(R.id.touch_interceptor, 6);
        VIEW_IDS.put(R.id.action_interceptor, 7);
    }

    /**
     * Starts at -1, so the binding is pending until its first executeBindings.
     */
    private long dirtyFlags = -1L;

    public MapDialogBinding(DataBindingComponent component, View  view) {
        this(component, view, mapBindings(component, view, 8, INCLUDES, VIEW_IDS));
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


    private MapDialogBinding(DataBindingComponent component, View view, Object[] object) {
        // Slots follow the base parameter order: action_interceptor 7, barrier 4, dialog_pager 2,
        // root 0, map 1, neo_tray 3, osm_attribution 5, touch_interceptor 6. A view whose type
        // does not match its cast throws ClassCastException.
        super(component, view, 0, (View)object[7], (Barrier)object[4], (ExtendedViewPagerForOnboarding)object[2], (ConstraintLayout)object[0], (MapView)object[1], (NeoSummaryTray)object[3], (TextView)object[5], (View)object[6]);

        // The root's layout tag is cleared before setRootTag stores this binding on view and
        // invalidateAll requests the first rebind.
        root.setTag(null);

        setRootTag(view);
        invalidateAll();
    }
}
