/*
 * Shows a map where the user picks a nearby geocache for a trackable log, then opens the log
 * screen for it. newInstance stores a log type id, a trackable label, a refcode and a secret
 * string, which onCreate reads back and onSaveInstanceState keeps. Once the map is ready, it moves
 * to the saved camera position, creates the marker manager and runs a first search around that
 * spot. After each camera move, MapMessageHandler waits for the camera to settle and then searches
 * again if needed. Tapping a geocache marker fills the summary tray and enables the button, and a
 * successful log finishes the host activity.
 */
package com.pridetix.geocaching.intro.fragments;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welviro.api.geocache.GeocacheService;
import com.welviro.api.type.GeocacheListItem;
import com.welviro.api.type.PagedResponse;
import com.welviro.api.type.Sort;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.maps.android.SphericalUtil;
import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.activities.TrackableLogComposeActivity;
import com.pridetix.geocaching.intro.account.AccountSession;
import com.pridetix.geocaching.intro.injection.ComponentHolder;
import com.pridetix.geocaching.intro.map.MapConfig;
import com.pridetix.geocaching.intro.map.markers.GeocacheMarkerManager;
import com.pridetix.geocaching.intro.map.tiles.MapTileProvider;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import com.pridetix.geocaching.intro.storage.MapPreferences;
import com.pridetix.geocaching.intro.storage.MapTileCache;
import com.pridetix.geocaching.intro.util.GeocacheFilters;
import com.pridetix.geocaching.intro.types.CircleBounds;
import com.pridetix.geocaching.intro.types.Geocache;
import com.pridetix.geocaching.intro.types.GeocacheStub;
import com.pridetix.geocaching.intro.types.TrackableLogType;
import com.pridetix.geocaching.intro.views.MapBanner;
import com.pridetix.geocaching.intro.views.SummaryTray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import f.c.f_2;

public class BrateLinFragment extends com.google.android.gms.maps.MapFragment {

  /**
   * These keys serve both the arguments Bundle and the saved-state Bundle, so onActivityCreated
   * can read saved values with the same names that onCreate uses for arguments.
   */
  private static final String KEY_LOG_TYPE = "com.pridetix.geocaching.intro" +
      ".fragments.BrateLinFragment.LOG_TYPE_ID";
  private static final String KEY_TRACKABLE_NAME = "com.pridetix.geocaching.intro" +
      ".fragments.BrateLinFragment.TB_NAME";
  private static final String KEY_TRACKABLE_REFCODE = "com.pridetix.geocaching.intro" +
      ".fragments.BrateLinFragment.TB_REFCODE";
  private static final String KEY_TRACKABLE_SECRET = "com.pridetix.geocaching.intro" +
      ".fragments.BrateLinFragment.TB_SECRET";

  /**
   * The only message code MapMessageHandler acts on. It is removed and re-sent on each camera
   * change, so at most one is pending.
   */
  private static final int MSG_UPDATE_VISIBLE = 92645;
  /**
   * The request code for the compose screen, matched in onActivityResult.
   */
  private final static int COMPOSE_TB_LOG_RC = 7165;

  @Inject GeocacheService geocacheService;
  @Inject com.e.b.t picasso;
  @Inject MapPreferences mapPreferences;
  @Inject MapTileCache tileCache;
  @Inject AccountSession userAccount;

  @BindView(R.id.map_message_banner) MapBanner mapBanner;
  @BindView(R.id.tb_bug) ImageView bugImageView;
  @BindView(R.id.name) TextView trackableName;
  @BindView(R.id.tb_dip_drop) Button dipOrDropButton;
  @BindView(R.id.tb_dipdrop_info) TextView dipDropInfoTextView;
  @BindView(R.id.gc_summary_tray) SummaryTray tray;


  /**
   * The handler holds the fragment only weakly, so a delayed message still queued does not keep
   * the fragment reachable. handleMessage skips the message once the fragment is gone.
   */
  private final MapMessageHandler messageHandler = new MapMessageHandler(new WeakReference<>
      (this));
  /**
   * Set each time searchNearbyGeocaches builds its chain, so onStop can call unsubscribe on it.
   */
  private f.k searchSubscription;
  /**
   * A circle centred on the last successful search point, with its radius equal to the distance to
   * the farthest result. It stays null until the first search returns results, and the handler
   * searches again once the camera centre leaves it.
   */
  private CircleBounds searchBounds;
  /**
   * Created inside onMapReady and used afterwards by the camera, marker and search callbacks.
   */
  private GeocacheMarkerManager markerManager;

  /**
   * The geocache type ids sent with every search. They are filled once in onCreate.
   */
  private List<Integer> geocacheTypeIds = new ArrayList<>();

  private int logTypeId;
  private String trackableLabel;
  private String trackableRefCode;
  private String trackableSecret;

  /**
   * Overwritten on every marker tap, so a tap on a marker that is not a geocache sets it to null,
   * and the button then does nothing.
   */
  private GeocacheStub selectedGeocache;

  /**
   * Puts all four values into the arguments Bundle, so the fragment can rebuild them after the
   * system recreates it.
   */
  public static BrateLinFragment newInstance(int logTypeId, String trackableLabel, String
      trackableRefCode, String trackableSecret) {
    BrateLinFragment fragment = new BrateLinFragment();
    Bundle args = new Bundle();
    args.putInt(KEY_LOG_TYPE, logTypeId);
    args.putString(KEY_TRACKABLE_NAME, trackableLabel);
    args.putString(KEY_TRACKABLE_REFCODE, trackableRefCode);
    args.putString(KEY_TRACKABLE_SECRET, trackableSecret);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection must run before the injected services are used in onActivityCreated and in the
    // searches.
    ComponentHolder.getComponent().inject(this);
    Bundle args = getArguments();
    // getArguments is read without a null check, so the fragment must be created through
    // newInstance.
    logTypeId = args.getInt(KEY_LOG_TYPE);
    trackableLabel = args.getString(KEY_TRACKABLE_NAME);
    trackableRefCode = args.getString(KEY_TRACKABLE_REFCODE);
    trackableSecret = args.getString(KEY_TRACKABLE_SECRET);

    // add filters of geocaches to show by default.
    geocacheTypeIds.add(Geocache.GeocacheType.MULTI_CACHE.id);
    geocacheTypeIds.add(Geocache.GeocacheType.MYSTERY.id);
    geocacheTypeIds.add(Geocache.GeocacheType.WHERIGO.id);
    geocacheTypeIds.add(Geocache.GeocacheType.LETTERBOX_HYBRID.id);
    geocacheTypeIds.add(Geocache.GeocacheType.EVENTCACHE.id);
    geocacheTypeIds.add(Geocache.GeocacheType.CITO.id);
    geocacheTypeIds.add(Geocache.GeocacheType.MEGA_EVENT.id);
    geocacheTypeIds.add(Geocache.GeocacheType.GIGA_EVENT.id);
    geocacheTypeIds.add(Geocache.GeocacheType.BLOCKPARTY.id);
    geocacheTypeIds.add(Geocache.GeocacheType.TRADITIONAL.id);
    geocacheTypeIds.add(Geocache.GeocacheType.HEADQUARTERS.id);
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves the same four values under the argument keys, and onActivityCreated reads them back on
    // recreation.
    outState.putInt(KEY_LOG_TYPE, logTypeId);
    outState.putString(KEY_TRACKABLE_NAME, trackableLabel);
    outState.putString(KEY_TRACKABLE_REFCODE, trackableRefCode);
    outState.putString(KEY_TRACKABLE_SECRET, trackableSecret);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // If saved state exists, its values replace the ones read from the arguments in onCreate.
    if (savedInstanceState != null) {
      logTypeId = savedInstanceState.getInt(KEY_LOG_TYPE);
      trackableLabel = savedInstanceState.getString(KEY_TRACKABLE_NAME);
      trackableRefCode = savedInstanceState.getString(KEY_TRACKABLE_REFCODE);
      trackableSecret = savedInstanceState.getString(KEY_TRACKABLE_SECRET);
    }
    getMapAsync(new OnMapReadyCallback() {
      @Override public void onMapReady(final GoogleMap map) {
        final CameraPosition lastPosition = mapPreferences.getLastCameraPosition();
        UiSettings settings = map.getUiSettings();
        settings.setMyLocationButtonEnabled(false);
        settings.setZoomControlsEnabled(false);
        settings.setAllGesturesEnabled(true);
        // setMyLocationEnabled throws SecurityException when location permission is missing.
        // Catching it lets the rest of the map setup go on without the location layer.
        try {
          map.setMyLocationEnabled(true);
        } catch (SecurityException ignored) {
        }
        map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
          @Override public void onCameraChange(CameraPosition cameraPosition) {
            markerManager.onCameraChange(cameraPosition);
            // This debounces camera moves: any pending message is dropped and a new one is sent
            // for 300 ms later. For example, changes at 0, 100 and 200 ms give a single check at
            // about 500 ms.
            messageHandler.removeMessages(MSG_UPDATE_VISIBLE);
            messageHandler.sendEmptyMessageDelayed(MSG_UPDATE_VISIBLE, 300);
          }
        });
        // The stored camera position sets both the first view and, through its target, the centre
        // of the first search.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(lastPosition));
        markerManager = new GeocacheMarkerManager(getActivity(), map, userAccount,
            mapPreferences, null);
        // The first search runs without the zoom and bounds checks that later searches pass
        // through in the handler.
        searchNearbyGeocaches(lastPosition.target);
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
          @Override public boolean onMarkerClick(Marker marker) {
            // Returning true below consumes every marker tap, so the map does not run its default
            // marker behaviour.
            selectedGeocache = markerManager.getGeocache(marker);
            if (selectedGeocache != null) {
              markerManager.clearSelection();
              markerManager.selectMarker(marker);
              showSummaryTray();
              dipOrDropButton.setEnabled(true);
            } else {
              // Markers that are not geocaches are left to the marker manager to handle.
              markerManager.handleMarkerClick(marker);
            }
            return true;
          }
        });

        MapConfig config = mapPreferences.getMapConfig();
        map.setMapType(config.getMapType());
        map.setMaxZoomPreference(config.getMaxZoom());
        // A tile overlay is added only when the map config supplies a tile URL. Otherwise only the
        // base map type is shown.
        if (config.getTileUrl() != null) {
          map.addTileOverlay(new TileOverlayOptions()
              .tileProvider(new MapTileProvider(config.getTileUrl(), getActivity(), picasso,
                  tileCache)));
        }
      }
    });
  }


  /**
   * Fills the tray for the selected geocache. The tray slides in only while it is not yet visible,
   * so later selections just update its content. Afterwards, the map's bottom padding is set to
   * the tray height.
   */
  private void showSummaryTray() {
    tray.showGeocache(selectedGeocache, false);
    tray.setTrackableDipDrop(selectedGeocache);
    if (tray.getVisibility() != View.VISIBLE) {
      // The tray starts one measured height below its place and slides up to zero over 500 ms,
      // speeding up as it goes.
      tray.setTranslationY(tray.getMeasuredHeight());
      ObjectAnimator animator = ObjectAnimator.ofFloat(tray, View.TRANSLATION_Y, 0);
      animator.setInterpolator(new AccelerateInterpolator());
      animator.setDuration(500);
      animator.start();
      tray.setVisibility(View.VISIBLE);
    }

    // update map padding to show marker above tray
    getMapAsync(new OnMapReadyCallback() {
      @Override public void onMapReady(GoogleMap googleMap) {
        // Bottom padding equal to the tray height keeps the map's visible area, and the selected
        // marker, above the tray.
        googleMap.setPadding(0, 0, 0, tray.getHeight());
      }
    });
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
      savedInstanceState) {
    // The map view is wrapped in TouchInterceptLayout and inserted at index 0 of the inflated
    // layout, so it is drawn beneath the banner, tray and other children.
    View mapView = super.onCreateView(inflater, container, savedInstanceState);
    FrameLayout touchInterceptLayout = new TouchInterceptLayout(getActivity());
    touchInterceptLayout.addView(mapView);

    ViewGroup rootView = (ViewGroup) inflater .inflate(R.layout.fragment_trackable_map, container,
            false);
    rootView.addView(touchInterceptLayout, 0);
    ButterKnife.bind(this, rootView);

    // The button label comes from the TrackableLogType that matches logTypeId.
    dipOrDropButton.setText(getString(TrackableLogType.fromId(logTypeId).logResId));
    dipOrDropButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (selectedGeocache != null) {
          Intent intent = TrackableLogComposeActivity.newIntent(getActivity(), logTypeId,
              trackableRefCode, trackableSecret, selectedGeocache.code);
          // The result is handled in onActivityResult under COMPOSE_TB_LOG_RC.
          startActivityForResult(intent, COMPOSE_TB_LOG_RC);
        }

      }
    });
    trackableName.setText(trackableLabel);
    return rootView;
  }

  /**
   * Builds the search around latLng. The chain takes each page's data, wraps every item in a
   * GeocacheStub and drops stubs that the user's filter settings exclude. It then measures the
   * farthest remaining stub and delivers the list with its bounding circle to onNext.
   */
  private void searchNearbyGeocaches(final LatLng latLng) {
    searchSubscription = geocacheService.search(
        300,
        0,
        latLng.latitude,
        latLng.longitude,
        0.0,
        5.0,
        0.0,
        5.0,
        false,
        false,
        Sort.DISTANCE,
        geocacheTypeIds.toArray(new Integer[geocacheTypeIds.size()]), null)
        .e(new f_2<PagedResponse<GeocacheListItem>, Iterable<GeocacheListItem>>() {
          @Override public Iterable<GeocacheListItem> call(PagedResponse<GeocacheListItem>
                                                            results) {
            // Only the items of the response page go on down the chain.
            return results.data;
          }
        })
        .f(new f_2<GeocacheListItem, GeocacheStub>() {
          @Override public GeocacheStub call(GeocacheListItem geocacheListItem) {
            return new GeocacheStub(geocacheListItem);
          }
        })
        .c(new f_2<GeocacheStub, Boolean>() {
          @Override public Boolean call(GeocacheStub geocacheStub) {
            // Filter settings are read again for each stub, so changes to them apply from the next
            // search.
            return !GeocacheFilters.isFiltered(userAccount, mapPreferences.getFilterSettings(),
                geocacheStub);
          }
        })
        .k()
        .d(new f_2<List<GeocacheStub>, f.d_2<Pair<List<GeocacheStub>, CircleBounds>>>() {
          @Override public f.d_2<Pair<List<GeocacheStub>, CircleBounds>> call(final List<GeocacheStub>
                                                                               results) {
            // the bounds radius is the distance to the farthest result
            return f.d_2.a(results)
                .a(-1.0, new f.c.g<Double, GeocacheStub, Double>() {
                  // Starting from -1.0, each step keeps the larger of the running maximum and this
                  // stub's distance in metres from the search centre. For example, stubs at 120 m
                  // and 850 m give 850. An empty list leaves -1.0, which onNext treats as no
                  // result.
                  @Override public Double a(Double prevMax, GeocacheStub stub) {
                    return Math.max(prevMax, SphericalUtil.computeDistanceBetween(latLng, stub
                        .latLng));
                  }
                })
                .f(new f_2<Double, Pair<List<GeocacheStub>, CircleBounds>>() {
                  @Override public Pair<List<GeocacheStub>, CircleBounds> call(Double radius) {
                    // Pairs the list with a circle of that radius around the search centre.
                    return new Pair<>(results, new CircleBounds(latLng, radius));
                  }
                });
          }
        })
        .b(f.h.a_2.c())
        .a(f.a.b.a_2.a())
        .b(new SimpleSubscriber() {
          // SimpleSubscriber hands over an untyped Object, so the value is cast back to the
          // list-and-bounds pair built above.
          @Override public void onNext(Object o) {
            @SuppressWarnings("unchecked")
            Pair<List<GeocacheStub>, CircleBounds> pair =
                (Pair<List<GeocacheStub>, CircleBounds>) o;

            List<GeocacheStub> geocaches = pair.first;
            CircleBounds bounds = pair.second;
            // Only a non-empty list with a real radius counts as success. Otherwise the old
            // markers and searchBounds stay in place and the banner shows NO_RESULTS.
            if (geocaches != null && !geocaches.isEmpty() && bounds.getRadius() != -1.0) {
              mapBanner.setVisibility(View.GONE);
              updateDipDropInfo(true);
              // searchBounds moves only on success, so after an empty or failed search the next
              // settled camera move outside the old circle searches again.
              searchBounds = bounds;
              // Markers from the previous area are cleared before the new results are added.
              markerManager.clearMarkers();
              markerManager.addGeocaches(geocaches);
            } else {
              mapBanner.setErrorState(MapBanner.ErrorState.NO_RESULTS);
            }
          }

          @Override public void onError(Throwable e) {
            // On error, searchBounds and the markers are left unchanged, and the banner shows
            // GENERAL_ERROR.
            mapBanner.setErrorState(MapBanner.ErrorState.GENERAL_ERROR);
            e.printStackTrace();
          }
        });
  }

  /**
   * With true, it shows a prompt that matches the VISIT or DROP log type. For any other type, the
   * view is made visible without new text. With false, the prompt is hidden.
   */
  private void updateDipDropInfo(boolean nearbyGeocachePopulated) {
    if (nearbyGeocachePopulated) {
      dipDropInfoTextView.setVisibility(View.VISIBLE);
      if (logTypeId == TrackableLogType.VISIT.id)
        dipDropInfoTextView.setText(getString(R.string
            .select_geocache_for_trackable_visit));
      else if (logTypeId == TrackableLogType.DROP.id)
        dipDropInfoTextView.setText(getString(R.string
            .select_geocache_for_trackable_drop));
    } else {
      // The handler calls this with false before each new search, so the prompt stays hidden until
      // results arrive.
      dipDropInfoTextView.setVisibility(View.GONE);
    }
  }

  @Override public void onStop() {
    super.onStop();
    // Unsubscribing stops search results from reaching the views after the fragment stops. Setting
    // the field to null keeps a later onStop from calling it twice.
    if (searchSubscription != null) {
      searchSubscription.unsubscribe();
      searchSubscription = null;
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // The application context is checked for null before it is cast and given to the ref watcher.
    if (GeoApplication.getContext() != null) {
      ((GeoApplication) GeoApplication.getContext()).getRefWatcher().watch(this);
    }
  }


  // re-runs the search when the camera settles outside the last searched area
  private static class MapMessageHandler extends Handler {
    private final WeakReference<BrateLinFragment> fragmentRef;

    public MapMessageHandler(WeakReference<BrateLinFragment> fragmentRef) {
      this.fragmentRef = fragmentRef;
    }

    /**
     * Messages arrive on the handler's thread. If the fragment has been collected, the message is
     * dropped.
     */
    @Override public void handleMessage(Message msg) {
      final BrateLinFragment fragment = fragmentRef.get();
      if (fragment != null) {
        if (msg.what == MSG_UPDATE_VISIBLE) {
          fragment.getMapAsync(new OnMapReadyCallback() {
            @Override public void onMapReady(GoogleMap map) {
              // Re-searches only above zoom 9.5, and only when no successful search has set
              // searchBounds yet or the camera centre has left that circle.
              if (map.getCameraPosition().zoom > 9.5 && (fragment.searchBounds == null
                      || !fragment.searchBounds.contains(map.getCameraPosition().target))) {
                // While the new search runs, the prompt is hidden and the banner is shown. A
                // successful onNext hides the banner again.
                fragment.updateDipDropInfo(false);
                fragment.mapBanner.setVisibility(View.VISIBLE);
                fragment.searchNearbyGeocaches(map.getCameraPosition().target);
              }
            }
          });
        }
      }
    }
  }

  /**
   * Every touch event goes straight to FrameLayout's own dispatch, so wrapping the map changes no
   * touch handling.
   */
  public class TouchInterceptLayout extends FrameLayout {

    public TouchInterceptLayout(Context context) {
      super(context);
    }

    @Override public boolean dispatchTouchEvent(MotionEvent event) {
      int actionMasked = event.getAction();
      switch (actionMasked) {
        default:
          return super.dispatchTouchEvent(event);
      }
    }
  }

  /**
   * When the compose screen returns RESULT_OK, the host activity gets RESULT_OK and finishes.
   * Every other result goes to the superclass.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == COMPOSE_TB_LOG_RC && resultCode == Activity.RESULT_OK) {
      getActivity().setResult(Activity.RESULT_OK);
      getActivity().finish();
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }
}
