package com.pridetix.geocaching.intro.contract;

import com.welviro.api.type.GeocacheListItem;
import com.welviro.api.type.GeocacheSort;
import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.presenters.BasePresenter;

import java.util.List;
import java.util.Set;

import kotlin.Unit;

/**
 * Returns current values directly rather than wrapping them in DownloadQueue, as
 * GeotourListPresenter does.
 */
public abstract class GeocacheListPresenter extends BasePresenter<GeocacheListView> {

    /**
     * @return current caches being displayed by the list
     */
    public abstract List<GeocacheListItem> getCaches();

    /**
     * @return latest count of caches available
     */
    public abstract int getCount();

    /**
     * @return current set of codes to denote the selected items
     */
    public abstract Set<String> getSelectedCodes();

    /**
     * @return current sort method for the geocache list
     */
    public abstract GeocacheSort getSort();

    /**
     * @return current status of the geocache list loading state
     */
    public abstract ListLoadStatus getListStatus();

    /**
     * @return current center location of the geocache list
     */
    public abstract LatLng getLocation();

    /**
     * These and the distance and item label methods below return kotlin.Unit, which carries no
     * data, so callers get no label text back from them.
     */
    public abstract Unit getFirstLabel();

    public abstract Unit getSecondLabel();

    public abstract Unit getThirdLabel();

    /**
     * Sets that current sort method for the list
     *
     * @param sort the sort to set
     */
    public abstract void setSort(GeocacheSort sort);

    /**
     * @param position the position of the list item
     */
    public abstract Unit getDistanceLabel(int position);

    /**
     * @param item the list item
     */
    public abstract Unit getItemLabel(GeocacheListItem item);
}
