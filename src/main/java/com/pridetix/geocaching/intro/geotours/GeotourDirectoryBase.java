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
abstract public class GeotourDirectoryBase extends BasePresenter<GeotourDirectoryView> {
    abstract public void refresh();
    abstract public void retry();
    abstract public void onGeotourClicked(Geotour geotour);
    /**
     * The list reports the position it has reached; the presenter decides when to load another page.
     */
    abstract public void onPositionChanged(int position);
    abstract public void changeSort(GeotourService.Sort sort);
    abstract public void onSortHeaderClicked();
    abstract public Observable<List<Geotour>> geotours();
    abstract public Observable<Integer> worldwideCount();
    abstract public Observable<LatLng> userLocation();
    abstract public Observable<GeotourDirectoryMvp.LoadingState> loadingState();
    abstract public Observable<Boolean> isOffline();
    abstract public Observable<GeotourService.Sort> sortOrder();
}
