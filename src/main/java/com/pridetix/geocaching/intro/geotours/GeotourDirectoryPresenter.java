package com.pridetix.geocaching.intro.geotours;

import com.welviro.api.geotours.GeotourService;
import com.welviro.api.geotours.type.Geotour;
import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.presenters.BasePresenter;

import java.util.List;

import rx.d_2;

/**
 * The view's actions are void methods. Each piece of state has its own d_2 getter, typed per
 * value, including the loading state.
 */
abstract public class GeotourDirectoryPresenter extends BasePresenter<GeotourDirectoryView> {
    abstract public void onViewReady();
    abstract public void refresh();
    abstract public void retry();
    abstract public void selectGeotour(Geotour geotour);
    /**
     * Pages are requested by index; the view itself has no paging method.
     */
    abstract public void loadPage(int page);
    abstract public void setSort(GeotourService.Sort sort);
    abstract public d_2<List<Geotour>> getGeotours();
    abstract public d_2<Integer> getGeotourCount();
    abstract public d_2<LatLng> getLocation();
    abstract public d_2<GeotourDirectoryMvp$LoadingState> getLoadingState();
    abstract public d_2<Boolean> getHasResults();
    abstract public d_2<GeotourService.Sort> getSort();
}
