/*
 * Pages through the geocaches of one geotour and keeps the list, the total and a loading state for
 * a GeotourGeocachesMvp view. Pages of 50 are requested at the current sort and location, with the
 * offset taken from the items already held. Scrolling near the end, a retry or a refresh triggers
 * the next request, and LoadingState keeps requests from overlapping. Location fixes and the set
 * of drafted cache codes arrive through subscriptions made when the view is created. Changes to
 * location and loading state go through observed property delegates that redraw the list, or
 * reload it on the first fix when sorting by distance.
 */
package com.pridetix.geocaching.intro.presenters;

import android.location.Location;

import com.welviro.api.geotours.GeotourService;
import com.welviro.api.type.GeocacheListItem;
import com.welviro.api.type.GeocacheSort;
import com.welviro.api.type.PagedResponse;
import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.db.DraftDatabaseManager;
import com.pridetix.geocaching.intro.db.OnboardingFlags;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.pridetix.geocaching.intro.compass.LocationMonitor;
import com.pridetix.geocaching.intro.model.User;
import com.pridetix.geocaching.intro.mvp.GeotourGeocachesMvp;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import com.pridetix.geocaching.intro.types.LegacyGeocache;
import com.pridetix.geocaching.intro.util.LocationUtilsKt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ObservableProperty;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class GeotourGeocachesPresenter extends GeotourGeocachesMvp.Presenter {
    /**
     * Property handles for the two delegated values: index 0 is latLng and index 1 is
     * loadingState. The accessors below must use these indexes to reach the matching delegate.
     */
    static final KProperty[] $$delegatedProperties = {
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(GeotourGeocachesPresenter.class), "latLng",
                    "getLatLng()Lcom/google/android/gms/maps/model/LatLng;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(GeotourGeocachesPresenter.class), "loadingState",
                    "getLoadingState()Lcom/pridetix/geocaching/intro/mvp/GeotourGeocachesMvp$LoadingState;"))};
    public static final Companion Companion = new Companion(null);
    private final String geotourCode;
    private final GeotourService service;
    private final LocationMonitor locationMonitor;
    private final UserPreferences userPrefs;
    private final User user;
    private final OnboardingFlags onboardingFlags;
    private final DraftDatabaseManager db;
    private final ReadWriteProperty latLngDelegate;
    /**
     * Total reported by the server in the last page reply, which can be larger than the number of
     * items loaded so far.
     */
    private int totalGeocacheCount;
    private final ReadWriteProperty loadingStateDelegate;
    /**
     * Accumulates the pages in arrival order. Its size is also the offset of the next request, so
     * it should only be cleared together with cancelling the pending page, as refresh does.
     */
    private final List<GeocacheListItem> geocaches = new ArrayList<>();
    private Subscription pageSubscription;
    private final Set<String> draftedCodes = new HashSet<>();

    public GeotourGeocachesPresenter(String geotourCode, GeotourService service, DraftDatabaseManager db, LocationMonitor locationMonitor, UserPreferences userPrefs, User user, OnboardingFlags onboardingFlags) {
        Intrinsics.checkParameterIsNotNull(geotourCode, "geotourCode");
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(db, "db");
        Intrinsics.checkParameterIsNotNull(locationMonitor, "locationMonitor");
        Intrinsics.checkParameterIsNotNull(userPrefs, "userPrefs");
        Intrinsics.checkParameterIsNotNull(user, "user");
        Intrinsics.checkParameterIsNotNull(onboardingFlags, "onboardingFlags");
        this.geotourCode = geotourCode;
        this.service = service;
        this.db = db;
        this.locationMonitor = locationMonitor;
        this.userPrefs = userPrefs;
        this.user = user;
        this.onboardingFlags = onboardingFlags;
        // Seeds latLng with the monitor's current fix if there is one. A null start lets the first
        // real fix trigger the distance-sort reload below.
        Location location = locationMonitor.getLocation();
        LatLng initialLatLng;
        if (location != null) {
            initialLatLng = LocationUtilsKt.toLatLng(location);
        } else {
            initialLatLng = null;
        }
        // Both observed properties refresh the view whenever their value changes.
        this.latLngDelegate = new ObservableProperty<LatLng>(initialLatLng) {
            @Override
            protected void afterChange(KProperty<?> property, LatLng oldValue, LatLng newValue) {
                Intrinsics.checkParameterIsNotNull(property, "property");
                // afterChange runs on every set, even when the value is unchanged, so each
                // location fix redraws the list. The first fix reloads it when sorting by distance.
                GeotourGeocachesMvp.View view = getView();
                if (view != null) {
                    // Example: with sort DISTANCE and no location at construction, the first fix
                    // moves the value from null to non-null. refresh then reloads from offset 0
                    // with real coordinates instead of the 0.0, 0.0 sent before, while later fixes
                    // only redraw.
                    if (oldValue == null && newValue != null && getSort() == GeocacheSort.DISTANCE) {
                        refresh();
                        return;
                    }
                    view.showListRefresh();
                }
            }
        };
        GeotourGeocachesMvp.LoadingState initialState = GeotourGeocachesMvp.LoadingState.IDLE;
        // Starts as IDLE so that onListScroll can page in data. Every state change redraws the
        // list so the view can reflect the new state.
        this.loadingStateDelegate = new ObservableProperty<GeotourGeocachesMvp.LoadingState>(initialState) {
            @Override
            protected void afterChange(KProperty<?> property, GeotourGeocachesMvp.LoadingState oldValue, GeotourGeocachesMvp.LoadingState newValue) {
                Intrinsics.checkParameterIsNotNull(property, "property");
                GeotourGeocachesMvp.View view = getView();
                if (view != null) {
                    view.showListRefresh();
                }
            }
        };
    }

    /**
     * Fetches one page of 50 at the current sort, location and offset. Example: with 100 items
     * held, the request uses offset 100. A reply of 30 items brings the list to 130 and sets
     * COMPLETE because 30 < 50, while a full reply of 50 sets IDLE so scrolling can ask for more.
     * Without a location, both coordinates are sent as 0.0.
     */
    private final void loadData() {
        // Setting LOADING first stops onListScroll from issuing a second request while this one is
        // in flight.
        setLoadingState(GeotourGeocachesMvp.LoadingState.LOADING);
        GeotourService service = this.service;
        String geotourCode = this.geotourCode;
        GeocacheSort sort = getSort();
        LatLng latLng = getLatLng();
        double latitude;
        if (latLng != null) {
            latitude = latLng.latitude;
        } else {
            latitude = 0.0;
        }
        double longitude;
        LatLng latLng2 = getLatLng();
        if (latLng2 != null) {
            longitude = latLng2.longitude;
        } else {
            longitude = 0.0;
        }
        // The request runs on the io scheduler and results come back on the Android main thread,
        // where the list and view are touched.
        Subscription subscription = service.geotourCaches(geotourCode, sort, latitude, longitude, 50, getGeocaches().size()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber<PagedResponse<GeocacheListItem>>() {
            @Override
            public void onNext(PagedResponse<GeocacheListItem> response) {
                Intrinsics.checkParameterIsNotNull(response, "response");
                List<GeocacheListItem> geocaches = GeotourGeocachesPresenter.this.getGeocaches();
                ArrayList<GeocacheListItem> data = response.data;
                Intrinsics.checkExpressionValueIsNotNull(data, "response.data");
                geocaches.addAll(data);
                GeotourGeocachesPresenter.setTotalGeocacheCountOf(GeotourGeocachesPresenter.this, response.total);
                GeotourGeocachesPresenter.setLoadingStateOf(GeotourGeocachesPresenter.this, response.data.size() < 50 ? GeotourGeocachesMvp.LoadingState.COMPLETE : GeotourGeocachesMvp.LoadingState.IDLE);
            }

            @Override
            public void onError(Throwable e) {
                Intrinsics.checkParameterIsNotNull(e, "e");
                // A failed page keeps the items already loaded and sets ERROR. This stops scroll
                // paging until retry or refresh calls loadData again.
                GeotourGeocachesPresenter.setLoadingStateOf(GeotourGeocachesPresenter.this, GeotourGeocachesMvp.LoadingState.ERROR);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(subscription, "service.geotourCaches(ge\u2026     }\n                })");
        this.pageSubscription = subscription;
        addDetachSubscription(subscription);
    }

    @Override
    public Set<String> getDraftedCodes() {
        return this.draftedCodes;
    }

    @Override
    public List<GeocacheListItem> getGeocaches() {
        return this.geocaches;
    }

    @Override
    public GeocacheSort getSort() {
        GeocacheSort geocacheSort = this.userPrefs.getGeocacheSort();
        Intrinsics.checkExpressionValueIsNotNull(geocacheSort, "userPrefs.geocacheSort");
        return geocacheSort;
    }

    @Override
    public int getTotalGeocacheCount() {
        return this.totalGeocacheCount;
    }

    /**
     * Each call runs onSortHeaderClick and returns Unit.INSTANCE, so this getter performs an
     * action rather than a read. The next two work the same way with refresh and retry.
     */
    @Override
    public Unit getFirstLabel() {
        onSortHeaderClick();
        return Unit.INSTANCE;
    }

    @Override
    public Unit getSecondLabel() {
        refresh();
        return Unit.INSTANCE;
    }

    @Override
    public Unit getThirdLabel() {
        retry();
        return Unit.INSTANCE;
    }

    @Override
    public Unit handleGeocacheClick(GeocacheListItem item) {
        onGeocacheClicked(item);
        return Unit.INSTANCE;
    }

    @Override
    public Unit handleListScroll(int position) {
        onListScroll(position);
        return Unit.INSTANCE;
    }

    @Override
    public void onViewCreated(final GeotourGeocachesMvp.View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view);
        // Each location emission, mapped to LatLng by LocationToLatLng, goes through the latLng
        // setter and so triggers its afterChange redraw or reload.
        Subscription locationSubscription = this.locationMonitor.observableLocation().map(LocationToLatLng.INSTANCE).subscribe(new Action1<LatLng>() {
            @Override
            public final void call(LatLng latLng) {
                GeotourGeocachesPresenter.setLatLngOf(GeotourGeocachesPresenter.this, latLng);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(locationSubscription, "locationMonitor.observab\u2026subscribe { latLng = it }");
        addDestroySubscription(locationSubscription);
        Subscription draftsSubscription = this.db.getDraftedCacheCodes().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber<Set<String>>() {
            @Override
            public void onNext(Set<String> next) {
                Intrinsics.checkParameterIsNotNull(next, "next");
                // Clearing before adding makes the set mirror the latest emission, so codes whose
                // drafts were removed drop out.
                GeotourGeocachesPresenter.this.getDraftedCodes().clear();
                GeotourGeocachesPresenter.this.getDraftedCodes().addAll(next);
                view.showListRefresh();
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(draftsSubscription, "db.draftedCacheCodes\n   \u2026     }\n                })");
        addDestroySubscription(draftsSubscription);
    }

    @Override
    public void onViewStarted(GeotourGeocachesMvp.View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewStarted(view);
        // Each start requests a page at the offset of the items already held; the list is not
        // cleared here.
        loadData();
    }

    public void onListScroll(int position) {
        GeotourGeocachesMvp.LoadingState loadingState = getLoadingState();
        // Prefetches when the scrolled position is within the last ten items and no request is
        // running. Example: with 50 items, position 41 loads (41 > 40) but position 40 does not.
        // LOADING, COMPLETE and ERROR all block the request.
        if (loadingState == GeotourGeocachesMvp.LoadingState.IDLE && position > getGeocaches().size() - 10) {
            loadData();
        }
    }

    public void onGeocacheClicked(GeocacheListItem geocache) {
        Intrinsics.checkParameterIsNotNull(geocache, "geocache");
        // Clicks on archived geocaches are ignored. The type id is mapped through
        // LegacyGeocache.GeocacheType.fromId, and if a view is attached, a null result makes
        // checkExpressionValueIsNotNull throw.
        if (!geocache.getState().isArchived()) {
            LegacyGeocache.GeocacheType geocacheType = LegacyGeocache.GeocacheType.fromId(geocache.getType().getId());
            GeotourGeocachesMvp.View view = getView();
            if (view != null) {
                String referenceCode = geocache.getReferenceCode();
                Intrinsics.checkExpressionValueIsNotNull(geocacheType, "cacheType");
                view.showListItem(referenceCode, geocacheType, this.onboardingFlags);
            }
        }
    }

    @Override
    public void onSortUpdated(GeocacheSort type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.userPrefs.setGeocacheSort(type);
        // With DISTANCE chosen but no location available, the sort is still saved but nothing
        // reloads. If latLng is still null, the first fix later triggers refresh through the
        // latLng observer.
        if (type == GeocacheSort.DISTANCE && !this.locationMonitor.isLocationAvailable()) {
            GeotourGeocachesMvp.View view = getView();
            if (view != null) {
                view.showListLoading();
                return;
            }
            return;
        }
        refresh();
    }

    public void onSortHeaderClick() {
        // Nothing is loaded or saved here. Only the view is called, and which call it gets depends
        // on user.isPremium().
        if (this.user.isPremium()) {
            GeotourGeocachesMvp.View view = getView();
            if (view != null) {
                view.showListError();
                return;
            }
            return;
        }
        GeotourGeocachesMvp.View view2 = getView();
        if (view2 != null) {
            view2.showListEmpty();
        }
    }

    public void refresh() {
        // Cancelling the running page first keeps a late reply from appending to the cleared list.
        // Clearing resets the next offset to 0.
        if (this.pageSubscription != null) {
            this.pageSubscription.unsubscribe();
        }
        getGeocaches().clear();
        GeotourGeocachesMvp.View view = getView();
        if (view != null) {
            view.showListRefresh();
        }
        loadData();
    }

    public void retry() {
        // Unlike refresh, this keeps the loaded items and requests the next page from the current
        // offset, which resumes paging after ERROR.
        loadData();
    }

    private void setLatLng(LatLng latLng) {
        this.latLngDelegate.setValue(this, $$delegatedProperties[0], latLng);
    }

    @Override
    public LatLng getLatLng() {
        return (LatLng) this.latLngDelegate.getValue(this, $$delegatedProperties[0]);
    }

    private void setLoadingState(GeotourGeocachesMvp.LoadingState loadingState) {
        this.loadingStateDelegate.setValue(this, $$delegatedProperties[1], loadingState);
    }

    @Override
    public GeotourGeocachesMvp.LoadingState getLoadingState() {
        return (GeotourGeocachesMvp.LoadingState) this.loadingStateDelegate.getValue(this, $$delegatedProperties[1]);
    }

    /**
     * These static forwarders let the anonymous subscribers reach the private setters and the
     * totalGeocacheCount field.
     */
    public static final void setLatLngOf(GeotourGeocachesPresenter presenter, LatLng lng) {
        presenter.setLatLng(lng);
    }

    public static final void setLoadingStateOf(GeotourGeocachesPresenter presenter, GeotourGeocachesMvp.LoadingState state) {
        presenter.setLoadingState(state);
    }

    public static final void setTotalGeocacheCountOf(GeotourGeocachesPresenter presenter, int totalGeocacheCount) {
        presenter.totalGeocacheCount = totalGeocacheCount;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
