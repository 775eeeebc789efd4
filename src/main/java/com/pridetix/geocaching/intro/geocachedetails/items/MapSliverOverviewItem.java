/*
 * Shows a small map row and forwards the screen's lifecycle events to the map view. The item
 * remembers the last MapSliverView it created or bound. saveState, onDestroy, onLowMemory, onPause
 * and onResume pass straight to that view, and each is skipped while no view exists yet.
 */
package com.pridetix.geocaching.intro.geocachedetails.items;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.pridetix.geocaching.intro.geocachedetails.LifecycleItemAdapter;
import com.pridetix.geocaching.intro.geocachedetails.views.MapSliverView;

public final class MapSliverOverviewItem extends LifecycleItemAdapter.Item<MapModel> {
    /**
     * Only one view is tracked. This field is replaced whenever a view is created or bound, so
     * lifecycle calls reach only the latest one.
     */
    private MapSliverView mapSliverView;
    private final Context context;

    public MapSliverOverviewItem(Context context, MapModel mapData) {
        super(mapData);
        this.context = context;
    }

    @Override
    public void saveState(Bundle outState) {
        if (mapSliverView != null) {
            mapSliverView.saveState(outState);
        }
    }

    @Override
    public void onDestroy() {
        if (mapSliverView != null) {
            mapSliverView.onDestroy2();
        }
    }

    @Override
    public void onLowMemory() {
        if (mapSliverView != null) {
            mapSliverView.onLowMemory2();
        }
    }

    @Override
    public void onPause() {
        if (mapSliverView != null) {
            mapSliverView.onPause2();
        }
    }

    @Override
    public void onResume() {
        if (mapSliverView != null) {
            mapSliverView.onResume2();
        }
    }

    @Override
    public View createDefaultView(ViewGroup parent) {
        mapSliverView = new MapSliverView(context);
        return mapSliverView;
    }

    @Override
    public void bindViewHolder(LifecycleItemAdapter.ViewHolder holder) {
        // The type check guards the cast; a view of any other type is left untouched and is not
        // tracked.
        if (holder.itemView instanceof MapSliverView) {
            MapSliverView view = (MapSliverView) holder.itemView;
            // The view is resumed before its map is set up with the stub, ownership flag and click
            // callbacks.
            view.onResume2();
            view.setupMap(getData().getStub(), getData().isUserOwned(), getData().getOnMapClick(), getData().getOnOsmClick());
            mapSliverView = view;
        }
    }
}
