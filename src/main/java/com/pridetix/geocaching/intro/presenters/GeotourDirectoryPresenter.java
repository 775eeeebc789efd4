package com.pridetix.geocaching.intro.presenters;

import android.location.Location;

import com.welviro.api.geotours.GeotourService;
import com.welviro.api.geotours.type.Geotour;
import com.welviro.api.type.PagedResponse;
import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.analytics.localytics.Analytics;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.pridetix.geocaching.intro.compass.LocationMonitor;
import com.pridetix.geocaching.intro.mvp.GeotourDirectoryMvp;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import com.pridetix.geocaching.intro.util.LocationUtilsKt;
import com.pridetix.geocaching.intro.util.NetworkMonitor;

import java.util.List;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

@Metadata(d1 = {"\0z\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u000b\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 ;2\u00020\u0001:\u0001;B-\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\u0006\u0010\b\u001a\u00020\t\u0012\u0006\u0010\n\u001a\u00020\u000b\u00a2\u0006\u0002\u0010\fJ\b\u0010,\u001a\u00020-H\u0002J\b\u0010.\u001a\u00020-H\u0002J\u0010\u0010/\u001a\u00020-2\u0006\u00100\u001a\u00020\u0010H\u0016J\u0010\u00101\u001a\u00020-2\u0006\u00102\u001a\u00020\u0014H\u0016J\b\u00103\u001a\u00020-H\u0016J\b\u00104\u001a\u00020-H\u0016J\u0010\u00105\u001a\u00020-2\u0006\u0010(\u001a\u00020)H\u0016J\b\u00106\u001a\u00020-H\u0016J\u0010\u00107\u001a\u00020-2\u0006\u00108\u001a\u000209H\u0016J\u0010\u0010:\u001a\u00020-2\u0006\u00108\u001a\u000209H\u0016R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R \u0010\r\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00100\u000f0\u000eX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0011\u0010\u0012R\u001a\u0010\u0013\u001a\b\u0012\u0004\u0012\u00020\u00140\u000eX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0015\u0010\u0012R2\u0010\u0016\u001a&\u0012\f\u0012\n \u0018*\u0004\u0018\u00010\u00140\u0014 \u0018*\u0012\u0012\f\u0012\n \u0018*\u0004\u0018\u00010\u00140\u0014\u0018\u00010\u00170\u0017X\u0082\u0004\u00a2\u0006\u0002\n\0RJ\u0010\u0019\u001a>\u0012\u0018\u0012\u0016\u0012\u0004\u0012\u00020\u0010 \u0018*\n\u0012\u0004\u0012\u00020\u0010\u0018\u00010\u000f0\u000f \u0018*\u001e\u0012\u0018\u0012\u0016\u0012\u0004\u0012\u00020\u0010 \u0018*\n\u0012\u0004\u0012\u00020\u0010\u0018\u00010\u000f0\u000f\u0018\u00010\u00170\u0017X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\u001a\u001a\b\u0012\u0004\u0012\u00020\u001b0\u000eX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u001c\u0010\u0012R2\u0010\u001d\u001a&\u0012\f\u0012\n \u0018*\u0004\u0018\u00010\u001b0\u001b \u0018*\u0012\u0012\f\u0012\n \u0018*\u0004\u0018\u00010\u001b0\u001b\u0018\u00010\u00170\u0017X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\u001e\u001a\b\u0012\u0004\u0012\u00020\u001f0\u000eX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b \u0010\u0012R2\u0010!\u001a&\u0012\f\u0012\n \u0018*\u0004\u0018\u00010\u001f0\u001f \u0018*\u0012\u0012\f\u0012\n \u0018*\u0004\u0018\u00010\u001f0\u001f\u0018\u00010\u00170\u0017X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\"\u001a\b\u0012\u0004\u0012\u00020#0\u000eX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b$\u0010\u0012R2\u0010%\u001a&\u0012\f\u0012\n \u0018*\u0004\u0018\u00010#0# \u0018*\u0012\u0012\f\u0012\n \u0018*\u0004\u0018\u00010#0#\u0018\u00010\u00170\u0017X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\tX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010&\u001a\u00020\u0014X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010'\u001a\u0004\u0018\u00010\u001bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010(\u001a\b\u0012\u0004\u0012\u00020)0\u000eX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b*\u0010\u0012R2\u0010+\u001a&\u0012\f\u0012\n \u0018*\u0004\u0018\u00010)0) \u0018*\u0012\u0012\f\u0012\n \u0018*\u0004\u0018\u00010)0)\u0018\u00010\u00170\u0017X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u000bX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006<"}, d2 = {"Lcom/pridetix/geocaching/intro/presenters/GeotourDirectoryPresenter;", "Lcom/pridetix/geocaching/intro/mvp/GeotourDirectoryMvp$Presenter;", "api", "Lcom/welviro/api/geotours/GeotourService;", "networkMonitor", "Lcom/pridetix/geocaching/intro/util/NetworkMonitor;", "locationMonitor", "Lcom/pridetix/geocaching/intro/location/LocationMonitor;", "prefs", "Lcom/pridetix/geocaching/intro/db/UserPreferences;", "source", "", "(Lcom/welviro/api/geotours/GeotourService;Lcom/pridetix/geocaching/intro/util/NetworkMonitor;Lcom/pridetix/geocaching/intro/location/LocationMonitor;Lcom/pridetix/geocaching/intro/db/UserPreferences;Ljava/lang/String;)V", "geotours", "Lrx/Observable;", "", "Lcom/welviro/api/geotours/type/Geotour;", "getGeotours", "()Lrx/Observable;", "geotoursCount", "", "getGeotoursCount", "geotoursCountSubject", "Lrx/subjects/BehaviorSubject;", "kotlin.jvm.PlatformType", "geotoursSubject", "latLng", "Lcom/google/android/gms/maps/model/LatLng;", "getLatLng", "latLngSubject", "loadingState", "Lcom/pridetix/geocaching/intro/mvp/GeotourDirectoryMvp$LoadingState;", "getLoadingState", "loadingStateSubject", "offline", "", "getOffline", "offlineSubject", "remotePagesLoaded", "searchLatLng", "sort", "Lcom/welviro/api/geotours/GeotourService$Sort;", "getSort", "sortSubject", "initData", "", "loadMore", "onGeotourSelected", "geotour", "onListScroll", "position", "onRefresh", "onRetry", "onSortChange", "onSortHeaderClick", "onViewCreated", "view", "Lcom/pridetix/geocaching/intro/mvp/GeotourDirectoryMvp$View;", "onViewStarted", "Companion", "app_productionRelease"}, mv = {1, 1, 16})
public final class GeotourDirectoryPresenter extends GeotourDirectoryMvp.Presenter {
    private final BehaviorSubject<List<Geotour>> geotoursSubject;
    private final BehaviorSubject<Integer> geotoursCountSubject;
    private final BehaviorSubject<GeotourDirectoryMvp.LoadingState> loadingStateSubject;
    private final BehaviorSubject<GeotourService.Sort> sortSubject;
    private final BehaviorSubject<Boolean> offlineSubject;
    private final BehaviorSubject<LatLng> latLngSubject;
    private int remotePagesLoaded;
    private LatLng searchLatLng;
    private Subscription fetchSubscription;
    private final GeotourService api;
    private final NetworkMonitor networkMonitor;
    private final LocationMonitor locationMonitor;
    private final UserPreferences prefs;
    private final String source;
    private final Observable<List<Geotour>> geotours;
    private final Observable<Integer> geotoursCount;
    private final Observable<GeotourDirectoryMvp.LoadingState> loadingState;
    private final Observable<LatLng> latLng;
    private final Observable<GeotourService.Sort> sort;
    private final Observable<Boolean> offline;
    public static final int PAGE_SIZE = 20;
    private static final int THRESHOLD = 10;
    public static final Companion Companion = new Companion();
    
    private final void initData() {
        if (fetchSubscription != null) {
            fetchSubscription.unsubscribe();
        }
        loadingStateSubject.onNext(GeotourDirectoryMvp.LoadingState.IDLE);
        geotoursSubject.onNext(CollectionsKt.<Geotour>emptyList());
        geotoursCountSubject.onNext(0);
        sortSubject.onNext(prefs.getGeotourSort());
        remotePagesLoaded = 0;
        Location location = locationMonitor.getLastLocation();
        searchLatLng = location != null ? LocationUtilsKt.toLatLng(location) : null;
        fetchGeotours();
    }
    
    private final void fetchGeotours() {
        loadingStateSubject.onNext(GeotourDirectoryMvp.LoadingState.LOADING);
        GeotourService.Sort sort = prefs.getGeotourSort();
        double latitude = searchLatLng != null ? searchLatLng.latitude : 0.0;
        double longitude = searchLatLng != null ? searchLatLng.longitude : 0.0;
        addSubscription(fetchSubscription = api.geotours(sort, latitude, longitude, remotePagesLoaded * PAGE_SIZE, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<PagedResponse<Geotour>>() {
                    @java.lang.Override()
                    public void onNext(PagedResponse<Geotour> response) {
                        remotePagesLoaded++;
                        GeotourDirectoryMvp.View view = getView();
                        if (view != null) {
                            view.stopRefreshing();
                        }
                        // A short page means there is nothing more to load
                        loadingStateSubject.onNext(response.data.size() < PAGE_SIZE
                                ? GeotourDirectoryMvp.LoadingState.COMPLETE
                                : GeotourDirectoryMvp.LoadingState.IDLE);
                        geotoursCountSubject.onNext(response.total);
                        geotoursSubject.onNext(CollectionsKt.plus(geotoursSubject.getValue(), response.data));
                    }
                    
                    @java.lang.Override()
                    public void onError(Throwable e) {
                        GeotourDirectoryMvp.View view = getView();
                        if (view != null) {
                            view.stopRefreshing();
                        }
                        loadingStateSubject.onNext(GeotourDirectoryMvp.LoadingState.ERROR);
                    }
                }));
    }
    
    @java.lang.Override()
    public Observable<Boolean> getOffline() {
        return offline;
    }
    
    @java.lang.Override()
    public Observable<GeotourService.Sort> getSort() {
        return sort;
    }
    
    @java.lang.Override()
    public void onRefresh() {
        if (networkMonitor.isConnected()) {
            initData();
        } else {
            GeotourDirectoryMvp.View view = getView();
            if (view != null) {
                view.stopRefreshing();
            }
            GeotourDirectoryMvp.View currentView = getView();
            if (currentView != null) {
                currentView.showOffline();
            }
        }
    }
    
    @java.lang.Override()
    public void onRetry() {
        fetchGeotours();
    }
    
    @java.lang.Override()
    public void onSortHeaderClick() {
        GeotourDirectoryMvp.View view = getView();
        if (view != null) {
            view.showSortOptions(prefs.getGeotourSort());
        }
    }
    
    public GeotourDirectoryPresenter(GeotourService api, NetworkMonitor networkMonitor,
            LocationMonitor locationMonitor, UserPreferences prefs, String source) {
        super();
        this.api = api;
        this.networkMonitor = networkMonitor;
        this.locationMonitor = locationMonitor;
        this.prefs = prefs;
        this.source = source;
        this.geotoursSubject = BehaviorSubject.create();
        this.geotoursCountSubject = BehaviorSubject.create();
        this.loadingStateSubject = BehaviorSubject.create();
        this.sortSubject = BehaviorSubject.create();
        this.offlineSubject = BehaviorSubject.create();
        Location location = locationMonitor.getLastLocation();
        this.latLngSubject = location != null
                ? BehaviorSubject.create(LocationUtilsKt.toLatLng(location))
                : BehaviorSubject.<LatLng>create();
        this.geotours = geotoursSubject;
        this.geotoursCount = geotoursCountSubject;
        this.loadingState = loadingStateSubject;
        this.latLng = latLngSubject;
        this.sort = sortSubject;
        this.offline = offlineSubject;
    }
    
    @java.lang.Override()
    public Observable<List<Geotour>> getGeotours() {
        return geotours;
    }
    
    @java.lang.Override()
    public Observable<Integer> getGeotoursCount() {
        return geotoursCount;
    }
    
    @java.lang.Override()
    public Observable<GeotourDirectoryMvp.LoadingState> getLoadingState() {
        return loadingState;
    }
    
    @java.lang.Override()
    public void onViewStarted(GeotourDirectoryMvp.View view) {
        super.onViewStarted(view);
        addSubscription(locationMonitor.observableLocation().map(LocationToLatLng.INSTANCE).subscribe(new Action1<LatLng>() {
            @java.lang.Override()
            public final void call(LatLng lng) {
                latLngSubject.onNext(lng);
            }
        }));
        // Offline when nothing is loaded and there is no connection
        addSubscription(getGeotours().map(new Func1<List<Geotour>, Boolean>() {
            @java.lang.Override()
            public Boolean call(List<Geotour> list) {
                return list.isEmpty() && !networkMonitor.isConnected();
            }
        }).subscribe(offlineSubject));
    }
    
    @java.lang.Override()
    public Observable<LatLng> getLatLng() {
        return latLng;
    }
    
    @java.lang.Override()
    public void onViewCreated(GeotourDirectoryMvp.View view) {
        super.onViewCreated(view);
        Analytics.trackEvent("GeoTour directory",
                new Analytics.Parameter[]{new Analytics.Parameter("Source", source)});
        initData();
    }
    
    @java.lang.Override()
    public void onListScroll(int position) {
        if (loadingStateSubject.getValue() == GeotourDirectoryMvp.LoadingState.IDLE) {
            // Load the next page when the list nears its end
            if (position > geotoursSubject.getValue().size() - THRESHOLD) {
                fetchGeotours();
            }
        }
    }
    
    @java.lang.Override()
    public void onGeotourSelected(Geotour geotour) {
        GeotourDirectoryMvp.View view = getView();
        if (view != null) {
            view.openGeotour(geotour);
        }
    }
    
    @java.lang.Override()
    public void onSortChange(GeotourService.Sort sort) {
        Analytics.trackEvent("GeoTour Sort",
                new Analytics.Parameter[]{new Analytics.Parameter("Sort Type", sort.name())});
        prefs.setGeotourSort(sort);
        sortSubject.onNext(sort);
        if (sort == GeotourService.Sort.DISTANCE && !locationMonitor.hasLocationPermission()) {
            GeotourDirectoryMvp.View view = getView();
            if (view != null) {
                view.requestLocationPermission();
            }
        } else {
            initData();
        }
    }
    
    public static final class Companion {
        
        private Companion() {
            super();
        }
    }
}
