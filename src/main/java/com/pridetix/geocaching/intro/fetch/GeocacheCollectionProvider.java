/*
 * Keeps two observable sets of geocache stubs for a map: a primary set read from either the
 * map-search list or the mapped list in the database, and a secondary set read from the floating
 * list. refresh() rebuilds both database subscriptions according to the mapSearch flag. The
 * viewGeocachesOnMap overloads store an online list as the mapped list, turn map search off and
 * refresh, then return a camera position framing that list's coordinates. pan() forwards points to
 * the searcher in map-search mode and remembers them for later refreshes, while geocache-update
 * events patch matching stubs in place.
 */
package com.pridetix.geocaching.intro.fetch;

import android.content.Context;
import android.content.Intent;

import com.welviro.api.list.type.ListInfo;
import com.welviro.api.type.GeocacheListItem;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.SphericalUtil;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.activities.Activity;
import com.pridetix.geocaching.intro.activities.GeocacheListDetailsActivity;
import com.pridetix.geocaching.intro.activities.LogGeocacheActivity;
import com.pridetix.geocaching.intro.db.DatabaseHelper;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import com.pridetix.geocaching.intro.types.CircleBounds;
import com.pridetix.geocaching.intro.types.GeocacheStub;
import com.pridetix.geocaching.intro.types.LegacyGeocache;
import com.pridetix.geocaching.intro.util.MiscUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Provides collections of geocaches as objects that calling objects can subscribe to using a consistent interface.
 * Provides methods for refreshing against online searches and visualizing collections on a map
 */
public final class GeocacheCollectionProvider {
    /**
     * Upper limit for the camera zoom computed in viewGeocachesOnMap, so a tight cluster of caches
     * never zooms the map in beyond level 14.
     */
    private final double MAX_NECESSARY_ZOOM = 14;

    private final GeocacheSearcher searcher;
    private final DatabaseHelper dbHelper;
    private final User user;
    private final Context context;

    /**
     * Set of stubs the map draws as its main collection; each database emission in refresh()
     * replaces it with a new filtered set.
     */
    @NotNull private final BehaviorSubject<Set<GeocacheStub>> primary = BehaviorSubject.create();
    /**
     * Stubs from the floating list, fed by refresh() regardless of mode and not filtered by
     * publish, archive or premium state.
     */
    @NotNull private final BehaviorSubject<Set<GeocacheStub>> secondary = BehaviorSubject.create();
    /**
     * Name and intent of the list currently shown instead of a map search; refresh() in map-search
     * mode pushes null here to mark that no named list is active.
     */
    private final BehaviorSubject<Pair<String, Intent>> collectionDataSubject = BehaviorSubject.create(null);
    /**
     * Last point passed to pan(), kept so refresh() can re-pan the searcher when returning to
     * map-search mode; clear() resets it to null.
     */
    private final BehaviorSubject<LatLng> latLngSubject = BehaviorSubject.create(null);
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    @NotNull private final Observable<Pair<String, Intent>> collectionData;
    /**
     * Chooses which database list feeds primary and whether pan() moves the searcher; starts true
     * and is set back to true by clear().
     */
    private boolean mapSearch = true;
    /**
     * Search circle derived in refresh(); stays null outside map-search mode or when the searcher
     * has no location.
     */
    private CircleBounds bounds;

    public GeocacheCollectionProvider(@NotNull GeocacheSearcher searcher,
                                      @NotNull DatabaseHelper dbHelper,
                                      @NotNull User user,
                                      @NotNull Context context,
                                      @NotNull Bus bus) {
        this.searcher = searcher;
        this.dbHelper = dbHelper;
        this.user = user;
        this.context = context;
        // getCollectionData hands out the same subject, but typed only as an Observable.
        collectionData = collectionDataSubject;

        bus.b(this);
    }

    /**
     * Otto handler for geocache-update events; the geocache is reloaded from the database and
     * events for codes it cannot find are dropped by the null filter.
     */
    @Subscribe
    public void onGeocacheUpdatedEvent(@NotNull final LogGeocacheActivity.GeocacheUpdatedEvent event) {
        subscriptions.a(Observable.a(new Callable<LegacyGeocache>() {
            @Override
            public LegacyGeocache call() {
                return dbHelper.getGeocache(event.getGeocacheCode());
            }
        }).b(Schedulers.d()).b(new Func1<LegacyGeocache, Boolean>() {
            @Override
            public Boolean call(LegacyGeocache geocache) {
                return geocache != null;
            }
        }).a(AndroidSchedulers.b()).c(new Action1<LegacyGeocache>() {
            @Override
            public void call(LegacyGeocache geocache) {
                // Stubs are compared as set elements, so the fresh stub finds the stale entry for
                // the same geocache.
                GeocacheStub stub = new GeocacheStub(geocache);

                BehaviorSubject<Set<GeocacheStub>> primarySubject = getPrimary();
                // Only a set that already holds an equal stub is touched. Removing before adding
                // is required because adding an equal element to a Set keeps the old object, and
                // re-emitting the same set tells subscribers the entry changed.
                if (primarySubject.p() != null && primarySubject.p().contains(stub)) {
                    primarySubject.p().remove(stub);
                    primarySubject.p().add(stub);
                    primarySubject.onNext(primarySubject.p());
                }

                // The same replacement is applied to the secondary set, since one geocache can
                // appear in both collections.
                BehaviorSubject<Set<GeocacheStub>> secondarySubject = getSecondary();
                if (secondarySubject.p() != null && secondarySubject.p().contains(stub)) {
                    secondarySubject.p().remove(stub);
                    secondarySubject.p().add(stub);
                    secondarySubject.onNext(secondarySubject.p());
                }
            }
        }));
    }

    public Observable<Pair<String, Intent>> getCollectionData() {
        return collectionData;
    }

    public BehaviorSubject<Set<GeocacheStub>> getPrimary() {
        return primary;
    }

    public BehaviorSubject<Set<GeocacheStub>> getSecondary() {
        return secondary;
    }

    public boolean isMapSearch() {
        return mapSearch;
    }

    public void setMapSearch(boolean mapSearch) {
        this.mapSearch = mapSearch;
    }

    public CircleBounds getBounds() {
        return bounds;
    }

    /**
     * Rebuilds the database pipelines for primary and secondary; the mapSearch flag picks the
     * source list for primary, so flip it before calling.
     */
    public void refresh() {
        subscriptions.a();
        if (mapSearch) {
            LatLng lng = latLngSubject.p();
            if (lng != null) {
                // Re-applies the remembered point so the searcher is positioned again after
                // switching back to map search.
                pan(lng);
            }
            collectionDataSubject.onNext(null);
        }

        subscriptions.a(dbHelper.observeGeocachesInList((mapSearch ? ListInfo.LIST_INFO_MAP_SEARCH : ListInfo.LIST_INFO_MAPPED_LIST).referenceCode, true)
                .b(new Action1<List<LegacyGeocache>>() {
                    @Override
                    public void call(List<LegacyGeocache> it) {
                        CircleBounds newBounds = null;
                        // Radius is derived only in map-search mode with a known searcher
                        // location; otherwise bounds becomes null.
                        if (mapSearch && searcher.getLatLng() != null) {
                            double maxDistance = 0;
                            for (LegacyGeocache geocache : it) {
                                maxDistance = Math.max(maxDistance, SphericalUtil.computeDistanceBetween(searcher.getLatLng(), geocache.getLatLng()));
                            }

                            // Radius is 80% of the farthest cache from the searcher's point:
                            // caches at 500 m and 2000 m give a 1600 m circle, and an empty list
                            // gives radius 0.
                            newBounds = new CircleBounds(searcher.getLatLng(), maxDistance * 0.8);
                        }
                        bounds = newBounds;
                    }
                })
                .c(new Func1<List<LegacyGeocache>, Observable<List<GeocacheStub>>>() {
                    @Override
                    public Observable<List<GeocacheStub>> call(List<LegacyGeocache> list) {
                        return Observable.a(list).e(new Func1<LegacyGeocache, GeocacheStub>() {
                            @Override
                            public GeocacheStub call(LegacyGeocache geocache) {
                                return new GeocacheStub(geocache);
                            }
                        }).b(new Func1<GeocacheStub, Boolean>() {
                            @Override
                            public Boolean call(GeocacheStub stub) {
                                // A stub survives only if published and not archived, and premium
                                // stubs survive only for premium users: a premium-only cache is
                                // dropped for a basic user but kept for a premium one.
                                return stub.published && !stub.archived && (user.isPremium() || !stub.premium);
                            }
                        }).m();
                    }
                })
                .e(new Func1<List<GeocacheStub>, Set<GeocacheStub>>() {
                    @Override
                    public Set<GeocacheStub> call(List<GeocacheStub> geocaches) {
                        // Plain HashSet, so the primary set does not keep the list's order.
                        return new HashSet<>(geocaches);
                    }
                })
                .b(Schedulers.d())
                .a(AndroidSchedulers.b())
                .a(new SimpleSubscriber<Set<GeocacheStub>>() {
                    @Override
                    public void onNext(@NotNull Set<GeocacheStub> geocaches) {
                        // Each database emission replaces the whole primary set rather than
                        // merging into it.
                        getPrimary().onNext(geocaches);
                    }
                }));

        // Always get floating list data
        subscriptions.a(dbHelper.observeGeocachesInList(ListInfo.LIST_INFO_MAP_FLOATING.referenceCode, false)
                .c(new Func1<List<LegacyGeocache>, Observable<List<GeocacheStub>>>() {
                    @Override
                    public Observable<List<GeocacheStub>> call(List<LegacyGeocache> list) {
                        // Map LegacyGeocache to GeocacheStubs
                        return Observable.a(list).e(new Func1<LegacyGeocache, GeocacheStub>() {
                            @Override
                            public GeocacheStub call(LegacyGeocache geocache) {
                                return new GeocacheStub(geocache);
                            }
                        }).m();
                    }
                })
                .e(new Func1<List<GeocacheStub>, Set<GeocacheStub>>() {
                    @Override
                    public Set<GeocacheStub> call(List<GeocacheStub> geocaches) {
                        // LinkedHashSet keeps the floating list's order while dropping duplicate
                        // stubs.
                        return new LinkedHashSet<GeocacheStub>(geocaches);
                    }
                })
                .b(Schedulers.d())
                .a(AndroidSchedulers.b())
                .a(new SimpleSubscriber<Set<GeocacheStub>>() {
                    @Override
                    public void onNext(@NotNull Set<GeocacheStub> geocaches) {
                        getSecondary().onNext(geocaches);
                    }
                }));
    }

    /**
     * The searcher moves only in map-search mode, but the point is always stored so a later
     * refresh() in map-search mode can pan to it.
     */
    public void pan(@NotNull LatLng point) {
        if (mapSearch) {
            searcher.pan(point);
        }

        latLngSubject.onNext(point);
    }

    /**
     * Resets to map search with no stored point and empty primary and secondary sets, leaving
     * collectionDataSubject unchanged.
     */
    public void clear() {
        mapSearch = true;
        subscriptions.a();
        latLngSubject.onNext(null);
        primary.onNext(new LinkedHashSet<GeocacheStub>());
        secondary.onNext(new LinkedHashSet<GeocacheStub>());
    }

    /**
     * Stores the items of a list as the mapped list and shows them on the map
     *
     * @param onlineSearchObservable An observable of lists containing the items of a geocache list
     * @return that emits the camera position containing the bounds of these locations
     */
    public Observable<CameraPosition> viewGeocachesOnMap(
            @NotNull final String name,
            @NotNull final Intent intent,
            @NotNull final Observable<List<GeocacheListItem>> onlineSearchObservable,
            @Nullable final Activity activity) {

        // When an activity is given, a loading dialog is shown for each emitted list; with a null
        // activity no dialog is shown or hidden.
        final Observable<List<GeocacheListItem>> observable = onlineSearchObservable
                .b(Schedulers.d())
                .a(AndroidSchedulers.b())
                .b(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (activity != null) {
                            activity.showProgressDialog(activity.getString(R.string.loading_geocaches));
                        }
                    }
                })
                .a(Schedulers.d());

        final Observable<GeocacheListItem> geocacheFetchResult = observable
                .b(new Action1<List<GeocacheListItem>>() {
                    @Override
                    public void call(List<GeocacheListItem> items) {
                        // Records which named list is on the map so observers of getCollectionData
                        // can show its title and open it.
                        collectionDataSubject.onNext(new Pair<>(name, intent));
                    }
                })
                .b(new Action1<List<GeocacheListItem>>() {
                    @Override
                    public void call(List<GeocacheListItem> items) {
                        // Both the mapped and floating lists are created before the items are
                        // added to the mapped list, which is the list refresh() reads for primary
                        // once map search is off.
                        dbHelper.insertList(ListInfo.LIST_INFO_MAPPED_LIST.referenceCode);
                        dbHelper.insertList(ListInfo.LIST_INFO_MAP_FLOATING.referenceCode);
                        dbHelper.addGeocachesToList(items, ListInfo.LIST_INFO_MAPPED_LIST);
                    }
                })
                .d(new Func1<List<GeocacheListItem>, Observable<GeocacheListItem>>() {
                    @Override
                    public Observable<GeocacheListItem> call(List<GeocacheListItem> items) {
                        return Observable.a(items);
                    }
                });

        // Starts a fresh bounds builder and includes each item's posted coordinates in it, then
        // builds the smallest rectangle holding every point; with no items nothing is included and
        // building fails, sending an error down the stream.
        final Observable<LatLngBounds> geocacheFetchResultAsLatLng =
                // loop through geocaches for locations of them
                geocacheFetchResult
                        .a(new Func0<LatLngBounds.Builder>() {
                            @Override
                            public LatLngBounds.Builder call() {
                                return new LatLngBounds.Builder();
                            }
                        }, new Action2<LatLngBounds.Builder, GeocacheListItem>() {
                            @Override
                            public void call(LatLngBounds.Builder builder, GeocacheListItem item) {

                                builder.include(new LatLng(
                                        item.getPostedCoordinates().getLatitude(),
                                        item.getPostedCoordinates().getLongitude()));
                            }
                        })
                        .e(new Func1<LatLngBounds.Builder, LatLngBounds>() {
                            @Override
                            public LatLngBounds call(LatLngBounds.Builder builder) {
                                return builder.build();
                            }
                        });

        // return camera position to center on
        return geocacheFetchResultAsLatLng
                .b(new Action1<LatLngBounds>() {
                    @Override
                    public void call(LatLngBounds latLngBounds) {
                        // Map search is switched off before refreshing so refresh() subscribes
                        // primary to the mapped list just stored, leaves the remembered point
                        // unused and keeps the collection name set above.
                        setMapSearch(false);
                        refresh();
                    }
                })
                .e(new Func1<LatLngBounds, CameraPosition>() {
                    @Override
                    public CameraPosition call(LatLngBounds b) {
                        // Centers on the middle of the bounds and takes the smaller of the fitted
                        // zoom and 14: a fitted zoom of 16.5 becomes 14, while 11 stays 11.
                        return new CameraPosition.Builder()
                                .target(b.getCenter())
                                .zoom((float) Math.min(MAX_NECESSARY_ZOOM, MiscUtils.mapZoomForBounds(context, b)))
                                .build();
                    }
                })
                .a(AndroidSchedulers.b())
                // hide dialog when event is done or error occurs
                .a(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (activity != null) {
                            activity.hideProgressDialog();
                        }
                    }
                })
                .a(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (activity != null) {
                            activity.hideProgressDialog();
                        }
                    }
                });
    }

    /**
     * Same flow as the overload above, but the name and detail intent come from the given list,
     * and no schedulers or progress dialog are applied.
     */
    public Observable<CameraPosition> viewGeocachesOnMap(
            @NotNull final ListInfo list,
            @NotNull final Observable<List<GeocacheListItem>> observable) {

        final Observable<GeocacheListItem> geocacheFetchResult = observable
                .b(new Action1<List<GeocacheListItem>>() {
                    @Override
                    public void call(List<GeocacheListItem> items) {
                        // Builds the detail-screen intent for this list so observers can reopen it
                        // from the map.
                        collectionDataSubject.onNext(new Pair<>(list.name,
                                GeocacheListDetailsActivity.Companion.createIntent(context, list)));
                    }
                })
                .b(new Action1<List<GeocacheListItem>>() {
                    @Override
                    public void call(List<GeocacheListItem> items) {
                        // Creates the mapped and floating lists, then adds the fetched items to
                        // the mapped list that refresh() reads once map search is off.
                        dbHelper.insertList(ListInfo.LIST_INFO_MAPPED_LIST.referenceCode);
                        dbHelper.insertList(ListInfo.LIST_INFO_MAP_FLOATING.referenceCode);
                        dbHelper.addGeocachesToList(items, ListInfo.LIST_INFO_MAPPED_LIST);
                    }
                })
                .d(new Func1<List<GeocacheListItem>, Observable<GeocacheListItem>>() {
                    @Override
                    public Observable<GeocacheListItem> call(List<GeocacheListItem> items) {
                        return Observable.a(items);
                    }
                });

        final Observable<LatLngBounds> geocacheFetchResultAsLatLng =
                // loop through geocaches for locations of them
                geocacheFetchResult
                        .a(new Func0<LatLngBounds.Builder>() {
                            @Override
                            public LatLngBounds.Builder call() {
                                return new LatLngBounds.Builder();
                            }
                        }, new Action2<LatLngBounds.Builder, GeocacheListItem>() {
                            @Override
                            public void call(LatLngBounds.Builder builder, GeocacheListItem item) {
                                // Each item's posted coordinates widen the bounds; an empty item
                                // list leaves the builder without points, so building fails.
                                builder.include(new LatLng(
                                        item.getPostedCoordinates().getLatitude(),
                                        item.getPostedCoordinates().getLongitude()));
                            }
                        })
                        .e(new Func1<LatLngBounds.Builder, LatLngBounds>() {
                            @Override
                            public LatLngBounds call(LatLngBounds.Builder builder) {
                                return builder.build();
                            }
                        });

        // return camera position to center on
        return geocacheFetchResultAsLatLng
                .b(new Action1<LatLngBounds>() {
                    @Override
                    public void call(LatLngBounds latLngBounds) {
                        // Turning map search off before refresh() makes primary follow the mapped
                        // list instead of the map-search list.
                        setMapSearch(false);
                        refresh();
                    }
                })
                .e(new Func1<LatLngBounds, CameraPosition>() {
                    @Override
                    public CameraPosition call(LatLngBounds b) {
                        // Zoom is capped at MAX_NECESSARY_ZOOM, so a fitted zoom of 17 is lowered
                        // to 14.
                        return new CameraPosition.Builder()
                                .target(b.getCenter())
                                .zoom((float) Math.min(MAX_NECESSARY_ZOOM, MiscUtils.mapZoomForBounds(context, b)))
                                .build();
                    }
                });
    }

    /**
     * Unchecked exception with no members of its own beyond those inherited from RuntimeException.
     */
    public static final class NoConnectionException extends RuntimeException {

    }

}
