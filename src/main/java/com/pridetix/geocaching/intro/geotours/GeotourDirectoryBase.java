package com.pridetix.geocaching.intro.geotours;

import com.welviro.api.geotours.GeotourService;
import com.welviro.api.geotours.type.Geotour;
import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.presenters.BasePresenter;

import java.util.List;

import rx.Observable;

/**
 * The view's actions are void methods. Each piece of state has its own Observable getter, typed per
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
    abstract public Observable<List<Geotour>> getGeotours();
    abstract public Observable<Integer> getGeotourCount();
    abstract public Observable<LatLng> getLocation();
    abstract public Observable<GeotourDirectoryMvp$LoadingState> getLoadingState();
    abstract public Observable<Boolean> getHasResults();
    abstract public Observable<GeotourService.Sort> getSort();
}
