/*
 * Hosts a Google map of geocaches under an overlay that holds a summary tray, a compass, banners,
 * a list chip and a location-mode button. onCreate injects dependencies and configures the map and
 * its camera listener, onCreateView builds the overlay, and onStart subscribes to cache results,
 * list info, search state and location updates until onStop. Each camera change is debounced
 * through MapMessageHandler, which checks the zoom after 300 ms and then recenters the search.
 * Selection and navigation state live in selectionState, and the annotated event methods react to
 * it by updating the renderer, tray, compass, banners and map padding. The fragment must be built
 * by newInstance, because its arguments are read and written directly.
 */
package com.pridetix.geocaching.intro.fragments;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.quadtree.PointQuadTree;
import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.analytics.Analytics;
import com.pridetix.geocaching.intro.activities.Activity;
import com.pridetix.geocaching.intro.activities.BookmarkGeocacheActivity;
import com.pridetix.geocaching.intro.activities.CompassActivity;
import com.pridetix.geocaching.intro.activities.EditWaypointActivity;
import com.pridetix.geocaching.intro.activities.FilterActivity;
import com.pridetix.geocaching.intro.activities.GeocacheDetailsActivity;
import com.pridetix.geocaching.intro.activities.GeotourInfoActivity;
import com.pridetix.geocaching.intro.activities.GoPremiumActivity;
import com.pridetix.geocaching.intro.activities.LocationPromptActivity;
import com.pridetix.geocaching.intro.activities.LogGeocacheActivity;
import com.pridetix.geocaching.intro.activities.MapTypeSelectionActivity;
import com.pridetix.geocaching.intro.data.CacheRepository;
import com.pridetix.geocaching.intro.data.MapLoadingState;
import com.pridetix.geocaching.intro.data.MapPreferences;
import com.pridetix.geocaching.intro.data.MapTileCache;
import com.pridetix.geocaching.intro.injection.AppComponent;
import com.pridetix.geocaching.intro.fragments.dialogs.ConfirmDialogFragment;
import com.pridetix.geocaching.intro.fragments.dialogs.NavigationPromptFragment;
import com.pridetix.geocaching.intro.location.CompassHelper;
import com.pridetix.geocaching.intro.location.LocationProvider;
import com.pridetix.geocaching.intro.map.MapConfig;
import com.pridetix.geocaching.intro.map.MapModeController;
import com.pridetix.geocaching.intro.map.MapRenderer;
import com.pridetix.geocaching.intro.map.tiles.MapTileProvider;
import com.pridetix.geocaching.intro.managers.AccountSession;
import com.pridetix.geocaching.intro.managers.GeocacheRepository;
import com.pridetix.geocaching.intro.managers.GeocacheSearchManager;
import com.pridetix.geocaching.intro.managers.MapListState;
import com.pridetix.geocaching.intro.managers.NavigationManager;
import com.pridetix.geocaching.intro.subscribers.SimpleSubscriber;
import com.pridetix.geocaching.intro.types.Geocache;
import com.pridetix.geocaching.intro.types.GeocacheLogType;
import com.pridetix.geocaching.intro.types.GeocacheStub;
import com.pridetix.geocaching.intro.util.EventTiming;
import com.pridetix.geocaching.intro.util.ValidationHelper;
import com.pridetix.geocaching.intro.views.GrandpaCompassView;
import com.pridetix.geocaching.intro.views.MapBanner;
import com.pridetix.geocaching.intro.views.SummaryTray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * Extends the Maps API fragment, so the map view comes from super.onCreateView and the map is
 * reached only through getMapAsync callbacks; every GoogleMap call below runs inside such a
 * callback because the map may not exist yet when the calling method runs.
 */
public class MapFragment extends com.google.android.gms.maps.MapFragment {
    /**
     * Key of the camera position inside the fragment arguments, not the saved state; newInstance
     * seeds it and the camera listener overwrites it while not navigating, so getCameraPosition
     * returns the last view seen outside navigation.
     */
    private static final String CAMERA_KEY = "com.pridetix.geocaching.intro.fragments.MapFragment.CAMERA_POSITION";
    /**
     * Saved in onSaveInstanceState and read back in onViewCreated, where a missing value falls
     * back to mode 1.
     */
    private static final String MODE_KEY = "com.pridetix.geocaching.intro.fragments.MapFragment.MODE";
    /**
     * The what value of the debounced update message; removeMessages with this id cancels any
     * update still pending before a new one is queued.
     */
    private static final int MESSAGE_ID_UPDATE = 92645;

    //region injected things
    @Inject
    CacheRepository geocacheStore;
    @Inject
    LocationProvider locationMonitor;
    @Inject
    NavigationManager selectionState;
    @Inject
    com.e.c.b_2 eventBus;
    @Inject
    GeocacheSearchManager geocacheLoader;
    @Inject
    MapPreferences mapState;
    @Inject
    MapListState geocacheFilter;
    @Inject
    MapLoadingState distanceFormatter;
    /**
     * Passed, together with tileCache, into every MapTileProvider that applyMapOptions creates.
     */
    @Inject
    com.e.b.t picasso;
    @Inject
    MapTileCache tileCache;
    @Inject
    GeocacheRepository geocacheRepository;
    @Inject
    AccountSession mapSettings;

    //endregion

    @BindView(R.id.list_compass)
    GrandpaCompassView mGrandpaCompassView;
    @BindView(R.id.map_banner)
    MapBanner mapBanner;

    @BindView(R.id.map_chip)
    View chip;
    @BindView(R.id.map_chip_list_name)
    TextView listName;
    @BindView(R.id.map_chip_close)
    ImageView chipClose;

    @BindView(R.id.selected_cache_tray)
    SummaryTray tray;
    @BindView(R.id.btn_map_location)
    ImageView btnLocation;
    @BindView(R.id.btn_map)
    ImageView btnType;
    @BindView(R.id.txt_validation_warning)
    TextView validationWarning;
    @BindView(R.id.txt_map_geotour)
    TextView geotourBanner;

    private CompassHelper compassPresenter;
    private MapRenderer mapPresenter;
    private ValidationHelper validationPresenter;
    private MapModeController modeController;
    /**
     * Set true by TouchInterceptLayout on a touch down and consumed by resetUserMovedMap on the
     * next camera change, whatever caused that change.
     */
    private boolean userMovedMap = false;
    private f.j.b_2 subscriptions = new f.j.b_2();
    /**
     * Optional outside listener from setCameraChangeListener; it runs after the fragment's own
     * camera handling, and null means there is none.
     */
    private GoogleMap.OnCameraChangeListener cameraChangeListener;
    /**
     * Created with the field, so delayed update messages can be posted from the very first camera
     * change.
     */
    private final MapMessageHandler messageHandler = new MapMessageHandler(new WeakReference<>(this));
    /**
     * Starts as the camera target in onCreate and is replaced by every location fix;
     * onNavigationStarted measures the distance to the destination from here.
     */
    private LatLng lastLocation;
    /**
     * Created in onActivityCreated, registered with locationMonitor in onResume and removed in
     * onPause.
     */
    private LocationProvider.LocationListener busListener;
    /**
     * The custom tile layer added for the current config; it is removed before a new config is
     * applied so tile layers don't pile up.
     */
    private TileOverlay tileOverlay;
    /**
     * Null until the first camera change, then refreshed on every change through getMapAsync.
     */
    private LatLngBounds visibleBounds;
    /**
     * Stays -1 until the results subscriber gets its first emission; the search-state subscriber
     * uses that to hold back NO_RESULTS before any results exist.
     */
    private long lastUpdateTime = -1;

    public LatLngBounds getVisibleBounds() {
        return visibleBounds;
    }

    /**
     * Holds the fragment only through a WeakReference, so a delayed message still in the queue
     * does not keep a discarded fragment alive.
     */
    private static class MapMessageHandler extends Handler {
        private final WeakReference<MapFragment> fragmentRef;

        public MapMessageHandler(WeakReference<MapFragment> fragment) {
            fragmentRef = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the fragment has been collected, in which case the message is dropped.
            MapFragment fragment = fragmentRef.get();
            if (fragment != null) {
                if (msg.what == MESSAGE_ID_UPDATE) {
                    fragment.getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap googleMap) {
                            // At zoom 12 the ZOOM_IN error clears and the search is recentered on
                            // the view; at zoom 8 the banner asks to zoom in only in nearby mode,
                            // and in either case at 9.5 or below the search center is left
                            // unchanged.
                            if (googleMap.getCameraPosition().zoom > 9.5) {
                                fragment.mapBanner.clearErrorState(MapBanner.ErrorState.ZOOM_IN);
                                // On map load, setup ready callback.
                                fragment.setupMapReadyCallback();
                            } else if (fragment.geocacheFilter.isNearbyMode()) {
                                fragment.mapBanner.setErrorState(MapBanner.ErrorState.ZOOM_IN);
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * Moves the search center to the middle of the visible region, but leaves it alone during
     * navigation so the search stays on the navigated area.
     */
    private void setupMapReadyCallback() {
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                if (!selectionState.isNavigating()) {
                    geocacheFilter.setSearchCenter(googleMap.getProjection().getVisibleRegion()
                            .latLngBounds.getCenter());
                }
            }
        });
    }

    /**
     * The only constructor path that sets the arguments Bundle; getCameraPosition and the camera
     * listener call getArguments without a null check. A null position is allowed and falls back
     * to the saved last location.
     */
    public static MapFragment newInstance(CameraPosition position) {
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putParcelable(CAMERA_KEY, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Inject this now, so we can starti using the dependencies immediately
        AppComponent.getInstance().inject(this);
        setHasOptionsMenu(true);
        eventBus.a(this);
        // Seeds lastLocation so a navigation distance can be computed before the first location
        // fix arrives.
        lastLocation = getCameraPosition().target;

        // Because the view isn't guarenteed to be created, we use getAsync to get a ref. to the GoogleMap.
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // The same argument-based camera that getCameraPosition supplies for both this
                // start and any later recreation.
                CameraPosition camera = getCameraPosition();
                //create the mapPresenter, so we can re-use it
                mapPresenter = new MapRenderer(getActivity(), googleMap,
                        mapSettings, lastLocation, camera, selectionState,
                        geocacheStore, mapState);

                //create map ui settings for set default controls
                UiSettings settings = googleMap.getUiSettings();
                // The built-in location button is turned off; btnLocation cycles the location
                // modes instead.
                settings.setMyLocationButtonEnabled(false);
                settings.setZoomControlsEnabled(false);
                settings.setAllGesturesEnabled(true);
                googleMap.setBuildingsEnabled(true);
                googleMap.setIndoorEnabled(false);
                applyMapOptions(mapState.getMapConfig());

                // setMyLocationEnabled throws SecurityException without location permission; the
                // exception is swallowed and the map runs without the my-location layer.
                try {
                    googleMap.setMyLocationEnabled(true);
                } catch (SecurityException e) {
                    //gulp
                }

                googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {
                        // Runs first, so a camera move caused by a user drag drops the location
                        // mode back to 1 before anything else reacts.
                        resetUserMovedMap();
                        getMapAsync(new OnMapReadyCallback() {
                            @Override
                            public void onMapReady(GoogleMap googleMap) {
                                // Bounds are read from a fresh projection, so getVisibleBounds
                                // reflects the latest change once this callback runs.
                                visibleBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
                            }
                        });

                        // Remember the camera position while not navigating.
                        if (!selectionState.isNavigating()) {
                            // Writes into the arguments Bundle itself, so the value survives
                            // fragment recreation and is picked up again by getCameraPosition.
                            getArguments().putParcelable(CAMERA_KEY, cameraPosition);
                        }

                        // Debounce: each change cancels the queued update and posts a new one 300
                        // ms later, so a fling that raises ten changes within 200 ms triggers a
                        // single zoom check 300 ms after the last one.
                        messageHandler.removeMessages(MESSAGE_ID_UPDATE);
                        messageHandler.sendEmptyMessageDelayed(MESSAGE_ID_UPDATE, 300);

                        // mapPresenter is assigned in the enclosing callback before this listener
                        // is registered, so it is non-null here.
                        mapPresenter.onCameraChange(cameraPosition);

                        if (cameraChangeListener != null) {
                            cameraChangeListener.onCameraChange(cameraPosition);
                        }
                    }
                });
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // we use the maps api's version
        View mapView = super.onCreateView(inflater, container, savedInstanceState);
        assert mapView != null;
        // Wraps the map view so every touch on the map passes through TouchInterceptLayout first.
        TouchInterceptLayout mapContainer = new TouchInterceptLayout(getActivity());
        mapContainer.addView(mapView);

        ViewGroup mapLayout = (ViewGroup) inflater.inflate(R.layout.fragment_map_overlay, container, false);
        //put the map behind the overlay
        mapLayout.addView(mapContainer, 0);

        // Binding happens only after the overlay is inflated, so the bound view fields stay null
        // until onCreateView has run.
        ButterKnife.bind(this, mapLayout);

        setHasOptionsMenu(true);
        // Built here because it needs the bound validationWarning and mapBanner views; onStart and
        // the profile event both call update on it.
        validationPresenter = new ValidationHelper(getActivity(), validationWarning, mapBanner);

        //btnLocation cycles through the location modes
        btnLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles 1 to 2 to 3 and back to 1; going from 1 to 2 needs location enabled,
                // otherwise the prompt opens and the mode stays 1 for now.
                switch (modeController.getMode()) {
                    case 1:
                        if (locationMonitor.isLocationEnabled()) {
                            modeController.setMode(2);
                        } else {
                            //show dialog asking them to enable loc services.
                            Intent promptIntent = LocationPromptActivity.createIntent(getActivity(), true, true);
                            // Request code 1846 is matched in onActivityResult, which sets mode 2
                            // when the prompt returns RESULT_OK.
                            startActivityForResult(promptIntent, 1846);
                        }
                        break;

                    case 2:
                        modeController.setMode(3);
                        break;
                    case 3:
                        modeController.setMode(1);
                        break;
                }

                // Runs after every branch, including the prompt branch, where the icon simply
                // stays on mode 1.
                updateLocationButton();
            }
        });


        btnType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = MapTypeSelectionActivity.createIntent(getActivity());
                startActivity(intent);
            }
        });

        chipClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the chip switches back to nearby results and reloads them; the chip then
                // hides once list info emits null.
                geocacheFilter.setShowNearby(true);
                geocacheFilter.reload();
            }
        });

        tray.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Keeps the map's bottom padding matched to the tray whenever the tray's size or
                // position changes.
                updateMapPadding();
            }
        });

        return mapLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs the hosting activity, so it waits for onActivityCreated; onResume, which registers
        // it, comes later.
        busListener = LocationProvider.createListener((Activity) getActivity(), selectionState);
        compassPresenter = new CompassHelper(getActivity(), mGrandpaCompassView);
        updateLocationButton();

        // handle the state of the selection
        switch (selectionState.getSelectionMode()) {
            // WAYPOINT keeps the stored lock flag and GEOCACHE shows the tray unlocked, and both
            // bring back the compass; any other mode shows only the tray, and only when a cache is
            // selected.
            case WAYPOINT:
                tray.showGeocache(selectionState.getSelectedGeocache(), selectionState.isLocked());
                showTray();
                showCompass();
                break;
            case GEOCACHE:
                tray.showGeocache(selectionState.getSelectedGeocache(), false);
                showTray();
                showCompass();
                break;
            default:
                GeocacheStub selectedCache = selectionState.getSelectedGeocache();
                if (selectedCache != null) {
                    tray.showGeocache(selectedCache, false);
                    showTray();
                }
                break;
        }
    }

    /**
     * Returns the position stored in the arguments, or, when none is stored, a zoom-14 camera on
     * mapState's last location.
     */
    public CameraPosition getCameraPosition() {
        CameraPosition position = getArguments().getParcelable(CAMERA_KEY);
        //use the last saved position, or default
        if (position == null) {
            position = CameraPosition.builder()
                    .target(mapState.getLastLocation())
                    .zoom(14f).build();
        }
        return position;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created after onCreateView, which is safe because the button listener and
        // updateLocationButton run only after this point.
        modeController = new MapModeController(this);
        if (savedInstanceState != null) {
            modeController.setMode(savedInstanceState.getInt(MODE_KEY, 1));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the validation warning on every start.
        validationPresenter.update();

        // Handles each combined set of cache stubs: it updates the map markers, drops a selection
        // or navigation that no longer appears in the set, and refreshes the menu, geotour banner
        // and highlight filter.
        SimpleSubscriber<Set<GeocacheStub>> resultsSubscriber =
                new SimpleSubscriber<Set<GeocacheStub>>() {
                    @Override
                    public void onNext(Set<GeocacheStub> caches) {
                        final GeocacheStub selectedCache = selectionState.getSelectedGeocache();
                        // Recorded before the empty check, so an empty first emission also marks
                        // results as received.
                        lastUpdateTime = System.currentTimeMillis();
                        // An empty set hides the tray but leaves selection, navigation and the
                        // markers as they are.
                        if (caches.isEmpty()) {
                            hideTray();
                        } else {
                            mapBanner.clearErrorState(MapBanner.ErrorState.NO_RESULTS);
                            // Navigation is kept only while navigating and the selected cache is
                            // in the set; with no navigation running, stopNavigation is called
                            // anyway.
                            if (!selectionState.isNavigating() || !caches.contains(selectedCache)) {
                                // stop navigating unless the navigated cache is still in the results
                                selectionState.stopNavigation();
                            }

                            // Example: with cache A selected and a set holding only B and C, A is
                            // unselected on both the map and in selectionState before the markers
                            // are replaced.
                            boolean needToUnselect = selectedCache != null && !caches.contains(selectedCache);

                            if (needToUnselect) {
                                mapPresenter.clearSelection();
                                selectionState.clearSelection();
                            }


                            mapPresenter.setGeocaches(caches);

                            if (getActivity() != null) {
                                getActivity().invalidateOptionsMenu();
                            }

                            //check to see if we show the banner
                            updateGeotourBanner(selectionState.getSelectedGeocache());

                            // Runs after the markers are set, so the highlight filter applies to
                            // the new set.
                            mapPresenter.setHighlightFilter(geocacheFilter.getHighlightFilter());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Puts the banner into GENERAL_ERROR and logs the stack trace.
                        mapBanner.setErrorState(MapBanner.ErrorState.GENERAL_ERROR);
                        Log.e("GEO_ERR", Log.getStackTraceString(e));
                    }
                };

        // Joins the filtered caches and the basic caches through the two-argument function below
        // and passes the merged set to resultsSubscriber.
        subscriptions.a(f.d_2.a(geocacheFilter.getGeocaches(), geocacheFilter.getBasicGeocaches(),
                new f.c.g<Set<GeocacheStub>, Set<GeocacheStub>, Set<GeocacheStub>>() {
                    @Override
                    public Set<GeocacheStub> a(Set<GeocacheStub> filterState, Set<GeocacheStub> basicCaches) {
                        return c.a.w.a(filterState, basicCaches);
                    }
                }).b(f.h.a_2.c())
                .a(f.a.b.a_2.a())
                .b(resultsSubscriber));


        // we update the chip
        subscriptions.a(geocacheFilter.getListInfo()
                .a(f.a.b.a_2.a())
                .b(new SimpleSubscriber<c.e_2<String, Intent>>() {
                    @Override
                    public void onNext(c.e_2<String, Intent> listPair) {
                        // A null pair hides the chip; otherwise the pair's text becomes the list
                        // name and tapping the chip starts the pair's Intent.
                        if (listPair == null) {
                            chip.setVisibility(View.GONE);
                        } else {
                            listName.setText(listPair.a());

                            chip.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(listPair.b());
                                }
                            });

                            chip.setVisibility(View.VISIBLE);
                        }
                    }
                }));


        // just need to catch the spinner here
        subscriptions.a(geocacheLoader.getSearchState()
                .b(f.h.a_2.c())
                .a(f.a.b.a_2.a())
                .a((f.e_2) new SimpleSubscriber<GeocacheSearchManager.SearchState>() {
                    @Override
                    public void onNext(GeocacheSearchManager.SearchState searchState) {
                        // let's show the loading state and spinner
                        mapBanner.setLoading(searchState == GeocacheSearchManager.SearchState.LOADING, distanceFormatter.getSearchDistance());
                        // The connection check runs again on every search-state change, so the
                        // banner reflects connectivity at that moment.
                        if (EventTiming.isConnected(getActivity())) {
                            mapBanner.clearErrorState(MapBanner.ErrorState.NO_CONNECTION);
                        } else {
                            mapBanner.setErrorState(MapBanner.ErrorState.NO_CONNECTION);
                        }
                        // only report no results once results have been received
                        if (searchState == GeocacheSearchManager.SearchState.IDLE_EMPTY && lastUpdateTime != -1) {
                            mapBanner.setErrorState(MapBanner.ErrorState.NO_RESULTS);
                        } else if (searchState == GeocacheSearchManager.SearchState.IDLE_NOT_EMPTY) {
                            // IDLE_NOT_EMPTY clears every error state the banner holds, a
                            // NO_CONNECTION set just above included.
                            mapBanner.clearAllErrorStates();
                        }
                    }
                }));


        // hook up the location updates
        subscriptions.a(locationMonitor.getLocationUpdates()
                .b(new SimpleSubscriber<Location>() {
                    @Override
                    public void onNext(Location lastLocation) {
                        // Kept as a LatLng because onNavigationStarted measures distance with
                        // SphericalUtil.
                        MapFragment.this.lastLocation = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                        // mapPresenter exists only after onCreate's map callback has run, so early
                        // fixes skip it.
                        if (mapPresenter != null) {
                            mapPresenter.setLocation(lastLocation);
                        }
                        modeController.onLocationChanged(lastLocation);
                        tray.setLocation(lastLocation);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.w("GEO_GPS", "Error in locationMonitor", e);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        Log.w("GEO_GPS", "Problem! LocationMonitor completed");
                    }
                }));


        // hook up the compass to the location
        subscriptions.a(locationMonitor.getLocationUpdates().a(mGrandpaCompassView));
        // Brings the compass back when the fragment starts while navigation is already in
        // progress.
        if (selectionState.isNavigating()) {
            showCompass();
            compassPresenter.start();
        }

        // Both starts are paired with stops in onStop.
        modeController.start();
        geocacheLoader.start();


        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Recenters the search and reapplies mapState's current config on every start, so
                // a config stored while the fragment was stopped takes effect.
                setupMapReadyCallback();

                //double-check map options and tile overlay!
                applyMapOptions(mapState.getMapConfig());
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistered here, against the addListener in onResume.
        locationMonitor.removeListener(busListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes the work started in onStart: compass, subscriptions, mode controller and loader.
        compassPresenter.stop();
        subscriptions.a();
        modeController.stop();
        geocacheLoader.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        locationMonitor.addListener(busListener);
    }


    //region Menu/Options

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_map_list, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // While navigating, only the compass entry among these items is visible; add_selected
        // depends only on a cache being selected.
        menu.findItem(R.id.menu_item_compass).setVisible(selectionState.isNavigating());
        menu.findItem(R.id.menu_item_map).setChecked(true);

        menu.findItem(R.id.menu_item_filter).setVisible(!selectionState.isNavigating() && geocacheFilter.isNearbyMode());
        menu.findItem(R.id.menu_item_list).setVisible(!selectionState.isNavigating());
        menu.findItem(R.id.menu_item_map).setVisible(!selectionState.isNavigating());
        menu.findItem(R.id.menu_item_search).setVisible(!selectionState.isNavigating());

        menu.findItem(R.id.menu_item_add_selected).setVisible(selectionState.getSelectedGeocache() != null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for handled items; only the default path replaces it with the superclass
        // result.
        boolean isHandled = true;

        switch (item.getItemId()) {
            case R.id.menu_item_compass: {
                Intent intent = new Intent(getActivity(), CompassActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.menu_item_search:
                // This case has no break, so after setting mode 1 it falls into default and
                // returns whatever the superclass reports.
                modeController.setMode(1);

            default:
                isHandled = super.onOptionsItemSelected(item);
                break;

            // Request code 2316 is matched in onActivityResult, where RESULT_OK makes the loader
            // refresh.
            case R.id.menu_item_filter:
                // we go to the filter screen.
                Intent filterUI = new Intent(getActivity(), FilterActivity.class);
                startActivityForResult(filterUI, 2316);
                break;


            case R.id.menu_item_add_selected:
                BookmarkGeocacheActivity.start(getActivity(), selectionState.getSelectedGeocache(), "Selected cache on map");
                break;

            case R.id.menu_item_bulk_add:
                // Bulk add: takes the current filtered and basic cache sets, keeps the stubs
                // inside the visible region and opens the bookmark screen with their codes.
                getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        // Captured once, so the search uses the region visible at the time of the
                        // tap.
                        final LatLngBounds latLngBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
                        f.d_2.a(geocacheFilter.getGeocaches().d(), geocacheFilter.getBasicGeocaches().d())
                                .e(new f.c.f_2<Set<GeocacheStub>, Iterable<GeocacheStub>>() {
                                    @Override
                                    public Iterable<GeocacheStub> call(Set<GeocacheStub> geocacheStubs) {
                                        return geocacheStubs;
                                    }
                                }).a(new f.c.e_2<PointQuadTree<GeocacheStub>>() {
                            @Override
                            public PointQuadTree<GeocacheStub> call() {
                                // The quadtree spans longitude -180 to 180 and latitude -90 to 90,
                                // so every stub position fits inside it.
                                return new PointQuadTree<>(-180, 180, -90, 90);
                            }

                        }, new f.c.c_2<PointQuadTree<GeocacheStub>, GeocacheStub>() {
                            @Override
                            public void a(PointQuadTree<GeocacheStub> geocacheStubPointQuadTree, GeocacheStub stub) {
                                geocacheStubPointQuadTree.add(stub);
                            }
                        }).f(new f.c.f_2<PointQuadTree<GeocacheStub>, Collection<GeocacheStub>>() {
                            @Override
                            public Collection<GeocacheStub> call(PointQuadTree<GeocacheStub> geocacheStubPointQuadTree) {
                                // Only stubs whose points fall in the visible bounds, converted by
                                // EventTiming.toBounds, are returned.
                                return geocacheStubPointQuadTree.search(EventTiming.toBounds(latLngBounds));
                            }
                        }).e(new f.c.f_2<Collection, Iterable<GeocacheStub>>() {
                            @Override
                            public Iterable<GeocacheStub> call(Collection results) {
                                return (Iterable<GeocacheStub>) results;
                            }
                        }).f(new f.c.f_2<GeocacheStub, String>() {
                            @Override
                            public String call(GeocacheStub stub) {
                                // Each matching stub is reduced to its code; the subscriber
                                // receives these codes as a List.
                                return stub.code;
                            }
                        }).k().b(new SimpleSubscriber<List<String>>() {
                            @Override
                            public void onNext(List<String> codes) {
                                // the codes of the caches in the visible region
                                BookmarkGeocacheActivity.startWithCodes(getActivity(), new ArrayList<>(codes), "Map");
                            }
                        });
                    }
                });
                break;
        }

        return isHandled;

    }

    //endregion

    public void setCameraChangeListener(final GoogleMap.OnCameraChangeListener listener) {
        // Replaces any earlier listener; passing null turns forwarding off.
        cameraChangeListener = listener;
    }

    //region various events

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code matches one started here: 2316 from the filter screen, 1846 from the
        // location button's prompt and 7192 from the tray's navigate prompt.
        if (requestCode == 2316 && resultCode == Activity.RESULT_OK) {
            geocacheLoader.refresh();


        } else if (requestCode == 1846 && resultCode == Activity.RESULT_OK) {
            // if they have turned on location services.
            modeController.setMode(2);
            updateLocationButton();

        } else if (requestCode == 7192 && resultCode == Activity.RESULT_OK) {
            if (selectionState.getSelectedGeocache() != null) {
                // Navigates to whatever cache is selected when the result arrives, since the stub
                // passed to onNavigate is not kept.
                selectionState.navigateTo(selectionState.getSelectedGeocache());
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (modeController != null) {
            // modeController is null before onViewCreated, so the mode is saved only once it
            // exists.
            outState.putInt(MODE_KEY, modeController.getMode());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.b(this);
        // Hands the destroyed fragment to the application's object watcher when an application
        // instance is available.
        if (GeoApplication.getInstance() != null) {
            ((GeoApplication) GeoApplication.getInstance()).getObjectWatcher().watch(this);
        }

    }

    /**
     * Called on every camera change; a change that follows a touch sets mode 1 and updates the
     * icon, and the flag is cleared either way.
     */
    public void resetUserMovedMap() {
        if (userMovedMap) {
            modeController.setMode(1);
            updateLocationButton();
        }
        userMovedMap = false;
    }
    //endregion

    //region subscriptions

    @SuppressWarnings("unused,subscriber")
    @com.e.c.h
    public void onStartNavigation(NavigationManager.NavigationStartedEvent event) {
        // The event's skipCameraMove flag is passed on to onNavigationStarted unchanged.
        onNavigationStarted(event.skipCameraMove);
        updateGeotourBanner(selectionState.getSelectedGeocache());
    }

    @SuppressWarnings("unused,subscriber")
    @com.e.c.h
    public void onStopNavigation(NavigationManager.NavigationStoppedEvent event) {
        // Hides the compass and posts the update message right away rather than delayed, so the
        // zoom check and search recentering run again after navigation ends.
        hideCompass();
        tray.updateState();
        // refreash the map
        messageHandler.sendEmptyMessage(MESSAGE_ID_UPDATE);

        updateGeotourBanner(selectionState.getSelectedGeocache());

        if (mapPresenter != null) {
            mapPresenter.stopNavigation();
        }

        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }


    }

    /**
     * Marks the cache on the map and shows its stub in the tray at once, then asks the repository
     * for the full cache, which reaches showGeocache when it loads.
     */
    @SuppressWarnings("unused,subscriber")
    @com.e.c.h
    public void onGeocacheSelected(NavigationManager.GeocacheSelectedEvent event) {
        // we show the selection and the tray
        mapPresenter.selectGeocache(event.geocache);
        tray.showGeocache(event.geocache, event.locked);

        // In WAYPOINT mode, selecting a cache also moves navigation to it.
        if (selectionState.getSelectionMode() == NavigationManager.SelectionMode.WAYPOINT) {
            // in waypoint mode, switch navigation to the selected cache
            selectionState.navigateTo(event.geocache);
        }

        // then we fill in the missing info
        subscriptions.a(geocacheRepository.getGeocache(event.geocache.code)
                .b(f.h.a_2.c())
                .a(f.a.b.a_2.a())
                .b(new SimpleSubscriber<Geocache>() {
                    @Override
                    public void onNext(Geocache fullCache) {
                        showGeocache(fullCache);
                    }
                }));
        // The tray is made visible before updateGeotourBanner runs, because the banner appears
        // only while the tray is visible.
        showTray();
        // update the action bar.
        getActivity().invalidateOptionsMenu();
        updateGeotourBanner(event.geocache);
    }

    @SuppressWarnings("unused,subscriber")
    @com.e.c.h
    public void onGeocacheUnselected(NavigationManager.GeocacheUnselectedEvent event) {
        // Hiding the tray also hides the geotour banner and recalculates the map padding.
        hideTray();
        // update the action bar.
        getActivity().invalidateOptionsMenu();
        updateGeotourBanner((GeocacheStub) null);
    }

    /**
     * Applies a fully loaded cache: the map marker updates only while navigating, and the tray
     * updates in WAYPOINT mode or when the cache is still the selected one.
     */
    public void showGeocache(Geocache fullCache) {
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }

        if (selectionState.isNavigating()) {
            mapPresenter.updateGeocache(fullCache);
        }

        // if we waypoint? then we show just that
        if (selectionState.getSelectionMode() == NavigationManager.SelectionMode.WAYPOINT) {
            tray.showGeocache(new GeocacheStub(fullCache), selectionState.isLocked());
        } else if (selectionState.getSelectedGeocache() != null && selectionState.getSelectedGeocache().code.equals(fullCache.code)) {
            // The code comparison keeps a late result for an earlier selection out of the tray,
            // and the tray's current LOCKED mode is carried over.
            tray.showGeocache(new GeocacheStub(fullCache), tray.getMode() == SummaryTray.TrayMode.LOCKED);
        }
    }

    /**
     * Only FOUND_IT, ATTENDED and WEBCAM_PHOTO logs refresh the cache and mark its marker found;
     * every other log type is ignored.
     */
    @SuppressWarnings("unused,subscriber")
    @com.e.c.h
    public void onGeocacheLoggedEvent(LogGeocacheActivity.GeocacheLoggedEvent event) {
        // we update this, incase it changed state.
        if (event.logType == GeocacheLogType.FOUND_IT || event.logType == GeocacheLogType.ATTENDED || event.logType == GeocacheLogType.WEBCAM_PHOTO) {
            // get the updated cache information
            subscriptions.a(geocacheRepository.refreshGeocache(event.geocacheCode, 1)
                    .b(f.h.a_2.c())
                    .a(f.a.b.a_2.a())
                    .b(new SimpleSubscriber<Geocache>() {
                        @Override
                        public void onNext(Geocache fullCache) {
                            showGeocache(fullCache);
                        }
                    }));
            // and we also update the cache marker
            mapPresenter.markFound(event.geocacheCode);
        }
    }

    /**
     * Reloads the edited cache and shows it through showGeocache, which applies the same
     * selected-code check.
     */
    @SuppressWarnings("unused,subscriber")
    @com.e.c.h
    public void onWaypointEditEvent(EditWaypointActivity.WaypointEditedEvent event) {
        // refresh the content by pulling from the database
        subscriptions.a(geocacheRepository.refreshGeocache(event.geocache.code, 1)
                .b(f.h.a_2.c())
                .a(f.a.b.a_2.a())
                .b(new SimpleSubscriber<Geocache>() {
                    @Override
                    public void onNext(Geocache fullCache) {
                        showGeocache(fullCache);
                    }
                }));
    }

    /**
     * Only updates the waypoint marker; the tray and selection are left unchanged.
     */
    @SuppressWarnings("unused,subscriber")
    @com.e.c.h
    public void onWaypointCompletionEvent(WaypointsListFragment.WaypointSelectedEvent event) {
        // update the waypoint marker
        mapPresenter.markWaypointCompleted(event.waypoint);
    }

    /**
     * Does nothing without a destination; otherwise it shows the tray and compass, may show one
     * dialog about the cache type, and then starts the map's navigation display.
     */
    public void onNavigationStarted(final boolean skipCameraMove) {
        if (selectionState.getDestination() != null) {
            showTray();
            showCompass();
            final GeocacheStub selectedCache = selectionState.getSelectedGeocache();
            // The type intro dialog is shown once per cache type, because setTypeIntroShown is
            // recorded right after it; the Wherigo and letterbox warnings appear only when no
            // intro is due, and neither appears while the fragment is hidden.
            if (selectedCache != null && !isHidden() && mapState.shouldShowTypeIntro(mapSettings.getUser(), selectedCache.type)) {
                Analytics.logCacheType(selectedCache.type, "Navigation", true);
                ((Activity) getActivity()).showDialogFragment(NavigationPromptFragment.newInstance(selectedCache.type));
                mapState.setTypeIntroShown(selectedCache.type);
            } else if (selectedCache != null && !isHidden()) {
                // warn about cache types that need extra preparation
                if (selectedCache.type == Geocache.GeocacheType.WHERIGO) {
                    ((Activity) getActivity()).showDialogFragment(ConfirmDialogFragment.newInstance(
                            getString(R.string.before_you_begin),
                            getString(R.string.wherigo_warning),
                            getString(R.string.got_it), null));
                } else if (selectedCache.type == Geocache.GeocacheType.LETTERBOX_HYBRID) {
                    ((Activity) getActivity()).showDialogFragment(ConfirmDialogFragment.newInstance(
                            getString(R.string.cache_type_letterbox_hybrid),
                            getString(R.string.letterbox_warning),
                            getString(R.string.got_it), null));
                }
            }
            // Computed in metres from lastLocation, which is either the last location fix or the
            // camera target from onCreate.
            final double distance = SphericalUtil.computeDistanceBetween(lastLocation, selectionState.getDestination());
            getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    // Example: a destination 500 km away in mode 1 without skipCameraMove gives
                    // true; a 1200 km distance, mode 2 or a set skipCameraMove gives false.
                    mapPresenter.showNavigation(getView(), tray,
                            distance < 1E06 && modeController.getMode() == 1 && !skipCameraMove);
                    if (selectionState.getSelectionMode() == NavigationManager.SelectionMode.GEOCACHE) {
                        tray.showGeocache(selectedCache, false);
                    } else {
                        tray.showGeocache(selectedCache, selectionState.isLocked());
                    }
                    tray.updateState();
                    if (getActivity() != null) {
                        getActivity().invalidateOptionsMenu();
                    }
                }
            });
        }
    }

    /**
     * Returns true when back was used here: WAYPOINT navigation goes back to the selected cache,
     * GEOCACHE navigation stops, and otherwise the result of clearing the map selection is
     * returned, or false when there is no presenter yet.
     */
    public boolean onBackPressed() {
        if (selectionState != null) {
            switch (selectionState.getSelectionMode()) {
                case WAYPOINT:
                    selectionState.navigateTo(selectionState.getSelectedGeocache());
                    return true;

                case GEOCACHE:
                    selectionState.stopNavigation();
                    return true;

                default:
                    if (mapPresenter != null) {
                        return mapPresenter.clearSelection();
                    }
            }
        }
        return false;
    }

    //endregion

    //region UI updates

    private void updateGeotourBanner(final GeocacheStub cache) {

        // The banner needs a cache with geotour info, no navigation and a visible tray; the click
        // listener is set again on each show.
        boolean showBanenr = cache != null && cache.geoTourInfo != null;
        // only show the banner while the tray is visible and not navigating
        if (showBanenr && !selectionState.isNavigating() && tray.getVisibility() == View.VISIBLE) {
            geotourBanner.setVisibility(View.VISIBLE);
            geotourBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(GeotourInfoActivity.createIntent(getActivity(),
                            cache.geoTourInfo.referenceCode, cache.geoTourInfo.name,
                            "Geocache Details", "Map Tray"));
                }
            });
        } else {
            geotourBanner.setVisibility(View.GONE);
        }
    }


    /**
     * Mode 1 shows mylocation, 2 mylocation_select and 3 compass; any other value keeps the
     * current icon.
     */
    private void updateLocationButton() {
        // update the button
        switch (modeController.getMode()) {
            case 1:
                btnLocation.setImageResource(R.drawable.mylocation);
                break;
            case 2:
                btnLocation.setImageResource(R.drawable.mylocation_select);
                break;
            case 3:
                btnLocation.setImageResource(R.drawable.compass);
                break;

        }

    }

    //endregion

    //region tray updates

    private void showTray() {
        tray.setVisibility(View.VISIBLE);

        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Padding here uses only the tray's measured height; updateMapPadding, triggered
                // by the tray's layout listener, later sets the full sum that includes compass and
                // banner.
                googleMap.setPadding(0, 0, 0, tray.getMeasuredHeight());
            }
        });

        // The listener below is replaced on every showTray call, so the latest set of callbacks is
        // the only one in use.
        tray.setActivity((Activity) getActivity());

        // setup the tapping of the tray
        tray.setOnTrayClickListener(new SummaryTray.TrayClickListener() {
            @Override
            public void onTrayClick(GeocacheStub geocacheStub, SummaryTray.TrayMode mode) {
                // LOCKED taps do nothing; WAYPOINT opens details for the selected cache rather
                // than the tapped stub.
                switch (mode) {
                    case LOCKED:
                        return;
                    case WAYPOINT:
                        // show the details for this waypoint
                        Analytics.logEvent("Cache Viewed", new Analytics.AnalyticsParam("Source", "Map"), new Analytics.AnalyticsParam("Subtype", "Wpt Tray"));
                        startActivity(GeocacheDetailsActivity.createIntent(getActivity(),
                                selectionState.getSelectedGeocache().code, 2));
                        break;
                    default:
                        Analytics.logEvent("Cache Viewed", new Analytics.AnalyticsParam("Source", "Map"), new Analytics.AnalyticsParam("Subtype", "Tray"));
                        // we go to the details
                        Intent intent = GeocacheDetailsActivity.createIntent(getActivity(), geocacheStub.code, 0);
                        // Started from the activity, so request 6176's result goes to the
                        // activity's onActivityResult, not this fragment's.
                        getActivity().startActivityForResult(intent, 6176);
                        break;
                }
            }

            @Override
            public void onUpgradeClick(GeocacheStub geocacheStub) {
                // The cache type is added to the analytics params only when a stub is supplied.
                List<Analytics.AnalyticsParam> analyticsParams = new ArrayList<>();
                if (geocacheStub != null) {
                    analyticsParams.add(new Analytics.AnalyticsParam("Cache Type", geocacheStub.type.toString()));
                }
                GoPremiumActivity.start(getActivity(), "Premium Tray", analyticsParams.toArray(new Analytics.AnalyticsParam[analyticsParams.size()]));
            }

            // navigate  to the cecache
            @Override
            public void onNavigate(GeocacheStub geocacheStub) {
                // we might have to show the rationale for the navigation.
                if (locationMonitor.isLocationEnabled()) {
                    // With location enabled, navigation starts right away; otherwise the prompt
                    // opens and onActivityResult navigates to the selected cache when it returns
                    // RESULT_OK.
                    selectionState.navigateTo(geocacheStub);
                } else {
                    Intent navigationActivity = LocationPromptActivity.createIntent(getActivity(), true, true);
                    startActivityForResult(navigationActivity, 7192);
                }
            }

            @Override
            public void onFavClick() {
                Analytics.logEvent("Favorites-Tap Small Heart", new Analytics.AnalyticsParam("Source", "Collapsed Tray"));
            }
        });
    }

    /**
     * The geotour banner is hidden with the tray because it is only valid while the tray shows.
     */
    private void hideTray() {
        tray.setVisibility(View.GONE);
        geotourBanner.setVisibility(View.GONE);
        updateMapPadding();
    }

    /**
     * Starts the compass helper and points the compass at selectionState's current destination,
     * which may be null when called from onActivityCreated.
     */
    private void showCompass() {
        updateMapPadding();
        mGrandpaCompassView.setVisibility(View.VISIBLE);
        compassPresenter.start();
        mGrandpaCompassView.setDestination(selectionState.getDestination());
    }

    /**
     * Clearing the destination and stopping the helper undo what showCompass set up.
     */
    private void hideCompass() {
        mGrandpaCompassView.setVisibility(View.GONE);
        mGrandpaCompassView.setDestination(null);
        compassPresenter.stop();
        updateMapPadding();
    }

    /**
     * Bottom padding is the sum of the visible overlays; with a 120 px compass, a 200 px tray and
     * a hidden banner it is 320 px, and it drops to 200 once the compass is hidden.
     */
    private void updateMapPadding() {
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                int compassHeight = (mGrandpaCompassView.getVisibility() == View.VISIBLE) ?
                        mGrandpaCompassView.getHeight() : 0;
                int bannerHeight = (geotourBanner.getVisibility() == View.VISIBLE) ?
                        geotourBanner.getHeight() : 0;
                int trayHeight = (tray.getVisibility() == View.VISIBLE) ?
                        tray.getHeight() : 0;
                googleMap.setPadding(0, 0, 0, compassHeight + trayHeight + bannerHeight);
            }
        });
    }


    /**
     * validationPresenter is null until onCreateView, so an event arriving earlier is ignored.
     */
    @SuppressWarnings("unused,subscriber")
    @com.e.c.h
    public void onUserProfileUpdatedEvent(AccountSession.UserProfileUpdatedEvent event) {
        //refresh validation banner on update
        if (validationPresenter != null) {
            validationPresenter.update();
        }
    }

    /**
     * Stores the config in mapState first, so later calls that read getMapConfig return this one
     * even before the map callback runs.
     */
    private void applyMapOptions(final MapConfig config) {
        mapState.setMapConfig(config);

        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {

                //Map type
                if (tileOverlay != null) {
                    // Removes the previous tile layer before switching, so at most one custom tile
                    // layer exists after the new one is added.
                    tileOverlay.remove();
                }
                googleMap.setMapType(config.getMapType());

                googleMap.setMaxZoomPreference(config.getMaxZoom());

                // A config without a tile URL keeps only the built-in map type.
                if (config.getTileUrl() != null) {
                    tileOverlay = googleMap.addTileOverlay(new TileOverlayOptions()
                            .tileProvider(new MapTileProvider(
                                    config.getTileUrl(), getActivity(), picasso, tileCache)));
                }
            }
        });
    }
    //endregion

    public class TouchInterceptLayout extends FrameLayout {
        public TouchInterceptLayout(Context context) {
            super(context);
        }

        /**
         * Records a touch down but returns the superclass result, so touches still reach the map
         * unchanged.
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    userMovedMap = true;
                    break;
            }

            return super.dispatchTouchEvent(event);
        }
    }
}
