/*
 * Shows the main geocache map: a Google map view is wrapped in a touch-detecting frame and placed
 * under an overlay of banners, a list chip, control buttons, a teaser and a summary tray. State
 * changes flow two ways: the presenter (mapController) and the overlay controller are told about
 * camera, selection and lifecycle changes, and Rx streams of visible caches, the active list,
 * search state and location, subscribed in onStart, push data back into the views. Camera changes
 * are debounced through a weak-referencing handler into zoom-in and zoom-out handling. mapMode (0
 * or 1) records whether a cache is selected and decides which options-menu items and analytics
 * sources apply. Map padding is recomputed from the teaser height at the top and the tray height
 * at the bottom whenever either changes.
 */
package com.pridetix.geocaching.intro.mainmap;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.maps.android.quadtree.PointQuadTree;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.activities.BookmarkGeocacheActivity;
import com.pridetix.geocaching.intro.activities.CacheTypeOnboardingActivity;
import com.pridetix.geocaching.intro.activities.CompassActivity;
import com.pridetix.geocaching.intro.activities.GeocacheNoteActivity;
import com.pridetix.geocaching.intro.activities.LocationPromptActivity;
import com.pridetix.geocaching.intro.activities.LogGeocacheActivity;
import com.pridetix.geocaching.intro.activities.MapPinBadgeOnboardingActivity;
import com.pridetix.geocaching.intro.activities.MapTypeSelectionActivity;
import com.pridetix.geocaching.intro.activities.MapOverflowOption;
import com.pridetix.geocaching.intro.util.MiscUtils;
import com.pridetix.geocaching.intro.util.ResendEmailBannerController;
import com.pridetix.geocaching.intro.util.MapPinBadge;
import com.pridetix.geocaching.intro.util.MapUtilKt;
import com.pridetix.geocaching.intro.util.GeocacheUtils;
import com.pridetix.geocaching.intro.support.animation.TranslationAnimationsKt;
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsActivity;
import com.pridetix.geocaching.intro.geocachefilter.FilterActivity;
import com.pridetix.geocaching.intro.storage.FilterSettings;
import com.pridetix.geocaching.intro.storage.GeocacheDatabase;
import com.pridetix.geocaching.intro.storage.MapTileCache;
import com.pridetix.geocaching.intro.storage.OnboardingStore;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.pridetix.geocaching.intro.navigationmap.NavigationMapActivity;
import com.pridetix.geocaching.intro.di.ServiceLocator;
import com.pridetix.geocaching.intro.analytics.localytics.Analytics;
import com.pridetix.geocaching.intro.analytics.crashlytics.logging.CrashlyticsLogger;
import com.pridetix.geocaching.intro.launchdarkly.FeatureFlag;
import com.pridetix.geocaching.intro.launchdarkly.FeatureFlagStore;
import com.pridetix.geocaching.intro.map.MapController;
import com.pridetix.geocaching.intro.map.CameraFollower;
import com.pridetix.geocaching.intro.map.MapType;
import com.pridetix.geocaching.intro.map.tiles.CachingTileProvider;
import com.pridetix.geocaching.intro.compass.LocationMonitor;
import com.pridetix.geocaching.intro.compass.ProximityMonitor;
import com.pridetix.geocaching.intro.premium.discounts.DiscountPremiumUpsellActivity;
import com.pridetix.geocaching.intro.premium.upsell.PremiumUpsellActivity;
import com.pridetix.geocaching.intro.fetch.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.fetch.GeocacheFetcher;
import com.pridetix.geocaching.intro.fetch.GeocacheNavigator;
import com.pridetix.geocaching.intro.fetch.GeocacheSearcher;
import com.pridetix.geocaching.intro.fetch.SuggestionFlowState;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import com.pridetix.geocaching.intro.types.GeocacheStub;
import com.pridetix.geocaching.intro.types.LegacyGeocache;
import com.pridetix.geocaching.intro.views.MapBanner;
import com.pridetix.geocaching.intro.views.NeoSummaryTray;
import com.pridetix.geocaching.intro.views.PmoTeaserDialog;
import com.squareup.okhttp.OkHttpClient;

import e.h.m.z;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;

import k.a0;

import q.o.o_2;

public class NeoMapFragment extends SupportMapFragment
        implements MapController.GeocacheOpenListener, MainMapView {

    /**
     * Non-static inner frame that wraps the map view, so it can write the outer userTouched flag
     * before the map itself receives the gesture; the flag is read and reset by consumeUserTouch
     * on the next camera change.
     */
    public class MapTouchFrameLayout extends FrameLayout {
        public MapTouchFrameLayout(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent motionEvent) {
            // Action 0 is MotionEvent.ACTION_DOWN, so only the start of each gesture is recorded,
            // and the event is still dispatched normally so map panning and zooming keep working.
            if (motionEvent.getAction() == 0) {
                userTouched = true;
            }
            return super.dispatchTouchEvent(motionEvent);
        }
    }

    @BindView(R.id.map_banner)
    MapBanner mapBanner;
    @BindView(R.id.osm_attribution)
    TextView osmAttribution;
    @BindView(R.id.chip)
    View chip;
    @BindView(R.id.listName)
    TextView listName;
    @BindView(R.id.chip_close)
    ImageView chipClose;
    @BindView(R.id.btnLocation)
    ImageView btnLocation;
    @BindView(R.id.btnType)
    ImageView btnType;
    @BindView(R.id.tray)
    NeoSummaryTray tray;
    @BindView(R.id.map_overlay_top_container)
    RelativeLayout mapOverlayTopContainer;
    @BindView(R.id.pmo_teaser_dialog)
    PmoTeaserDialog pmoTeaserDialog;
    @BindView(R.id.validation_warning)
    TextView validationWarning;

    /**
     * The non-private service fields are never assigned in this class; they are filled by the
     * service locator's inject call at the start of onCreate, so nothing may read them before that
     * call.
     */
    GeocacheFetcher geocacheFetcher;
    UserProfile accountManager;
    GeocacheSearcher filterManager;
    FilterSettings bannerHelper;
    UserPreferences userSettings;
    /**
     * Same type as userSettings but held separately; it is read only for the unlock settings
     * handed to the summary tray.
     */
    UserPreferences preferences;
    OnboardingStore badgeRepository;
    g.f.a.b eventBus;
    OkHttpClient httpClient;
    /**
     * Despite its name this holds the MapPresenter, which receives lifecycle, selection, banner
     * and menu-action calls; the GoogleMap wrapper is overlayController.
     */
    MapPresenter mapController;
    GeocacheCollectionProvider visibleCachesSource;
    GeocacheNavigator selectedGeocacheHolder;
    SuggestionFlowState currentGeocacheSource;
    LocationMonitor locationMonitor;
    ProximityMonitor pinPresenter;
    MapTileCache tileCache;
    GeocacheDatabase geocacheRepository;

    /**
     * The custom tile layer currently on the map, if any; setMapType removes it before switching
     * types so at most one overlay it added stays attached.
     */
    private TileOverlay tileOverlay;
    /**
     * Optional external listener; the internal camera handler in onCreate forwards every camera
     * position to it after its own work. Only one can be held at a time.
     */
    private GoogleMap.OnCameraChangeListener cameraChangeListener;
    private q.v.b subscriptions = new q.v.b();
    /**
     * Visible region of the map, refreshed asynchronously after each camera change; it stays null
     * until the first camera change has been handled.
     */
    private LatLngBounds visibleBounds;
    /**
     * Kept in fields so onDestroyView can strip their listeners if an animation is still running
     * when the view goes away.
     */
    private ObjectAnimator showAnimator, hideAnimator;
    /**
     * While the teaser slides in, isAnimating is true so showPmoTeaser ignores repeat calls; when
     * it ends the top padding is recomputed from the now-visible teaser.
     */
    private AnimatorListenerAdapter showListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            updateMapPadding();
            isAnimating = false;
        }

        @Override
        public void onAnimationStart(Animator animator) {
            super.onAnimationStart(animator);
            isAnimating = true;
        }
    };
    /**
     * After sliding out, the teaser is set GONE and the container's offset reset; the padding
     * update then runs with getPmoTeaserHeight returning 0, which frees the top of the map.
     */
    private AnimatorListenerAdapter hideListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            pmoTeaserDialog.setVisibility(View.GONE);
            mapOverlayTopContainer.setTranslationY(0);
            updateMapPadding();
        }
    };
    /**
     * The host activity, checked to implement this interface in onAttach; used to switch to the
     * list and search screens from the menu.
     */
    private MainActivityFragmentMenuInterface menuInterface;
    private Unbinder unbinder;
    /**
     * Set by MapTouchFrameLayout on touch-down and cleared by consumeUserTouch, so it marks
     * whether the next camera change came from the user.
     */
    private boolean userTouched = false;
    private MapController overlayController;
    /**
     * Holds the camera mode as 1, 2 or 3; created lazily in onViewCreated or requestUserLocation,
     * whichever runs first.
     */
    private CameraFollower mapModeController;
    private LocationMonitor.Listener locationListener;
    private ResendEmailBannerController upsellBanner;
    /**
     * Stays -1 until the first set of caches is delivered, which keeps the filter subscriber from
     * showing the NO_RESULTS banner for an empty idle state before any data has arrived.
     */
    private long lastUpdateTime = -1;
    /**
     * Written by animation callbacks and read by showPmoTeaser; volatile makes each write visible
     * to later reads.
     */
    private volatile boolean isAnimating;
    /**
     * True only between onResume and onPause; onGeocacheSelected uses it so a cache-type
     * onboarding screen is not launched while the fragment is in the background.
     */
    private boolean isResumed;
    /**
     * 0 when no cache is selected and 1 once the tray shows a selection, set by clearSelection and
     * showGeocacheTray; it picks menu items and analytics sources.
     */
    private int mapMode = 0;
    /**
     * onPrepareOptionsMenu hides per-item entries only while this equals menu_map_view.
     */
    private int optionsMenuId = R.menu.menu_map_view;
    private boolean filterVisible = true;

    /**
     * The handler holds the fragment only weakly, so a pending delayed zoom message does not keep
     * a destroyed fragment alive; if the fragment is gone the message is ignored.
     */
    private final MapMessageHandler handler = new MapMessageHandler(new WeakReference<>(this));

    /**
     * A tray that is INVISIBLE or GONE contributes 0, so bottom padding only reserves room for a
     * tray the user can see.
     */
    private int getTrayHeight() {
        return tray.getVisibility() == View.VISIBLE ? tray.getHeight() : 0;
    }

    /**
     * Unlike the tray, only GONE yields 0 here; an INVISIBLE teaser still reserves its height as
     * top padding.
     */
    private int getPmoTeaserHeight() {
        return pmoTeaserDialog.getVisibility() == View.GONE ? 0 : pmoTeaserDialog.getHeight();
    }

    /**
     * The tray's height changes on hide, so padding is refreshed right after to let the map use
     * the freed space.
     */
    private void resetTray() {
        tray.hide();
        updateMapPadding();
    }

    /**
     * Hands the center of the current visible bounds to the cache source once the map is ready;
     * for bounds spanning latitude 10 to 20 the center latitude is 15.
     */
    private void updateCameraCenter() {
        getMapAsync(new OnMapReadyCallback() {
            public void onMapReady(GoogleMap googleMap) {
                visibleCachesSource.setCenter(googleMap.getProjection().getVisibleRegion().latLngBounds.getCenter());
            }
        });
    }

    /**
     * Maps the follower mode to the location button icon: 1 gives focus, 2 follow and 3 swivel;
     * any other value leaves the icon as it was. Each change is logged as a user event.
     */
    private void updateMapModeIcon() {
        int i = mapModeController.getMode();
        if (i != 1) {
            if (i != 2) {
                if (i == 3) {
                    CrashlyticsLogger.INSTANCE.logEventPair(NeoMapFragment.class.getSimpleName(), "userEvent: Map Mode - update swivel");
                    btnLocation.setImageResource(R.drawable.selector_mapctrl_swivel);
                }
            } else {
                CrashlyticsLogger.INSTANCE.logEventPair(NeoMapFragment.class.getSimpleName(), "userEvent: Map Mode - update follow");
                btnLocation.setImageResource(R.drawable.selector_mapctrl_follow);
            }
        } else {
            CrashlyticsLogger.INSTANCE.logEventPair(NeoMapFragment.class.getSimpleName(), "userEvent: Map Mode - update focus");
            btnLocation.setImageResource(R.drawable.selector_mapctrl_focus);
        }
    }

    /**
     * Clearing mapMode and invalidating the menu makes onPrepareOptionsMenu run again and hide the
     * items that need a selected cache.
     */
    @Override
    public void clearSelection() {
        mapMode = 0;
        requireActivity().invalidateOptionsMenu();
    }

    /**
     * Skipped when the teaser is already visible or a show animation is running. The container is
     * first offset by the teaser height and then animateTranslationIn is given that same height
     * and the long duration.
     */
    @Override
    public void showPmoTeaser() {
        if (pmoTeaserDialog.getVisibility() != View.VISIBLE && !isAnimating) {
            pmoTeaserDialog.setVisibility(View.VISIBLE);
            mapOverlayTopContainer.setTranslationY(pmoTeaserDialog.getHeight());
            showAnimator = TranslationAnimationsKt.animateTranslationIn(mapOverlayTopContainer, showListener, pmoTeaserDialog.getHeight(), getResources().getInteger(R.integer.duration_long));
            showAnimator.start();
        }
    }

    /**
     * Only starts when the teaser is visible; hiding the teaser and resetting the offset happen in
     * hideListener once the slide-out ends.
     */
    @Override
    public void hidePmoTeaser() {
        if (pmoTeaserDialog.getVisibility() == View.VISIBLE) {
            hideAnimator = TranslationAnimationsKt.animateTranslationOut(mapOverlayTopContainer, hideListener, pmoTeaserDialog.getHeight(), getResources().getInteger(R.integer.duration_long));
            hideAnimator.start();
        }
    }

    /**
     * May run before onViewCreated, so the follower is created here when missing. With location
     * on, mode 2 is set directly; otherwise the prompt is started with request code 1846, and a
     * RESULT_OK for that code sets mode 2 in onActivityResult.
     */
    public void requestUserLocation() {
        if (mapModeController == null) {
            mapModeController = new CameraFollower(this);
        }
        if (locationMonitor.isLocationEnabled()) {
            mapModeController.setMode(2);
        } else {
            startActivityForResult(LocationPromptActivity.createIntent(requireActivity(), true, true), 1846);
        }
    }

    /**
     * With the campaign flag on every user reaches the filter screen; with it off only premium
     * users do, and others get the upsell screen tagged "Filter". Request code 2316 with RESULT_OK
     * makes onActivityResult refresh the filter manager.
     */
    public void openFilter() {
        if (FeatureFlagStore.INSTANCE.isFeatureFlagOn(FeatureFlag.DISPLAY_SUMMER_CAMPAIGN_2020)) {
            startActivityForResult(new Intent(requireActivity(), FilterActivity.class), 2316);
        } else {
            if (accountManager.isPremium()) {
                startActivityForResult(new Intent(requireActivity(), FilterActivity.class), 2316);
            } else {
                startActivity(PremiumUpsellActivity.Companion.createIntent(requireActivity(), false, "Filter"));
            }
        }
    }

    /**
     * Returns null until the first camera change has been processed.
     */
    public LatLngBounds getVisibleBounds() {
        return visibleBounds;
    }

    /**
     * Prefers the position stored in the arguments, which is either the one passed to newInstance
     * or the latest one written back by the camera listener; with none stored it falls back to the
     * last saved user location at zoom 14.
     */
    public CameraPosition getCameraPosition() {
        CameraPosition cameraPosition = null;
        if (getArguments() != null) {
            cameraPosition = getArguments().getParcelable("com.pridetix.geocaching.intro.mainmap.MapFragment.CAMERA_POSITION");
        }
        String message = "Camera position from Args (from newInstance of map): " + cameraPosition;
        if (cameraPosition == null) {
            return CameraPosition.builder()
                    .target(userSettings.getLastLocation())
                    .zoom(14F)
                    .build();
        } else {
            return cameraPosition;
        }
    }

    /**
     * Returns false while the overlay controller does not exist yet, which is the case until the
     * map is ready; otherwise it calls dismissSelection and reports that call's result.
     */
    public boolean isOverlayActive() {
        return overlayController != null && overlayController.dismissSelection();
    }

    /**
     * Runs on every camera change. A touch-down since the last change means the user moved the
     * map, so the follower drops to mode 1 and the icon updates; the flag is cleared either way,
     * so camera moves made by code leave the mode alone.
     */
    public void consumeUserTouch() {
        if (userTouched) {
            mapModeController.setMode(1);
            updateMapModeIcon();
        }
        userTouched = false;
    }

    /**
     * Called from the zoom handler when zoom is at or below 9.5 and the cache source needs zooming
     * in; the banner is shown alongside the ZOOM_IN error state.
     */
    public void handleZoomedOut() {
        mapController.onZoomedOut();
        mapController.setBannerShowing(true);
    }

    public void handleZoomedIn() {
        mapController.onZoomedIn();
        mapController.setBannerShowing(false);
    }

    /**
     * The Source attribute is "cache selected on map" while mapMode is 1 and "map view" otherwise.
     */
    public void trackSourceEvent() {
        if (mapMode == 1) {
            Analytics.tagEvent(Analytics.topNavOverflowMenu, new Analytics.EventAttribute[]{new Analytics.EventAttribute("Source", Analytics.cacheSelectedOnMap)});
        } else {
            Analytics.tagEvent(Analytics.topNavOverflowMenu, new Analytics.EventAttribute[]{new Analytics.EventAttribute("Source", Analytics.mapView)});
        }
    }

    /**
     * Padding is (left 0, top teaser height, right 0, bottom tray height), with heights read when
     * the map callback runs rather than when this is called; for a visible 120px teaser and a
     * hidden tray the map gets (0, 120, 0, 0).
     */
    public void updateMapPadding() {
        getMapAsync(new OnMapReadyCallback() {
            public void onMapReady(GoogleMap googleMap) {
                googleMap.setPadding(0, getPmoTeaserHeight(), 0, getTrayHeight());
            }
        });
    }

    /**
     * Builds the location listener that onResume adds and onPause removes. mapModeController
     * already exists here because onViewCreated ran first. A selection that survived recreation
     * gets its tray shown again.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        locationListener = LocationMonitor.createListener(requireActivity(), selectedGeocacheHolder, currentGeocacheSource);
        updateMapModeIcon();

        GeocacheStub currentCache = selectedGeocacheHolder.getSelected();
        if (currentCache != null) {
            updateSummaryTray(currentCache, GeocacheUtils.isVisible(accountManager, userSettings.getUnlockSettings(), currentCache));
        }
    }

    /**
     * Only RESULT_OK (-1) is acted on: code 2316 refreshes the filter manager and code 1846
     * switches the follower to mode 2 and updates the icon.
     */
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == 2316 && i2 == -1) {
            filterManager.refresh();
        } else if (i == 1846 && i2 == -1) {
            mapModeController.setMode(2);
            updateMapModeIcon();
        }
    }

    /**
     * Rejects any host that does not implement MainActivityFragmentMenuInterface by throwing
     * ClassCastException; a valid host is stored and the method returns early.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivityFragmentMenuInterface) {
            menuInterface = (MainActivityFragmentMenuInterface) context;
            return;
        }
        throw new ClassCastException("Calling Activity must implement MainActivityFragmentMenuInterface");
    }

    /**
     * The inject call must come first because eventBus and the other injected fields are used
     * straight after it.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ServiceLocator.getInstance()
                .mapComponent(new MapFragmentInjector.MapPresenterFactory())
                .inject(this);
        setHasOptionsMenu(true);
        eventBus.b(this);

        // Map setup waits for the map to be ready, so overlayController is null until this
        // callback runs; code elsewhere checks for null before using it.
        getMapAsync(googleMap -> {
            CameraPosition cameraPosition = getCameraPosition();
            overlayController = new MapController(requireActivity(), this, googleMap,
                    accountManager, cameraPosition, selectedGeocacheHolder, userSettings);

            UiSettings uiSettings = googleMap.getUiSettings();
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setAllGesturesEnabled(true);

            googleMap.setBuildingsEnabled(true);
            googleMap.setIndoorEnabled(false);

            // Applies the stored map type on first load; onStart applies it again on each start.
            setMapType(userSettings.getMapType());

            // Without the location permission this throws SecurityException; the catch lets the
            // rest of setup, including the camera listener, still be installed.
            try {
                googleMap.setMyLocationEnabled(true);
            } catch (SecurityException ignored) {
                // location permission may not be granted
            }

            // Each camera change first settles user-touch mode, then records bounds and position,
            // then debounces zoom handling, and only then notifies the external listener.
            googleMap.setOnCameraChangeListener(position -> {
                consumeUserTouch();
                getMapAsync(map -> visibleBounds = map.getProjection().getVisibleRegion().latLngBounds);

                // Writing the position back into the arguments makes getCameraPosition return the
                // last viewed position when the fragment is rebuilt. requireArguments throws if no
                // arguments exist; newInstance always sets them.
                requireArguments().putParcelable("com.pridetix.geocaching.intro.mainmap.MapFragment.CAMERA_POSITION", position);
                // Removing the pending message before posting a new one debounces zoom handling:
                // changes at 0, 100 and 200 ms produce a single message handled around 500 ms.
                handler.removeMessages(MapMessageHandler.MESSAGE_ZOOM);
                handler.sendEmptyMessageDelayed(MapMessageHandler.MESSAGE_ZOOM, 300);

                if(cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(position);
                }
            });
        });
    }

    /**
     * Inflates whichever menu optionsMenuId names; visibility of single items is decided in
     * onPrepareOptionsMenu.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(optionsMenuId, menu);
    }

    /**
     * The map view is wrapped in the touch frame and added at index 0 of the overlay layout, so it
     * is drawn beneath all overlay controls.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View mapView = super.onCreateView(layoutInflater, viewGroup, bundle);
        FrameLayout frameLayout = new MapTouchFrameLayout(requireActivity());
        frameLayout.addView(mapView);

        ViewGroup view = (ViewGroup) layoutInflater.inflate(R.layout.fragment_neo_map_overlay, viewGroup, false);
        view.addView(frameLayout, 0);
        unbinder = ButterKnife.a(this, view);
        setHasOptionsMenu(true);
        z.a(pmoTeaserDialog, (View view2) -> {
            dismissTeaser();
            return a0.a;
        });

        // Banner visibility is updated only when the discounted-upsell flag is off; onStart and
        // onUserProfileUpdatedEvent repeat the same check, and user attributes are reported in
        // every case.
        upsellBanner = new ResendEmailBannerController(requireActivity(), validationWarning, mapBanner);
        upsellBanner.reportUserAttributes();
        if (!FeatureFlagStore.INSTANCE.isFeatureFlagOn(FeatureFlag.IS_ELIGIBLE_FOR_DISCOUNTED_UPSELL)) {
            upsellBanner.updateBannerVisibility();
        }

        // The location button cycles the follower: 2 goes to 3 and 3 back to 1, while 1 goes to 2
        // when location is on or starts the prompt (request code 1846) when it is off. The icon is
        // refreshed after every click.
        btnLocation.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int mode = mapModeController.getMode();
                if (mode != 1) {
                    if (mode != 2) {
                        if (mode == 3) {
                            mapModeController.setMode(1);
                        }
                    } else {
                        mapModeController.setMode(3);
                    }
                } else if (locationMonitor.isLocationEnabled()) {
                    mapModeController.setMode(2);
                } else {
                    startActivityForResult(LocationPromptActivity.createIntent(requireActivity(), true, true), 1846);
                }
                updateMapModeIcon();
            }
        });
        btnType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MapTypeSelectionActivity.createIntent(requireActivity(), MapOverflowOption.MAINMAP));
            }
        });
        // Dismissing the list chip sets the dismissed flag before reload, so the reload runs with
        // the list already marked dismissed.
        chipClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visibleCachesSource.setListDismissed(true);
                visibleCachesSource.reload();
            }
        });
        // Tray height changes when its content or visibility changes, so any layout change of the
        // tray refreshes the bottom padding of the map.
        tray.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v,
                                       int left,
                                       int top,
                                       int right,
                                       int bottom,
                                       int oldLeft,
                                       int oldTop,
                                       int oldRight,
                                       int oldBottom) {
                updateMapPadding();
            }
        });
        return view;
    }

    /**
     * Paired with the eventBus.b(this) call in onCreate.
     */
    public void onDestroy() {
        super.onDestroy();
        eventBus.c(this);
    }

    /**
     * Listeners are removed from both animators so an animation finishing after this point does
     * not reach showListener or hideListener, which touch views bound to the destroyed layout.
     */
    public void onDestroyView() {
        unbinder.a();
        mapController.detachView(this);
        if (showAnimator != null)
            showAnimator.removeAllListeners();
        if (hideAnimator != null)
            hideAnimator.removeAllListeners();
        super.onDestroyView();
    }


    /**
     * The selected pin is focused and the proximity target is set, with a flag for whether its
     * code matches the current suggested cache. The full geocache is fetched in the background and
     * handed to onGeocacheLoaded, while the tray is filled at once from the stub.
     */
    @g.f.a.h_2
    public void onGeocacheSelected(GeocacheNavigator.SelectedEvent event) {
        GeocacheStub geocache = event.geocache;
        overlayController.focusGeocache(geocache);
        pinPresenter.setTarget(geocache.latLng, geocache.code.equals(currentGeocacheSource.getCurrentSuggestedCacheCode()), geocache, null);

        boolean isCacheVisible = GeocacheUtils.isVisible(accountManager, userSettings.getUnlockSettings(), event.geocache);
        subscriptions.a(geocacheFetcher.fetch(geocache.code)
                .b(q.t.a.d()) // fetch on a background thread
                .a(q.m.c.a.b())  // deliver on the main thread
                .a(new SimpleSubscriber<LegacyGeocache>() {
                    public void onNext(LegacyGeocache geocache) {
                        onGeocacheLoaded(geocache);
                    }
                }));

        updateSummaryTray(geocache, isCacheVisible);
        LegacyGeocache.GeocacheType cacheType = geocache.type;
        // The cache-type onboarding is shown only while resumed and only if the store says it has
        // not been shown; it is marked as shown before the activity starts.
        if (badgeRepository.shouldShowCacheTypeOnboarding(cacheType) && isResumed) {
            Analytics.logOnboardingDialogShown(cacheType, "Map", true);
            Intent onboardingIntent = CacheTypeOnboardingActivity.createIntent(requireActivity(), cacheType);
            badgeRepository.setCacheTypeOnboardingShown(cacheType);
            startActivity(onboardingIntent);
        }
    }

    /**
     * Clearing runs in order: tray hidden and padding refreshed, presenter told, then the
     * proximity target removed.
     */
    @g.f.a.h_2
    public void onGeocacheUnselected(GeocacheNavigator.ClearedEvent event) {
        resetTray();
        mapController.onSelectionCleared();
        pinPresenter.clearTarget();
    }

    /**
     * After a log is saved, the geocache is re-read from the local database by code and the
     * overlay controller is given a fresh stub so its pin reflects the update.
     */
    @g.f.a.h_2
    public void onGeocacheUpdatedEvent(final LogGeocacheActivity.LogGeocacheArgs args) {
        subscriptions.a(q.e_2.a((Callable) new q.o.n_2<LegacyGeocache>() {
            @Override
            public LegacyGeocache call() {
                return geocacheRepository.getGeocache(args.getGeocacheCode());
            }
        }).a(new SimpleSubscriber<LegacyGeocache>() {
            @Override
            public void onNext(LegacyGeocache geocache) {
                overlayController.updateGeocache(new GeocacheStub(geocache));
            }
        }));
    }

    /**
     * Each handled item logs a user event and returns true; ids not listed fall through to the
     * default handling.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_item_add_selected:
                CrashlyticsLogger.INSTANCE.logEventPair(NeoMapFragment.class.getSimpleName(), "userEvent: Add selected to list");
                mapController.onAddToListClicked();
                return true;
            case R.id.menu_item_bulk_add:
                CrashlyticsLogger.INSTANCE.logEventPair(NeoMapFragment.class.getSimpleName(), "userEvent: Add all to list");
                Analytics.tagEvent(Analytics.overflowMenuAddAllToList, new Analytics.EventAttribute[]{new Analytics.EventAttribute("Source", Analytics.mapView)});
                // Bulk add works only on what is on screen: the visible bounds are captured once
                // the map is ready, then nearby and list caches are gathered, filtered by those
                // bounds and reduced to their codes.
                getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(final GoogleMap map) {
                        final LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
                        q.e_2.a(
                                visibleCachesSource.getGeocaches().d(),
                                visibleCachesSource.getListGeocaches().d())
                                .d(cachesSet -> cachesSet)
                                .a(
                                        new q.o.n_2<PointQuadTree<GeocacheStub>>() {
                                            @Override
                                            public PointQuadTree<GeocacheStub> call() {
                                                // The quad tree spans the whole longitude range -180
                                                // to 180 and latitude range -90 to 90, so every
                                                // cache can be added regardless of position.
                                                return new PointQuadTree<>(-180, 180, -90, 90);
                                            }
                                        },
                                        new q.o.c<PointQuadTree<GeocacheStub>, GeocacheStub>() {
                                            @Override
                                            public void a(PointQuadTree<GeocacheStub> tree, GeocacheStub geocache) {
                                                tree.add(geocache);
                                            }
                                        })
                                .e(new o_2<PointQuadTree<GeocacheStub>, Collection<GeocacheStub>>() {
                                    @Override
                                    public Collection<GeocacheStub> call(PointQuadTree<GeocacheStub> tree) {
                                        // Only caches inside the bounds captured when the map
                                        // callback ran are kept; the list of their codes goes to
                                        // the bookmark screen tagged "Map".
                                        return tree.search(MiscUtils.toBounds(bounds));
                                    }
                                })
                                .d((gc) -> gc)
                                .e(new o_2<GeocacheStub, String>() {
                                    @Override
                                    public String call(GeocacheStub gc) {
                                        return gc.code;
                                    }
                                }).m().a(new SimpleSubscriber<List<String>>() {
                            @Override
                            public void onNext(List<String> codes) {
                                BookmarkGeocacheActivity.start(requireActivity(), new ArrayList<>(codes), "Map");
                            }
                        });
                    }
                });
                return true;
            case R.id.menu_item_compass:
                CrashlyticsLogger.INSTANCE.logEventPair(NeoMapFragment.class.getSimpleName(), "userEvent: Start compass");
                Analytics.logCompassStarted();
                // The compass gets whatever is currently selected, which is null when no cache is
                // selected.
                startActivity(CompassActivity.createIntent(requireActivity(), selectedGeocacheHolder.getSelected()));
                return true;
            case R.id.menu_item_directions:
                CrashlyticsLogger.INSTANCE.logEventPair(NeoMapFragment.class.getSimpleName(), "userEvent: Driving directions");
                Analytics.logDirectionsStarted();
                mapController.onDirectionsClicked();
                return true;
            case R.id.menu_item_filter:
                CrashlyticsLogger.INSTANCE.logEventPair(NeoMapFragment.class.getSimpleName(), "userEvent: Filter");
                // Analytics source depends on whether a cache is selected (mapMode 1) or not.
                if (mapMode == 1) {
                    Analytics.logFilterFromSelectedCache();
                } else {
                    Analytics.logFilterFromMap();
                }
                openFilter();
                return true;
            case R.id.menu_item_geocache_note:
                CrashlyticsLogger.INSTANCE.logEventPair(NeoMapFragment.class.getSimpleName(), "userEvent: Personal note");
                mapController.onPersonalNoteClicked();
                return true;
            case R.id.menu_item_list:
                CrashlyticsLogger.INSTANCE.logEventPair(NeoMapFragment.class.getSimpleName(), "userEvent: View in list");
                if (mapMode == 1) {
                    Analytics.tagEvent(Analytics.overflowMenuListView, new Analytics.EventAttribute[]{new Analytics.EventAttribute("Source", Analytics.cacheSelectedOnMap)});
                } else {
                    Analytics.tagEvent(Analytics.overflowMenuListView, new Analytics.EventAttribute[]{new Analytics.EventAttribute("Source", Analytics.mapView)});
                }

                menuInterface.showList();
                return true;
            case R.id.menu_item_search:
                CrashlyticsLogger.INSTANCE.logEventPair(NeoMapFragment.class.getSimpleName(), "userEvent: Search");
                if (mapMode == 1) {
                    Analytics.logSearchFromSelectedCache();
                } else {
                    Analytics.logSearchFromMap();
                }
                // The follower is set to mode 1 before the host switches to search.
                mapModeController.setMode(1);
                menuInterface.showSearch();
                return true;
            case R.id.menu_item_share:
                CrashlyticsLogger.INSTANCE.logEventPair(NeoMapFragment.class.getSimpleName(), "userEvent: Share selected geocache");
                mapController.onShareClicked();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Clears isResumed first so no onboarding screen starts while paused, and removes the listener
     * that onResume added.
     */
    public void onPause() {
        super.onPause();
        isResumed = false;
        locationMonitor.removeListener(locationListener);
    }

    /**
     * Forwards teaser clicks to the presenter, which decides what the teaser leads to.
     */
    @OnClick
    public void onPmoTeaserDialogClicked() {
        mapController.onPmoTeaserClicked();
    }

    /**
     * The note item is hidden for non-premium users whatever the mode. In the map-view menu the
     * map item is always hidden; with a selection (mapMode 1) bulk add is hidden, otherwise
     * add-selected, note and share are hidden, since those act on a selected cache.
     */
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (menu.findItem(R.id.menu_item_geocache_note) != null && !accountManager.isPremium()) {
            menu.findItem(R.id.menu_item_geocache_note).setVisible(false);
        }
        if (menu.findItem(R.id.menu_item_filter) != null) {
            menu.findItem(R.id.menu_item_filter).setVisible(filterVisible);
        }
        if (optionsMenuId == R.menu.menu_map_view) {
            menu.findItem(R.id.menu_item_map).setVisible(false);
            if (mapMode == 1) {
                menu.findItem(R.id.menu_item_bulk_add).setVisible(false);
            } else {
                menu.findItem(R.id.menu_item_add_selected).setVisible(false);
                menu.findItem(R.id.menu_item_geocache_note).setVisible(false);
                menu.findItem(R.id.menu_item_share).setVisible(false);
            }
        }
    }

    /**
     * Presenter is told first; the location listener added here is removed again in onPause.
     */
    public void onResume() {
        super.onResume();
        mapController.onViewResumed(this);
        isResumed = true;
        locationMonitor.addListener(locationListener);
    }

    /**
     * The follower mode is saved only if the follower exists; onViewCreated reads it back with 1
     * as the default.
     */
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        CameraFollower modeController = mapModeController;
        if (modeController != null) {
            bundle.putInt("com.pridetix.geocaching.intro.mainmap.MapFragment.MODE", modeController.getMode());
        }
    }

    /**
     * Subscribers are attached before the follower and filter manager start, so their first
     * emissions have a receiver. Each subscription made here is collected in subscriptions, and
     * onStop calls subscriptions.a() on it.
     */
    public void onStart() {
        super.onStart();
        mapController.onViewStarted(this);
        if (!FeatureFlagStore.INSTANCE.isFeatureFlagOn(FeatureFlag.IS_ELIGIBLE_FOR_DISCOUNTED_UPSELL)) {
            upsellBanner.updateBannerVisibility();
        }
        upsellBanner.reportUserAttributes();

        // For each merged set of caches: an empty set resets the tray and returns without updating
        // the overlay; a selection missing from the set is dismissed and cleared, while one still
        // present is re-sent to the presenter; finally the overlay draws the set.
        final SimpleSubscriber geocacheSubscriber = new SimpleSubscriber<Set<GeocacheStub>>() {
            public void onNext(Set<GeocacheStub> geocaches) {
                final GeocacheStub currentGeocache = selectedGeocacheHolder.getSelected();
                // Recorded before the empty check, so even an empty delivery marks that data has
                // arrived and lets the filter subscriber show NO_RESULTS later.
                lastUpdateTime = System.currentTimeMillis();
                if (geocaches.isEmpty()) {
                    resetTray();
                    return;
                }
                mapBanner.removeErrorState(MapBanner.ErrorState.NO_RESULTS);

                if (currentGeocache != null && !geocaches.contains(currentGeocache)) {
                    if (overlayController != null) {
                        overlayController.dismissSelection();
                    }

                    selectedGeocacheHolder.clearSelected();
                    mapController.onSelectionCleared();

                } else if (currentGeocache != null && geocaches.contains(currentGeocache)) {
                    mapController.onGeocacheSelected(currentGeocache);
                }
                if (overlayController != null) {
                    overlayController.showGeocaches(geocaches);
                }
            }

            // Errors switch the banner to GENERAL_ERROR and write the stack trace to the log under
            // the tag "GEO_ERR".
            public void onError(Throwable th) {
                mapBanner.setErrorState(MapBanner.ErrorState.GENERAL_ERROR);
                Log.e("GEO_ERR", Log.getStackTraceString(th));
            }
        };

        // For each search state: the loading indicator follows LOADING, connectivity sets or
        // clears NO_CONNECTION, IDLE_EMPTY shows NO_RESULTS only once lastUpdateTime is no longer
        // -1, and IDLE_NOT_EMPTY clears every error state. Banner visibility follows whichever
        // branch runs last.
        SimpleSubscriber filterSubscriber = new SimpleSubscriber<GeocacheSearcher.State>() {
            public void onNext(GeocacheSearcher.State state) {
                MapUtilKt.setUpLoadingAndText(mapBanner, state == GeocacheSearcher.State.LOADING,
                        bannerHelper.isDefault());
                if (MiscUtils.isConnected(requireActivity())) {
                    mapBanner.removeErrorState(MapBanner.ErrorState.NO_CONNECTION);
                    mapController.setBannerShowing(false);
                } else {
                    mapBanner.setErrorState(MapBanner.ErrorState.NO_CONNECTION);
                    mapController.setBannerShowing(true);
                }
                if (state == GeocacheSearcher.State.IDLE_EMPTY && lastUpdateTime != -1) {
                    mapBanner.setErrorState(MapBanner.ErrorState.NO_RESULTS);
                    mapController.setBannerShowing(true);
                } else if (state == GeocacheSearcher.State.IDLE_NOT_EMPTY) {
                    mapBanner.clearErrorStates();
                    mapController.setBannerShowing(false);
                }
            }
        };

        // The nearby and list cache streams are merged by the lambda into the single Set that
        // geocacheSubscriber receives.
        subscriptions.a(q.e_2
                .a(
                        visibleCachesSource.getGeocaches(),
                        visibleCachesSource.getListGeocaches(),
                        (nearby, nearbyFilter) -> k.d0.l0.a(nearby, nearbyFilter))
                .b(q.t.a.d())
                .a(q.m.c.a.b())
                .a(geocacheSubscriber));

        subscriptions
                .a(visibleCachesSource.getActiveList().a(q.m.c.a.b()).a(new SimpleSubscriber<k.p_2<String, Intent>>() {
                    // A null pair hides the chip and marks no list active; otherwise the pair's
                    // c() value is shown as the list name, its d() value is started as an Intent
                    // when the chip is tapped, and the chip is shown.
                    public void onNext(final k.p_2<String, Intent> listPair) {
                        if (listPair == null) {
                            chip.setVisibility(View.GONE);
                            mapController.setListActive(false);
                        } else {
                            listName.setText(listPair.c());
                            chip.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    startActivity((Intent) listPair.d());
                                }
                            });
                            chip.setVisibility(View.VISIBLE);
                            mapController.setListActive(true);
                        }
                    }
                }));

        // listen for changes in the search state
        subscriptions.a(filterManager
                .getState()
                .b(q.t.a.d()) // fetch request on background thread
                .a(q.m.c.a.b()) // deliver on main thread
                .a((q.f_2) filterSubscriber));

        // map Camera follower logic
        subscriptions.a(locationMonitor.getLocationUpdates().a(new SimpleSubscriber<Location>() {
            public void onCompleted() {
                super.onCompleted();
                Log.w("GEO_GPS", "Problem! LocationMonitor completed");
            }

            public void onError(Throwable th) {
                super.onError(th);
                Log.w("GEO_GPS", "Error in locationMonitor", th);
            }

            // Each location goes both to the follower, which moves the camera according to its
            // mode, and to the tray.
            public void onNext(Location location) {
                mapModeController.onLocationChanged(location);
                tray.updateLocation(location);
            }
        }));

        // A second subscription to the same location stream feeds the proximity presenter,
        // labelled "Main Map".
        subscriptions.a(locationMonitor.getLocationUpdates().a(q.m.c.a.b()).a(pinPresenter.createObserver("Main Map", false)));

        mapModeController.start();
        filterManager.start();

        // Once the map is ready, the cache source gets the current center and the stored map type
        // is applied again, so a type saved while the fragment was stopped takes effect on return.
        getMapAsync(new OnMapReadyCallback() {
            public void onMapReady(GoogleMap googleMap) {
                updateCameraCenter();
                setMapType(userSettings.getMapType());
            }
        });
    }

    /**
     * Undoes onStart: presenter told, collected subscriptions passed to subscriptions.a(), then
     * the follower and filter manager stopped.
     */
    public void onStop() {
        super.onStop();
        mapController.onViewStopped(this);
        subscriptions.a();
        mapModeController.stop();
        filterManager.stop();
    }

    /**
     * Profile updates can arrive before onCreateView has built the banner controller; in that case
     * nothing happens.
     */
    @g.f.a.h_2
    public void onUserProfileUpdatedEvent(UserProfile.ProfileUpdatedEvent event) {
        if (upsellBanner == null) {
            return;
        }
        if (!FeatureFlagStore.INSTANCE.isFeatureFlagOn(FeatureFlag.IS_ELIGIBLE_FOR_DISCOUNTED_UPSELL)) {
            upsellBanner.updateBannerVisibility();
        }
        upsellBanner.reportUserAttributes();
    }

    /**
     * Runs before onActivityCreated, whose updateMapModeIcon needs the follower, so it is created
     * here if requestUserLocation has not already done so. A saved state restores the mode,
     * defaulting to 1 if the key is missing.
     */
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        mapController.setView(this);

        // add Camera follower
        if (mapModeController == null) {
            mapModeController = new CameraFollower(this);
        }
        if (bundle != null) {
            mapModeController.setMode(bundle.getInt("com.pridetix.geocaching.intro.mainmap.MapFragment.MODE", 1));
        }
    }

    /**
     * Sets mapMode to 1 and invalidates the menu so selection-only items appear and bulk add is
     * hidden.
     */
    @Override
    public void showGeocacheTray() {
        mapMode = 1;
        requireActivity().invalidateOptionsMenu();
    }

    @Override
    public void showDiscountUpsell() {
        CrashlyticsLogger.INSTANCE.logEventPair(NeoMapFragment.class.getSimpleName(), "userEvent: GoPremiumActivity");
        startActivity(DiscountPremiumUpsellActivity.Companion.createIntent(requireContext()));
    }

    /**
     * Reaches the same end state as the hide animation (teaser GONE, no offset, padding refreshed)
     * but at once, without animating.
     */
    @Override
    public void dismissTeaser() {
        pmoTeaserDialog.setVisibility(View.GONE);
        mapOverlayTopContainer.setTranslationY(0);
        updateMapPadding();
    }

    /**
     * The position may be null, in which case getCameraPosition falls back to the last saved
     * location.
     */
    public static NeoMapFragment newInstance(CameraPosition cameraPosition) {
        NeoMapFragment mapFragment = new NeoMapFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.pridetix.geocaching.intro.mainmap.MapFragment.CAMERA_POSITION", cameraPosition);
        mapFragment.setArguments(bundle);
        return mapFragment;
    }

    /**
     * Started through the host activity with request code 6176, so the result goes to the
     * activity's onActivityResult, not to this fragment's, which handles only 2316 and 1846.
     */
    private void openGeocacheDetails(String str) {
        Intent intent = GeocacheDetailsActivity
                .createIntent(requireActivity(), str, "Map");

        requireActivity().startActivityForResult(intent, 6176);
    }

    @Override
    public void shareGeocache(String geocacheCode) {
        // The share text is the cache URL built from the string resource and the code, sent as
        // plain text through a chooser.
        String cacheUrl = getString(R.string.url_coord_info_s, geocacheCode);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, cacheUrl);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_cache)));
    }

    /**
     * Older Activity overload carrying the same check as the Context overload, so either entry
     * point rejects a host without the menu interface.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (!(activity instanceof MainActivityFragmentMenuInterface)) {
            throw new ClassCastException(
                    "Calling Activity must implement MainActivityFragmentMenuInterface");
        }

        menuInterface = (MainActivityFragmentMenuInterface) activity;
    }

    /**
     * Stored and applied when the menu is next prepared; invalidating the menu triggers that.
     */
    @Override
    public void setFilterVisible(boolean visible) {
        filterVisible = visible;
        requireActivity().invalidateOptionsMenu();
    }

    @Override
    public void bookmarkGeocache(GeocacheStub geocacheStub) {
        BookmarkGeocacheActivity
                .start(requireActivity(), geocacheStub, "Selected cache on map");
    }

    /**
     * Locale.US keeps a dot as decimal separator whatever the device locale, so 47.6 is never
     * written as "47,6" in the URL. If no app can handle the intent, the host, which must be the
     * app's Activity subclass for the cast, shows a not-available dialog instead.
     */
    @Override
    public void openDirections(double lat, double lng) {
        String urlFormat = getString(R.string.url_gmaps_driving_directions_f_f);
        String formattedUrl = String.format(Locale.US, urlFormat, lat, lng);
        Intent launchGmaps = new Intent(Intent.ACTION_VIEW, Uri.parse(formattedUrl));
        if (launchGmaps.resolveActivity(requireActivity().getPackageManager()) == null) {
            com.pridetix.geocaching.intro.activities.Activity currentActivity =
                    (com.pridetix.geocaching.intro.activities.Activity) requireActivity();
            currentActivity.showMessageDialog(null, getString(R.string.action_not_available));
            return;
        }
        startActivity(launchGmaps);
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setCameraChangeListener(GoogleMap.OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /**
     * The presenter always gets the loaded cache, but the tray is updated only if that cache is
     * still selected: if A is selected and then B before A's fetch returns, A's result leaves B's
     * tray alone.
     */
    public void onGeocacheLoaded(LegacyGeocache geocache) {
        GeocacheStub geocacheStub = new GeocacheStub(geocache);

        mapController.onGeocacheSelected(geocacheStub);

        if (selectedGeocacheHolder.getSelected() != null &&
                selectedGeocacheHolder.getSelected().code.equals(geocache.code)) {
            tray.updateGeocache(geocacheStub);
        }
    }

    @Override
    public void openPersonalNote(String geocacheCode) {
        GeocacheNoteActivity.start(requireActivity(), geocacheCode);
    }

    /**
     * The attribution link is shown only for map types using OSM, and tapping it opens the
     * attribution URL.
     */
    private void updateOsmAttribution(MapType mapType) {
        if (mapType.getUsesOSM()) {
            osmAttribution.setVisibility(View.VISIBLE);
            osmAttribution.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_osm_attribution))));
                }
            });
        } else {
            osmAttribution.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the cache in the tray using the unlock settings from preferences, refreshes padding
     * and replaces the tray's click listener so its callbacks act on the cache passed at each
     * click.
     */
    private void updateSummaryTray(GeocacheStub geocache, boolean visible) {
        tray.showGeocache(geocache, preferences.getUnlockSettings(), visible);
        updateMapPadding();

        tray.setOnTrayClickListener(new NeoSummaryTray.OnTrayClickListener() {
            @Override
            public void onLockedClick(GeocacheStub geocache) {
                // The cache type is added as an attribute so the upsell opened from a locked tray
                // records which type was locked.
                List<Analytics.EventAttribute> attributeList = new ArrayList<>();
                attributeList.add(new Analytics.EventAttribute("Cache Type", geocache.type.toString()));
                startActivity(PremiumUpsellActivity.Companion.createIntent(requireActivity(), false, "Locked Cache Tray", (Analytics.EventAttribute[]) attributeList.toArray(new Analytics.EventAttribute[0])));
            }

            @Override
            public void onNavigateClick(GeocacheStub geocache) {
                CrashlyticsLogger.INSTANCE.logEventPair(NeoMapFragment.class.getSimpleName(), "userEvent: Summary tray - Navigation start click");
                startActivity(NavigationMapActivity.newIntent(requireContext(), geocache.code));
            }

            @Override
            public void onDetailsClick(GeocacheStub geocache) {
                CrashlyticsLogger.INSTANCE.logEventPair(NeoMapFragment.class.getSimpleName(), "userEvent: Summary tray - View geocache detail");
                openGeocacheDetails(geocache.code);
            }
        });
    }

    /**
     * Logging and the attribution update happen at once, while the map change waits for the map.
     * Nothing on the map changes when its current Google type already matches; otherwise the old
     * overlay is removed, type and max zoom set, and a caching tile overlay added if the type has
     * a URL.
     */
    private void setMapType(final MapType type) {
        CrashlyticsLogger.INSTANCE.logEventPair(NeoMapFragment.class.getSimpleName(), "userEvent: Set map type to - " + type.name());
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                if (googleMap.getMapType() != type.getGoogleType()) {

                    if (tileOverlay != null) {
                        tileOverlay.remove();
                    }

                    googleMap.setMapType(type.getGoogleType());
                    googleMap.setMaxZoomPreference(type.getMaxZoom());

                    if (type.getUrl() != null) {
                        // Tiles for the URL come through CachingTileProvider, which is given the
                        // shared HTTP client and tile cache.
                        tileOverlay = googleMap.addTileOverlay(new TileOverlayOptions()
                                .tileProvider(new CachingTileProvider(type.getUrl(), requireActivity(), httpClient, tileCache)));
                    }
                }
            }
        });
        updateOsmAttribution(type);
    }

    /**
     * Pin taps open the details screen; the cache type argument is not used here.
     */
    @Override
    public void open(String geocacheCode, LegacyGeocache.GeocacheType t) {
        CrashlyticsLogger.INSTANCE.logEventPair(NeoMapFragment.class.getSimpleName(), "userEvent: Pin click - View geocache detail");
        openGeocacheDetails(geocacheCode);
    }

    /**
     * The tutorial is decided only after the map has finished loading, through
     * PinBadgeMapCallback.
     */
    public void showBadgeTutorial(MapPinBadge badge) {
        CrashlyticsLogger.INSTANCE.logEventPair(NeoMapFragment.class.getSimpleName(), "appEvent: Show map pin badge tutorial");
        getMapAsync(new PinBadgeMapCallback(requireActivity(), badgeRepository, badge));
    }

    /****************************************************************************
     * Helper classes
     ***************************************************************************/

    class PinBadgeMapCallback implements OnMapReadyCallback {

        /**
         * The activity is held weakly so a late map-loaded callback does not keep a finished
         * activity alive; a cleared reference skips both badge checks.
         */
        final WeakReference<Activity> activityRef;
        final OnboardingStore         badgeTracker;
        final MapPinBadge badgeType;

        PinBadgeMapCallback(Activity activity, OnboardingStore onboardingRepo, MapPinBadge badge) {
            this.activityRef = new WeakReference<>(activity);
            this.badgeTracker = onboardingRepo;
            this.badgeType = badge;

        }

        @Override
        public void onMapReady(GoogleMap googleMap) {
            // Each badge type is shown at most once as tracked by the onboarding store:
            // DID_NOT_FIND marks itself shown and returns, FOUND_IT is checked on its own flag.
            // With badge FOUND_IT and its flag unset, the first block is passed over and the
            // second starts the tutorial.
            googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    Activity activity = activityRef.get();
                    if (activity != null && !badgeTracker.isDidNotFindBadgeShown()) {
                        if (badgeType == MapPinBadge.DID_NOT_FIND) {
                            Intent badgeIntent = MapPinBadgeOnboardingActivity
                                    .createIntent(activity, badgeType);
                            badgeTracker.setDidNotFindBadgeShown();
                            activity.startActivity(badgeIntent);
                            return;
                        }
                    }
                    if (activity != null && !badgeTracker.isFoundItBadgeShown()) {
                        if (badgeType == MapPinBadge.FOUND_IT) {
                            Intent badgeIntent = MapPinBadgeOnboardingActivity
                                    .createIntent(activity, badgeType);
                            badgeTracker.setFoundItBadgeShown();
                            activity.startActivity(badgeIntent);
                        }
                    }
                }
            });
        }
    }

    /**
     * Static, so it holds no implicit reference to the fragment; only messages whose what equals
     * MESSAGE_ZOOM are handled.
     */
    private static class MapMessageHandler extends Handler {
        static final int MESSAGE_ZOOM = 92645;
        private final WeakReference<NeoMapFragment> fragmentRef;

        MapMessageHandler(WeakReference<NeoMapFragment> fragmentRef) {
            this.fragmentRef = fragmentRef;
        }

        public void handleMessage(Message msg) {
            final NeoMapFragment fragment = fragmentRef.get();
            if (fragment != null) {
                if (msg.what == MESSAGE_ZOOM) {
                    final OnMapReadyCallback cb = new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap googleMap) {
                            // Zoom above 9.5 counts as zoomed in: the ZOOM_IN error is removed,
                            // the cache source gets the new center and the presenter hides the
                            // banner. At zoom 9.5 or below, 10 takes the first branch and 9 the
                            // second.
                            if (googleMap.getCameraPosition().zoom > 9.5) {
                                fragment.mapBanner.removeErrorState(MapBanner.ErrorState.ZOOM_IN);
                                fragment.updateCameraCenter();
                                fragment.handleZoomedIn();
                            } else {
                                // When the cache source does not need zooming, a zoomed-out camera
                                // changes neither the banner nor the presenter.
                                if (!fragment.visibleCachesSource.requiresZoom()) return;
                                fragment.mapBanner.setErrorState(MapBanner.ErrorState.ZOOM_IN);
                                fragment.handleZoomedOut();
                            }
                        }
                    };
                    fragment.getMapAsync(cb);
                }
            }
        }
    }
}
