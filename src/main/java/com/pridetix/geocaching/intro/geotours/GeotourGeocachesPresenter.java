/*
 * Abstract presenter for a geotour's geocache list. It exposes the loaded items, loading state,
 * sorting option, filters, user location and selected page. The actions (initial load, loading
 * more, refresh, selecting a geocache and changing pages) return kotlin.r_2 values rather than
 * void.
 */
package com.pridetix.geocaching.intro.geotours;

import com.welviro.api.type.GeocacheListItem;
import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.geocache.model.SortingOption;
import com.pridetix.geocaching.intro.presenters.BasePresenter;

import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.r_2;

abstract public class GeotourGeocachesPresenter extends BasePresenter<GeotourGeocachesView> {

    abstract public List<GeocacheListItem> getGeocaches();

    abstract public GeotourGeocachesMvp.LoadingState getLoadingState();

    abstract public r_2 getInitialLoad();

    abstract public r_2 loadMore();

    abstract public r_2 refresh();

    abstract public void setSortingOption(SortingOption sortingOption);

    abstract public r_2 selectGeocache(GeocacheListItem geocache);

    abstract public SortingOption getSortingOption();

    abstract public LatLng getLocation();

    abstract public Set<Pair<String, String>> getFilters();

    abstract public int getSelectedPosition();

    abstract public r_2 onPageSelected(int position);
}
