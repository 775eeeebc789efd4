/*
 * Shows the details page for one geocache, whose code comes from the fragment arguments: the
 * summary tray, difficulty, terrain and size dials, owner, description, hint, photos, trackables
 * and a small static map. Each onStart creates a new subscriptions holder, feeds location updates
 * into the tray and starts loadTrackables, which runs two loads side by side: the geocache, whose
 * result goes to showGeocache, and its trackables, which are written to trackableStore or read
 * back from it. showGeocache sets geocacheStub, and the tray, map, tap handling and banner all
 * read that field afterwards. Navigation and waypoint events from eventBus refresh the tray and
 * geotour banner, and tapping the map leads back to MainActivity, after a confirmation when
 * navigation or a map list is active.
 */
package com.pridetix.geocaching.intro.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.maps.android.SphericalUtil;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.a.Analytics;
import com.pridetix.geocaching.intro.activities.Activity;
import com.pridetix.geocaching.intro.activities.EditWaypointActivity;
import com.pridetix.geocaching.intro.activities.FullTextActivity;
import com.pridetix.geocaching.intro.activities.GeocacheSpecsActivity;
import com.pridetix.geocaching.intro.activities.GeotourInfoActivity;
import com.pridetix.geocaching.intro.activities.LocationPromptActivity;
import com.pridetix.geocaching.intro.activities.MainActivity;
import com.pridetix.geocaching.intro.activities.MessageOwnerActivity;
import com.pridetix.geocaching.intro.activities.TrackableInventoryActivity;
import com.pridetix.geocaching.intro.b.c.GeocacheDatabase;
import com.pridetix.geocaching.intro.c.CacheRepository;
import com.pridetix.geocaching.intro.c.MapPreferences;
import com.pridetix.geocaching.intro.c.MapTileCache;
import com.pridetix.geocaching.intro.f.AppComponent;
import com.pridetix.geocaching.intro.fragments.a.ConfirmDialogFragment;
import com.pridetix.geocaching.intro.g.LocationProvider;
import com.pridetix.geocaching.intro.h.MapConfig;
import com.pridetix.geocaching.intro.h.b.MapTileProvider;
import com.pridetix.geocaching.intro.i.AccountSession;
import com.pridetix.geocaching.intro.i.GeocacheRepository;
import com.pridetix.geocaching.intro.i.MapListState;
import com.pridetix.geocaching.intro.i.NavigationManager;
import com.pridetix.geocaching.intro.m.SimpleSubscriber;
import com.pridetix.geocaching.intro.o.ExpandableSection;
import com.pridetix.geocaching.intro.types.Geocache;
import com.pridetix.geocaching.intro.types.GeocacheStub;
import com.pridetix.geocaching.intro.types.Trackable;
import com.pridetix.geocaching.intro.util.DateFormatter;
import com.pridetix.geocaching.intro.util.EventTiming;
import com.pridetix.geocaching.intro.util.GeocacheFilters;
import com.pridetix.geocaching.intro.views.PhotoSlider;
import com.pridetix.geocaching.intro.views.RadialProgressView;
import com.pridetix.geocaching.intro.views.SummaryTray;
import com.pridetix.geocaching.intro.views.TrackablesSummary;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

public class AboutGeocacheFragment extends BaseFragment {
    @BindView(R.id.imageview_geo_owner_avatar)
    RoundedImageView cacheOwnerAvatar;
    @BindView(R.id.textview_owner)
    TextView placedBy;

    @BindView(R.id.trackable_summary)
    TrackablesSummary trackablesSummary;

    @BindView(R.id.textview_placed_on)
    TextView date;

    @BindView(R.id.view_specs_tray)
    View specsTray;

    @BindView(R.id.view_scroll_child)
    View scrollChild;

    @BindView(R.id.view_owner)
    View ownerPanel;

    @BindView(R.id.view_frame_trackables) View frameTrackables;

    @BindView(R.id.cash_cache_header) TextView gcHeader;

    @BindView(R.id.cash_cache_description)
    TextView description;
    @BindView(R.id.cache_description_frame)
    FrameLayout descriptionFrame;

    @BindView(R.id.progress_trackables) View progressTrackables;
    @BindView(R.id.text_error_trackables) TextView textErrorTrackables;
    @BindView(R.id.button_read_more)
    Button readMoreButton;

    @BindView(R.id.button_view_trackables)
    Button viewTrackables;
    @BindView(R.id.progress_attribute_size)
    RadialProgressView progressSize;
    @BindView(R.id.progress_attribute_terrain)
    RadialProgressView progressTerrain;

    @BindView(R.id.progress_attribute_difficulty)
    RadialProgressView progressDifficulty;

    @BindView(R.id.placeholder_geocache_map)
    MapView mapView;

    @BindView(R.id.textview_retry)
    TextView textRetry;

    @BindView(R.id.list_photos)
    PhotoSlider photoSlider;

    @BindView(R.id.photos_empty_list_message)
    TextView emptyPhotosText;

    @BindView(R.id.button_message)
    View messageButton;

    @BindView(R.id.view_error_retry) View errorRetryArea;
    @BindViews({R.id.imageview_tb_goal, R.id.imageview_tb_geo_cache, R.id.imageview_tb_other,
            R.id.imageview_tb_trk_find, R.id.imageview_mini_tb_1, R.id.imageview_mini_tb_2,
            R.id.imageview_mini_tb_3}) List<ImageView> tbIconViews;

    @BindView(R.id.textview_gold_achievements) TextView tbHeader;
    @BindView(R.id.textview_silver_achievements) TextView tbSubHeader;
    @BindView(R.id.view_tb_icons) View tbIconRow;

    @BindView(R.id.tray_specs)
    SummaryTray tray;

    @BindView(R.id.loading_indicator) View loadingIndicator;

    /**
     * Despite its name, used both to replace and read back this cache's trackables and, in
     * removeFromMapList, to delete the stored geocache.
     */
    @Inject CacheRepository trackableStore;

    @BindView(R.id.textview_header_difficulty)
    TextView textDifficulty;
    @BindView(R.id.textview_header_size)
    TextView textSize;
    @BindView(R.id.textview_header_terrain)
    TextView textTerrain;
    @BindView(R.id.textview_geotour_banner) TextView geotourBanner;

    /**
     * Set once the dial animation has been posted and run, so later calls to showGeocache (a retry
     * or a second emission) do not replay it for this fragment instance.
     */
    private boolean animationStarted;
    /**
     * Null until the first showGeocache; updateTray, setupMap, onMapTapped and removeFromMapList
     * all read it and assume it is set, while updateGeotourBanner checks for null.
     */
    private GeocacheStub geocacheStub;
    /**
     * Created anew in every onStart and given unsubscribe() in onStop, so any method that passes
     * work to it must run between those two calls.
     */
    private f.j.b_2 subscriptions;

    @Inject GeocacheRepository geocacheRepository;
    @Inject GeocacheDatabase trackableRepository;
    @Inject AccountSession cacheLoaderUnused;
    @Inject NavigationManager navigationState;

    @Inject
    LocationProvider locationProvider;

    @Inject
    com.e.b.t imageLoader;

    @Inject MapPreferences userSettings;
    @Inject MapTileCache mapTileCache;
    @Inject MapListState mapListState;
    @Inject com.e.c.b_2 eventBus;
    private ExpandableSection hintExpandable;
    private ExpandableSection photoExpandable;

    /**
     * The code is stored under the fully qualified key that onStart and loadTrackables read back;
     * both reads use the same literal string, so a change to the key must be made in all three
     * places.
     */
    public static AboutGeocacheFragment newInstance(String geocacheCode) {
        AboutGeocacheFragment fragment = new AboutGeocacheFragment();
        Bundle extras = new Bundle();
        extras.putString("com.pridetix.geocaching.intro.fragments.AboutGeocacheFragment.GEOCACHE_CODE", geocacheCode);
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills every @Inject field, so it has to come before the eventBus call on the next line,
        // which would otherwise be made on null.
        AppComponent.get().inject(this);
        // Paired with the eventBus call in onDestroy; between the two, the methods annotated with
        // com.e.c.h receive navigation and waypoint events.
        eventBus.a(this);
    }

    /**
     * Builds the camera used both for the small map and for the MainActivity intent when the user
     * leaves this screen.
     */
    private static CameraPosition cameraPositionFor(GeocacheStub geocacheStub) {
        // SphericalUtil.computeOffset moves the target 120 metres at heading 0 (due north) from
        // the cache, so the cache appears below the centre of the view at zoom 14.
        LatLng offsetLatLng = SphericalUtil.computeOffset(geocacheStub.latLng, 120, 0);
        return CameraPosition.builder().target(offsetLatLng).zoom(14).build();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_geocache, container, false);
        // Binds every @BindView field; the mapView call and the listeners below need those fields
        // set.
        ButterKnife.bind(this, view);

        // MapView needs each lifecycle call forwarded from its host, starting with onCreate here;
        // onResume, onPause, onDestroyView, onLowMemory and onSaveInstanceState below forward the
        // rest.
        mapView.onCreate(savedInstanceState);

        hintExpandable = new ExpandableSection(view,
                                                            R.id.view_hint_label,
                                                            R.id.container_hint_expandable,
                                                            R.id.textview_hint_details);
        photoExpandable = new ExpandableSection(view,
                                                                  R.id.view_photo_label,
                                                                  R.id.container_photo_expandable,
                                                                  R.id.textview_photo_details);
        // Each section is linked to the other, in both directions, so whatever linkSection does
        // holds for the hint and the photo section alike.
        hintExpandable.linkSection(photoExpandable);
        photoExpandable.linkSection(hintExpandable);

        // A tap on the map view leads to the same handler as taps on the map or marker set in
        // setupMap.
        mapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMapTapped();
            }
        });

        // Retry calls loadTrackables, which reloads the geocache as well as its trackables, not
        // only the part that failed.
        textRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTrackables();
            }
        });
        return view;
    }

    /**
     * Chooses what the tray shows: the current waypoint only when navigation is active, targets a
     * waypoint and is for this same geocache (compared with equals); in every other case the
     * geocache itself, without the second flag.
     */
    private void updateTray() {
        if(navigationState.isNavigating() && navigationState.getGeocache().equals(geocacheStub)
                && navigationState.getNavigationTarget() == NavigationManager.NavigationTarget.WAYPOINT) {
            tray.showWaypoint(navigationState.getGeocache(), navigationState.getWaypoint());
        } else {
            tray.showGeocache(geocacheStub, false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new holder is needed each time, because onStop has already called unsubscribe on the
        // previous one.
        subscriptions = new f.j.b_2();

        subscriptions.a(locationProvider.locationUpdates()
                                             .b(new SimpleSubscriber() {
                                           @Override
                                           public void onNext(Object o) {
                                               showLocation((Location)o);
                                           }
                                       }));

        // The last known location, when there is one, is shown at once so the tray has a position
        // before the first update arrives.
        Location location = locationProvider.getLastLocation();
        if (location != null) {
            showLocation(location);
        }

        // Declared final so the click listener below can capture it.
        final String geocacheCode = getArguments().getString("com.pridetix.geocaching.intro.fragments.AboutGeocacheFragment.GEOCACHE_CODE");

        trackablesSummary.setGcCode(geocacheCode);
        trackablesSummary.setOnActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With at least one trackable listed, the inventory screen opens with 0; with none
                // it opens with 1.
                if (trackablesSummary.getTrackables().size() > 0) {
                    startActivity(TrackableInventoryActivity.newIntent(getActivity(), geocacheCode, 0));
                } else {
                    startActivity(TrackableInventoryActivity.newIntent(getActivity(), geocacheCode, 1));
                }
            }
        });

        // Load the geocache and its trackables.
        loadTrackables();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded so the MapView resumes and pauses together with the fragment.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The MapView belongs to the view hierarchy, so it is destroyed when the views are, not in
        // onDestroy.
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 5810 is the request code that onNavigate uses for LocationPromptActivity; on RESULT_OK
        // navigation to the current geocache starts, and any other result goes to the superclass.
        if(requestCode == 5810 && resultCode == Activity.RESULT_OK) {
            navigationState.navigateTo(geocacheStub);
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Starts the geocache load and the trackable load; needs subscriptions from onStart and the
     * code argument from newInstance. Each call adds new work, so repeated retries each load
     * again.
     */
    private void loadTrackables() {
        final String geocacheCode = getArguments().getString("com.pridetix.geocaching.intro.fragments.AboutGeocacheFragment.GEOCACHE_CODE");

        // The two actions passed in this chain toggle the loading indicator: one shows it and
        // hides the retry area, the other hides the indicator.
        subscriptions.a(geocacheRepository.getGeocache(geocacheCode)
                                             .b(f.h.a_2.c())
                                             .a(f.a.b.a_2.a())
                                             .b(new f.c.a_2() {
                                                 @Override
                                                 public void a() {
                                                     loadingIndicator.setVisibility(View.VISIBLE);
                                                     errorRetryArea.setVisibility(View.GONE);
                                                 }
                                             })
                                             .c(new f.c.a_2() {
                                                 @Override
                                                 public void a() {
                                                     loadingIndicator.setVisibility(View.GONE);
                                                 }
                                             })
                                             .b(new SimpleSubscriber() {
                                                 @Override
                                                 public void onNext(Object o) {
                                                     // A successful load hides the retry area and hands
                                                     // the geocache to showGeocache, which fills the rest
                                                     // of the screen.
                                                     errorRetryArea.setVisibility(View.GONE);
                                                     showGeocache((Geocache)o);
                                                 }

                                                 @Override
                                                 public void onError(Throwable e) {
                                                     // Only a failed geocache load shows the retry area;
                                                     // the trackable load has its own error text.
                                                     errorRetryArea.setVisibility(View.VISIBLE);
                                                 }
                                             }));

        // Store fetched trackables; fall back to the stored ones when the request fails.
        subscriptions.a(trackableRepository.getTrackables(geocacheCode,0,30)
                                                      .b(new f.c.b_2<List<Trackable>>() {
                                                          @Override
                                                          public void call(List<Trackable> trackables) {
                                                              // Old rows for this code are deleted before the new
                                                              // list is saved, so the store holds only the latest
                                                              // list and not a mix of both.
                                                              trackableStore.deleteTrackables(geocacheCode);
                                                              trackableStore.saveTrackables(trackables);
                                                          }
                                                      })
                                                      .g(new f.c.f_2<Throwable, f.d_2<? extends List<Trackable>>>() {
                                                          @Override
                                                          public f.d_2<? extends List<Trackable>> call(Throwable throwable) {
                                                              // Reads the trackables stored by earlier successful
                                                              // loads for this code.
                                                              return trackableStore.getTrackables(geocacheCode).d();
                                                          }
                                                      })
                                                      .b(f.h.a_2.c())
                                                      .a(f.a.b.a_2.a())
                                                      .b(new SimpleSubscriber() {
                                                          @Override
                                                          public void onNext(Object o) {
                                                              showTrackables((List<Trackable>)o);
                                                          }

                                                          @Override
                                                          public void onError(Throwable e) {
                                                              super.onError(e);
                                                              // Hides the spinner and shows the error text; the
                                                              // summary stays as it was.
                                                              progressTrackables.setVisibility(View.GONE);
                                                              textErrorTrackables.setVisibility(View.VISIBLE);
                                                          }

                                                          // Hides the spinner and the error text before
                                                          // showing the summary, so a success after an earlier
                                                          // error clears that error.
                                                          public void showTrackables(List<Trackable> trackables) {
                                                              progressTrackables.setVisibility(View.GONE);
                                                              textErrorTrackables.setVisibility(View.GONE);
                                                              trackablesSummary.setVisibility(View.VISIBLE);
                                                              trackablesSummary.setTrackables(trackables);
                                                          }
                                                      }));
    }

    /**
     * Hides the map when Play services are missing or need an update; otherwise it sets up a
     * static map centred by cameraPositionFor. Needs geocacheStub, so it is called at the end of
     * showGeocache.
     */
    private void setupMap() {
        // Check that google play is still available before getting the map.
        try{
            GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
            int result = availability.isGooglePlayServicesAvailable(getActivity());
            // Other results, including success, still try to show the map.
            if (result == ConnectionResult.SERVICE_MISSING || result == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                mapView.setVisibility(View.GONE);
            } else {
                mapView.setVisibility(View.VISIBLE);
                mapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap map) {
                        MapConfig userConfig = userSettings.getMapConfig();
                        map.setMapType(userConfig.getMapType());
                        // A tile overlay is added only when the user's map config names a tile
                        // source; otherwise only the map type applies.
                        if (userConfig.getTileSource() != null) {
                            TileOverlayOptions overlay = new TileOverlayOptions()
                                    .tileProvider(new MapTileProvider(userConfig.getTileSource(),
                                                                                 getActivity(),
                                                                                 imageLoader,
                                                                                 mapTileCache));
                            map.addTileOverlay(overlay);
                        }
                        CameraPosition position = cameraPositionFor(geocacheStub);
                        CameraUpdate update = CameraUpdateFactory.newCameraPosition(position);
                        map.moveCamera(update);

                        // The anchor puts the marker's horizontal centre and a point 90 percent
                        // down the icon on the cache position.
                        MarkerOptions options = new MarkerOptions().position(geocacheStub.latLng)
                                                                   .icon(BitmapDescriptorFactory.fromResource(GeocacheFilters.getMarkerIcon(geocacheStub,
                                                                                                                                                       true,
                                                                                                                                                       false,
                                                                                                                                                       false,
                                                                                                                                                       false)))
                                                                   .anchor(0.5f, 0.9f);
                        map.addMarker(options);
                        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                            @Override
                            public void onMapClick(LatLng latLng) {
                                onMapTapped();
                            }
                        });
                        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                            @Override
                            public boolean onMarkerClick(Marker marker) {
                                onMapTapped();
                                // Returning false leaves the map's default marker behaviour in
                                // place after the tap is handled.
                                return false;
                            }
                        });
                        UiSettings uiSettings = map.getUiSettings();
                        uiSettings.setZoomControlsEnabled(false);
                        // All gestures and controls are off, so the map stays fixed and taps only
                        // reach the listeners above.
                        uiSettings.setAllGesturesEnabled(false);
                        uiSettings.setMapToolbarEnabled(false);
                    }
                });
            }
        } catch (NullPointerException e) {
            // If an NullPointerException comes up while checking or setting up the map, the map is
            // hidden and the exception is passed on instead of being rethrown.
            mapView.setVisibility(View.GONE);
            com.b.a.a_2.e().c.a(e);
        }
    }

    /**
     * Leaves this screen for MainActivity, centred by cameraPositionFor. When navigation is active
     * for a different cache (compared by code), a dialog first asks to stop it; when a map list is
     * active, not overridden and does not contain this cache, a dialog first asks to leave the
     * list. Otherwise it goes straight up.
     */
    private void onMapTapped() {
        if (navigationState.isNavigating() &&
                navigationState.getGeocache() != null &&
                !navigationState.getGeocache().code.equals(geocacheStub.code)) {
            ConfirmDialogFragment dialog =
                    ConfirmDialogFragment.newInstance(getString(R.string.in_nav_mode), getString(R.string.confirm_exit_nav));
            dialog.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Navigation is stopped before moving up, so MainActivity opens with
                    // navigation already ended.
                    navigationState.stopNavigation();
                    removeFromMapList();
                    Analytics.logEvent("Nav Cancel Confirmation",
                                                   new Analytics.AnalyticsParam("Choice", "Yes"));
                    NavUtils.navigateUpTo(getActivity(),
                                                       MainActivity.newIntent(getActivity(), false, cameraPositionFor(geocacheStub)));
                }
            }, getString(R.string.ok));
            dialog.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Analytics.logEvent("Nav Cancel Confirmation",
                                                   new Analytics.AnalyticsParam("Choice", "Cancel"));
                }
            }, getString(R.string.cancel));

            ((Activity)getActivity()).showDialog(dialog);
        } else if (!mapListState.isOverridden() &&
                mapListState.getMapList().isActive() &&
                !mapListState.getMapList().getGeocaches().contains(geocacheStub)) {
            ConfirmDialogFragment dialog =
                    ConfirmDialogFragment.newInstance(getString(R.string.in_map_list_mode), getString(R.string.confirm_exit_map_list));
            dialog.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The map list is centred on this cache and marked overridden before it is
                    // cleared; the overridden flag also keeps this second branch from matching on
                    // the next tap.
                    removeFromMapList();
                    mapListState.setCenter(geocacheStub.latLng);
                    mapListState.setOverridden(true);
                    mapListState.clearMapList();

                    Analytics.logEvent("Map List Cancel Confirmation",
                                                   new Analytics.AnalyticsParam("Choice", "Yes"));
                    NavUtils.navigateUpTo(getActivity(),
                                                       MainActivity.newIntent(getActivity(), false, cameraPositionFor(geocacheStub)));
                }
            }, getString(R.string.ok));

            dialog.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Analytics.logEvent("Map List Cancel Confirmation",
                                                   new Analytics.AnalyticsParam("Choice", "Cancel"));
                }
            }, getString(R.string.cancel));

            ((Activity)getActivity()).showDialog(dialog);
        } else {
            // Same clean-up and up-navigation as the confirmed branches, without a dialog.
            removeFromMapList();
            NavUtils.navigateUpTo(getActivity(),
                                               MainActivity.newIntent(getActivity(), false, cameraPositionFor(geocacheStub)));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends the work started in onStart; onStart builds a new holder, so the order start, stop,
        // start works.
        subscriptions.unsubscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Counterpart of the eventBus call in onCreate, made at the matching end of the fragment's
        // life.
        eventBus.b(this);
    }

    @com.e.c.h
    public void onStartNavigation(NavigationManager.StartNavigationEvent event) {
        // Both navigation events refresh the banner as well as the tray, since the banner is
        // hidden while navigating.
        updateTray();
        updateGeotourBanner();
    }

    @com.e.c.h
    public void onStopNavigation(NavigationManager.StopNavigationEvent event) {
        updateTray();
        updateGeotourBanner();
    }

    @com.e.c.h
    public void onWaypointEditEvent(EditWaypointActivity.WaypointEditEvent event) {
        // An edited waypoint may be the one the tray is showing, so the tray is rebuilt.
        updateTray();
    }

    public void showLocation(Location location){
        tray.setLocation(location);
    }
    /**
     * Fills the screen from a loaded geocache: sets geocacheStub, the tray and its callbacks, the
     * dials, texts, avatar, click targets, description, hint, photos and banner, and ends with
     * setupMap. It must run on the main thread, since it touches views and creates a Handler
     * without a looper argument.
     */
    public void showGeocache(final Geocache geocache) {
        scrollChild.setVisibility(View.VISIBLE);
        // Every other method that uses geocacheStub depends on this assignment.
        geocacheStub = new GeocacheStub(geocache);
        tray.showGeocache(geocacheStub, false);
        // The tray is first shown for the cache, and updateTray below can then switch it to a
        // waypoint if navigation asks for one.
        tray.showDistance(shouldShowDistance());
        tray.setOnTrayClickListener(new SummaryTray.TrayClickListener() {
            @Override
            public void onTrayClick(GeocacheStub geocache, SummaryTray.Mode mode) {
            }

            @Override
            public void onUpgradeClick(GeocacheStub geocache) {
            }

            @Override
            public void onNavigate(GeocacheStub geocacheStubs) {
                // Without a location, the prompt is opened for result and onActivityResult starts
                // navigation on RESULT_OK with request code 5810.
                if (locationProvider.isLocationAvailable()) {
                    navigationState.navigateTo(geocacheStubs);
                } else {
                    startActivityForResult(LocationPromptActivity.newIntent(getActivity(), true, true),
                                           5810);
                }
            }

            @Override
            public void onFavClick() {
                Analytics.logEvent("Favorites-Tap Small Heart",
                                               new Analytics.AnalyticsParam("Source", "Geocache Details"));
            }
        });

        updateTray();

        final Geocache.ContainerSize size = Geocache.ContainerSize.fromId(geocache.containerType.containerTypeId);

        // After 400 ms the three dials fill one after another, each over 350 ms, so the last one
        // ends about 1450 ms after this call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!animationStarted) {
                    AnimatorSet animSet = new AnimatorSet();
                    // Difficulty and terrain are scaled by 20, so a rating of 2.5 fills a dial to
                    // 50 and 5.0 to 100.
                    ObjectAnimator animD =
                            ObjectAnimator.ofFloat(progressDifficulty, "progress", 0, (float)(geocache.difficulty * 20)).setDuration(350);
                    ObjectAnimator animT =
                            ObjectAnimator.ofFloat(progressTerrain, "progress", 0, (float)(geocache.terrain * 20)).setDuration(350);
                    ObjectAnimator animS =
                            ObjectAnimator.ofFloat(progressSize, "progress", 0, (float)sizeToProgress(size)).setDuration(350);
                    animSet.playSequentially(animD, animT, animS);
                    animSet.start();
                    animationStarted = true;
                }
            }
        }, 400);
        // Formatted with the default locale, so a difficulty of 2.5 may show as 2,5 in some
        // locales.
        textDifficulty.setText(String.format(Locale.getDefault(), "%2.1f", geocache.difficulty));
        textTerrain.setText(String.format(Locale.getDefault(), "%2.1f", geocache.terrain));
        textSize.setText(size.symbolResId);

        // The request chain below takes the display-sized URI and the ic_avatar drawable and ends
        // in cacheOwnerAvatar.
        Uri uri = Uri.parse(geocache.owner.avatarUrl);
        EventTiming.getSizedUri(uri, EventTiming.ImageSize.DISPLAY);
        com.e.d.v.a(getActivity())
         .a(EventTiming.getSizedUri(uri, EventTiming.ImageSize.DISPLAY))
         .a(512, 512)
         .c()
         .b(R.drawable.ic_avatar)
         .a(R.drawable.ic_avatar)
         .a(cacheOwnerAvatar);

        tray.setOnCacheTypeClickListener(new Runnable() {
            @Override
            public void run() {
                Intent intent = GeocacheSpecsActivity.newIntent(getActivity(), geocache, 1, "Type");
                startActivity(intent);
            }
        });

        // The specs tray and the header open the specs screen with the generic entry, while each
        // dial below passes its own value and label.
        View.OnClickListener specsClickListener =  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = GeocacheSpecsActivity.newIntent(getActivity(), geocache, 0, "Generic");
                startActivity(intent);
            }
        };
        specsTray.setOnClickListener(specsClickListener);
        gcHeader.setOnClickListener(specsClickListener);

        progressDifficulty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = GeocacheSpecsActivity.newIntent(getActivity(), geocache, 4, "Difficulty");
                startActivity(intent);
            }
        });
        progressTerrain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = GeocacheSpecsActivity.newIntent(getActivity(), geocache, 8, "Terrain");
                startActivity(intent);
            }
        });
        progressSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = GeocacheSpecsActivity.newIntent(getActivity(), geocache, 16, "Size");
                startActivity(intent);
            }
        });

        // Event caches show who hosts them and the event date via formatEventDate; other caches
        // show who placed them and formatDate.
        if (Geocache.GeocacheType.isEventCacheId(geocache.cacheType.geocacheTypeId)) {
            placedBy.setText(getString(R.string.hosted_by_s, geocache.placedBy));
            date.setText(getString(R.string.event_on_s, DateFormatter.formatEventDate(getActivity(), geocache.utcPlaceDate)));
        } else {
            placedBy.setText(getString(R.string.placed_by_s, geocache.placedBy));
            date.setText(getString(R.string.placed_on_s, DateFormatter.formatDate(getActivity(), geocache.utcPlaceDate)));
        }
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageOwnerActivity.start(getActivity(), geocache.owner.username, geocache.owner.publicGuid, geocache.name, geocache.code, false);
            }
        });

        //--
        // Fill in the content views.
        //--

        gcHeader.setText(getString(R.string.gc_headline_s, geocacheStub.code));

        ownerPanel.setVisibility(View.VISIBLE);
        // Two parallel texts are built: plain, with HTML removed and trimmed, for display; raw, as
        // given, for the full-text screen.
        final StringBuilder plainDescriptionBuilder = new StringBuilder();
        final StringBuilder rawDescriptionBuilder = new StringBuilder();

        // Empty parts are skipped, so a null or blank short description leaves the builder empty
        // and the long one starts without a separator.
        if (geocache.shortDescription != null) {
            String desc = EventTiming.fromHtml(geocache.shortDescription).toString().trim();
            if (!desc.isEmpty()) plainDescriptionBuilder.append(desc);
            if (!geocache.shortDescription.isEmpty()) rawDescriptionBuilder.append(geocache.shortDescription);
        }

        if (geocache.longDescription != null) {
            String desc = EventTiming.fromHtml(geocache.longDescription).toString().trim();
            // The long text is compared with the whole builder, which at this point holds only the
            // short text; if both strip to "Hello", the plain text is "Hello" once, and otherwise
            // it is short, a blank line, then long.
            if (!desc.isEmpty() && !plainDescriptionBuilder.toString().equals(desc)) {
                if (plainDescriptionBuilder.length() > 0) plainDescriptionBuilder.append("\n\n");
                plainDescriptionBuilder.append(desc);
            }
            // The same duplicate check and blank-line separator apply to the raw HTML, compared
            // before any stripping.
            if (!geocache.longDescription.isEmpty() && !rawDescriptionBuilder.toString().equals(geocache.longDescription)) {
                if (rawDescriptionBuilder.length() > 0) rawDescriptionBuilder.append("\n\n");
                rawDescriptionBuilder.append(geocache.longDescription);
            }
        }

        description.setText(plainDescriptionBuilder.toString());

        // The fade can only be decided once the text has been laid out, so it waits for the next
        // global layout.
        ViewTreeObserver vto = description.getViewTreeObserver();
        if(vto.isAlive()) { // If vto is not alive then just don't add the fade
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing itself at once makes the check run a single time per showGeocache.
                    description.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    Layout layout = description.getLayout();
                    if (layout != null
                            && layout.getLineCount() >= description.getMaxLines()
                            && layout.getLineEnd(description.getMaxLines() - 1) < layout.getText().length()) {
                        descriptionFrame.setForeground(ContextCompat.getDrawable(getActivity(),R.drawable.description_fade));
                    }
                }
            });
        }

        // Non-physical cache types hide the trackables section; it is never made visible again
        // here.
        if (Geocache.GeocacheType.isNonPhysicalId(geocacheStub.type.id)) {
            frameTrackables.setVisibility(View.GONE);
        }

        readMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(FullTextActivity.newIntent(getActivity(),
                                                                 plainDescriptionBuilder.toString(),
                                                                 rawDescriptionBuilder.toString(),
                                                                 geocache.name));
            }
        });

        // Detail text is set only for a non-null, non-empty hint; otherwise the hint section keeps
        // whatever it had.
        boolean hasHint = geocache.encodedHints != null && !geocache.encodedHints.isEmpty();
        if (hasHint) {
            hintExpandable.setDetailText(geocache.encodedHints);
        }

        // geocache.images must not be null, since isEmpty is called on it; an empty list swaps the
        // slider for the empty-photos message.
        photoSlider.setImages(geocache.images);
        if (geocache.images.isEmpty()) {
            photoSlider.setVisibility(View.GONE);
            emptyPhotosText.setVisibility(View.VISIBLE);
        } else {
            photoSlider.setVisibility(View.VISIBLE);
            emptyPhotosText.setVisibility(View.GONE);
        }
        // The click target is set only when there is geotour info; whether the banner shows is
        // decided in updateGeotourBanner.
        if(geocache.geoTourInfo != null){
            geotourBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = GeotourInfoActivity.newIntent(getActivity(), geocache.geoTourInfo.referenceCode,
                            geocache.geoTourInfo.name, "Geocache Details", "AboutGeocache");
                    startActivity(intent);
                }
            });
        }

        // Run here as well as from the navigation events, so the banner is right as soon as the
        // geocache appears.
        updateGeotourBanner();


        // Setup the map configuration.
        setupMap();
    }

    /**
     * Shows the banner only when a geocache has been loaded, it has geotour info, and no
     * navigation is active; the null check makes it callable from events before the first load.
     */
    private void updateGeotourBanner(){
        if(geocacheStub != null && geocacheStub.geoTourInfo != null
                && !navigationState.isNavigating()) {
            geotourBanner.setVisibility(View.VISIBLE);
        } else {
            geotourBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Converts the given container size to a progress value.
     *
     * @param size The size to convert.
     * @return Progress value for the size.
     */
    private double sizeToProgress(Geocache.ContainerSize size) {
        // Level 0 maps to no progress, so the size dial stays empty.
        if (size.level == 0) return 0;

        double min = 0.0625; // 1 / 16
        // The progress is 0.0625 × 2^level × 100, so level 1 gives 12.5, level 2 gives 25, level 3
        // gives 50 and level 4 gives 100.
        double range = Math.pow(2, size.level) * 100;
        return min * range;
    }

    /**
     * Deletes this cache from trackableStore when the active map list does not hold it. It reads
     * geocacheStub, so it needs a geocache to have been shown.
     */
    private void removeFromMapList() {
        mapListState.getMapList().observeGeocaches().f(new f.c.f_2<Set<GeocacheStub>, Boolean>() {
            @Override
            public Boolean call(Set<GeocacheStub> geocacheStubSet) {
                // Membership is checked by code, not by GeocacheStub equality, so a stub built
                // elsewhere for the same cache still counts as present.
                Set<String> codes = new HashSet<>(geocacheStubSet.size());
                for(GeocacheStub expectedCache : geocacheStubSet){
                    codes.add(expectedCache.code);
                }
                return codes.contains(geocacheStub.code);
            }
        }).b(new f.c.b_2<Boolean>() {
            @Override
            public void call(Boolean containsCacheCode) {
                // Only caches absent from the map list are deleted, so ones the list still shows
                // stay stored.
                if (!containsCacheCode) {
                    trackableStore.deleteGeocache(geocacheStub.code);
                }
            }
        }).b(f.h.a_2.c()).b(new SimpleSubscriber());
    }
}
