/*
 * Passes an Observable of geocache lists to the ObservableAdapter base and builds each row as a
 * list item view inside the activity's view holder.
 */
package com.pridetix.geocaching.intro.activities

import android.view.ViewGroup

import com.pridetix.geocaching.intro.adapters.recycler.ObservableAdapter
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.views.GeocacheListItemView

import rx.Observable

/**
 * The activity serves as the Context for new item views and as the outer instance that owns the
 * inner GeocacheViewHolder class.
 */
class GeocacheListAdapter internal constructor(
    private val activity: GeocacheListDetailsActivity,
    geocaches: Observable<List<LegacyGeocache>>
) : ObservableAdapter<LegacyGeocache, GeocacheListDetailsActivity.GeocacheViewHolder>(geocaches) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GeocacheListDetailsActivity.GeocacheViewHolder {
        // Each call makes a fresh item view, whatever the viewType.
        return activity.GeocacheViewHolder(GeocacheListItemView(activity))
    }
}
