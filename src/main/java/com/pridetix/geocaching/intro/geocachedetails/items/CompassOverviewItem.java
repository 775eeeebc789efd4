/*
 * Shows a compass row in the details list. The row is inflated from a layout. On each bind, the
 * compass widget gets its destination from the data's navigation state and its position updates
 * from the data's location stream.
 */
package com.pridetix.geocaching.intro.geocachedetails.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.geocachedetails.LifecycleItemAdapter;
import com.pridetix.geocaching.intro.geocachedetails.LocationMapState;
import com.pridetix.geocaching.intro.geocachedetails.MapState;
import com.pridetix.geocaching.intro.geocachedetails.TargetMapState;
import com.pridetix.geocaching.intro.geocachedetails.temporaryviews.GrandpaCompassExtended;

public final class CompassOverviewItem extends LifecycleItemAdapter.Item<CompassData> {
    private final Context context;

    public CompassOverviewItem(Context context, CompassData compassData) {
        super(compassData);
        this.context = context;
    }

    @Override
    public View createDefaultView(ViewGroup parent) {
        // Passing the parent with attachToRoot false gives the view the parent's layout params but
        // leaves attaching it to the list.
        View view = LayoutInflater.from(this.context).inflate(R.layout.cd_item_compass, parent, false);
        return view;
    }

    @Override
    public void bindViewHolder(LifecycleItemAdapter.ViewHolder holder) {
        GrandpaCompassExtended compass = (GrandpaCompassExtended) holder.itemView.findViewById(R.id.compass);
        MapState mapState = getData().getNavigationState();
        // Only location and target states set a destination. For any other state no setDestination
        // call is made, so a reused view keeps whatever destination it had before.
        if (mapState instanceof LocationMapState) {
            compass.setDestination(((LocationMapState) mapState).getLocation());
        } else if (mapState instanceof TargetMapState) {
            compass.setDestination(((TargetMapState) mapState).getLocation());
        }
        compass.setLocationObservable(getData().getLocationObservable());
    }
}
