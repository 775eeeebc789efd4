package com.pridetix.geocaching.intro.contract;

import com.welviro.api.geotours.GeotourService;
import com.welviro.api.geotours.type.Geotour;
import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.presenters.BasePresenter;

import java.util.List;

import rx.Observable;

/**
 * Every piece of list state is exposed as a DownloadQueue, unlike GeocacheListPresenter, which
 * returns plain values. selectGeotour works by list position, while openGeotour takes the Geotour
 * itself.
 */
public abstract class GeotourListPresenter extends BasePresenter<GeotourListView> {

    /**
     * Sets that current sort method for the list
     *
     * @param sort the sort to set
     */
    public abstract void setSort(GeotourService.Sort sort);

    /**
     * Refreshes the geotour list
     */
    public abstract void refreshGeotours();

    /**
     * Loads more geotours
     */
    public abstract void loadMore();

    /**
     * @return latest count of available geotours
     */
    public abstract Observable<Integer> getCount();

    /**
     * @return geotours that are available for the current filter parameters
     */
    public abstract Observable<List<Geotour>> getGeotours();

    /**
     * @return current sort method for the geotour list
     */
    public abstract Observable<GeotourService.Sort> getSort();

    /**
     * @return current center location of the geotour list
     */
    public abstract Observable<LatLng> getLocation();

    /**
     * @return current status of the geotour list loading state
     */
    public abstract Observable<LoadStatus> getListStatus();

    /**
     * Kept apart from getListStatus; carries a Boolean instead of a LoadStatus value.
     */
    public abstract Observable<Boolean> getLoadingFlag();

    /**
     * Selects the geotour at the given position
     *
     * @param position the position of the geotour in the list
     */
    public abstract void selectGeotour(int position);

    /**
     * Opens a geotour
     */
    public abstract void openGeotour(Geotour geotour);

    /**
     * Removes all filters from the geotour list
     */
    public abstract void clearFilters();
}
