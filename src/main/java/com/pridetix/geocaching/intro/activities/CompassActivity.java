/*
 * Full-screen compass that shows the destination's coordinates, the user's live coordinates, the
 * distance and accuracy, and a compass view turned by heading. onCreate reads the destination,
 * title and code from the intent extras and fills the static texts, with 0,0 as the location
 * placeholder. onStart subscribes the location and heading streams through subscriptions4 and
 * registers a destination listener that updates the navigation state. onStop calls b() on the same
 * holder and removes that same listener, so the two must stay paired.
 */
package com.pridetix.geocaching.intro.activities;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.mapcache.MapStateStore;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.pridetix.geocaching.intro.GeoApplicationKt;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.location.CacheProximityTracker;
import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.location.OrientationSensorKt;
import com.pridetix.geocaching.intro.sharedprefs.FtueSuggestionFlowState;
import com.pridetix.geocaching.intro.util.FormatUtils;
import com.pridetix.geocaching.intro.util.LocationUtils;
import com.pridetix.geocaching.intro.views.FullCompassView;

import rx.subscriptions.b_2;

import subscribers.ActionCallback;

/**
 * Full screen compass activity that tracks the user's bearing to the current
 * destination.
 */
public class CompassActivity extends Activity implements FtueSuggestionFlowState {

  @BindView(R.id.target_component_lat)
  TextView coordDestLat;

  @BindView(R.id.target_component_long)
  TextView coordDestLong;

  @BindView(R.id.location_component_lat)
  TextView coordMyLat;

  @BindView(R.id.location_component_long)
  TextView coordMyLong;

  @BindView(R.id.title)
  TextView title;

  @BindView(R.id.distance)
  TextView distance;

  @BindView(R.id.accuracy)
  TextView accuracy;

  @BindView(R.id.compass)
  FullCompassView compassView;

  /**
   * Destination from the TARGET extra; it must be present, since onCreate and every distance
   * update dereference it.
   */
  private LatLng target;

  /**
   * Must be non-null by onStart, which reads its location stream and sets its listener.
   */
  LocationMonitor locationMonitor;

  /**
   * Supplies one of the location subscribers attached in onStart; it must be set before then.
   */
  CacheProximityTracker locationSettings;

  /**
   * Created once in onCreate and subscribed again on each onStart.
   */
  private rx.d_2<Float> headingObservable;

  /**
   * Collects everything subscribed in onStart so onStop can act on all of it through one call.
   */
  private final b_2 subscriptions4 = new b_2();

  /**
   * The extra keys written here must match the ones onCreate reads; destination travels as a
   * Parcelable.
   */
  public static Intent createIntent(Context context, LatLng destination, String compassTitle,
                                    String gcCode) {
    Intent intent = new Intent(context, CompassActivity.class);
    intent.putExtra("CompassActivity.TITLE", compassTitle);
    intent.putExtra("CompassActivity.TARGET", destination);
    intent.putExtra("CompassActivity.GC_CODE", gcCode);
    return intent;
  }

  /**
   * Kept so onStop removes exactly the instance onStart registered.
   */
  private LocationMonitor.DestinationListener locationListener;

  /**
   * Compared with the map's search query to decide whether this cache is being followed.
   */
  private String gcCode;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_compass);

    // Runs after super.onCreate, which has already injected the base class's fields.
    GeoApplicationKt.getAppComponent().injectCompassActivity(this);

    // Must follow setContentView so the bound views exist in the layout.
    ButterKnife.bind(this);

    // The action bar can be absent, so both calls are guarded.
    if (getSupportActionBar() != null) {
      getSupportActionBar().t(true);
      getSupportActionBar().u(0f);
    }

    target = getIntent().getParcelableExtra("CompassActivity.TARGET");
    String compassTitle = getIntent().getStringExtra("CompassActivity.TITLE");
    gcCode = getIntent().getStringExtra("CompassActivity.GC_CODE");

    headingObservable = OrientationSensorKt.orientationFlow(this);

    compassView.setDestination(target);

    // formatCoordinates returns latitude text at index 0 and longitude text at index 1.
    final String[] destParts =
      FormatUtils.formatCoordinates(this, target.latitude, target.longitude);
    coordDestLat.setText(destParts[0]);
    coordDestLong.setText(destParts[1]);

    // Shows 0,0 until the first location fix arrives.
    final String[] locParts = FormatUtils.formatCoordinates(this, 0, 0);
    coordMyLat.setText(locParts[0]);
    coordMyLong.setText(locParts[1]);

    title.setText(compassTitle);
  }

  /**
   * Update the compass display with a new location value
   *
   * @param loc the new location.
   */
  public void onLocationChanged(Location loc) {
    // Null fixes are ignored, leaving the previous values on screen.
    if (loc == null) {
      return;
    }

    final String[] locParts =
      FormatUtils.formatCoordinates(this, loc.getLatitude(), loc.getLongitude());
    coordMyLat.setText(locParts[0]);
    coordMyLong.setText(locParts[1]);

    // Great-circle distance in meters between the fix and the target, narrowed to float for
    // formatting.
    final float distanceFromMeters =
            (float) SphericalUtil.computeDistanceBetween(LocationUtils.toLatLng(loc), target);
    distance.setText(FormatUtils.formatDistance(this, distanceFromMeters, true));
    // The fix's accuracy radius, shown with a "+/- " prefix, so 5 meters displays as "+/- " plus
    // the formatted 5.
    accuracy.setText(
            String.format("+/- %s", FormatUtils.formatDistance(this, loc.getAccuracy(), true)));
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Keeps the display awake only while started; onStop clears the flag.
    setKeepScreenOn(true);
    // The same location stream feeds three subscriptions: the compass view, the text fields and
    // the proximity subscriber tagged "Compass".
    rx.d_2<Location> locationObservable = locationMonitor.getLocationObservable();

    subscriptions4.a(locationObservable.u0(compassView));

    subscriptions4.a(locationObservable.v0(new ActionCallback<Location>() {
      @Override
      public void onNext(Location ignored) {
        onLocationChanged(ignored);
      }
    }));

    subscriptions4.a(headingObservable.v0(new ActionCallback<Float>() {
      @Override
      public void onNext(Float ignored) {
        compassView.onHeadingChanged(ignored);
      }
    }));
    subscriptions4.a(locationObservable.v0(
            locationSettings.locationSubscriber("Compass", true)
    ));
    // Captured once per onStart; later changes to the search query are not seen until the next
    // start.
    final String currentGcCode = MapStateStore.INSTANCE.getSearchQuery();
    locationListener = l -> updateFollowingState(currentGcCode, l);
    locationMonitor.setListener(locationListener);
  }

  private void updateFollowingState(String currentGcCode, LatLng l) {
    // Following only when the query equals this screen's code; a null query means not following.
    boolean isFollowing = currentGcCode != null && currentGcCode.equals(gcCode);
    LocationMonitor.setNavigationState(this, isFollowing);
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Undoes onStart in the same order: screen flag, subscriptions, then listener.
    setKeepScreenOn(false);
    subscriptions4.b();
    locationMonitor.removeListener(locationListener);
  }

  @Override
  public String getNamespace() {
    // Returns this literal string as the preferences namespace.
    return "FtueSuggestionFlowState.NAMESPACE";
  }

  @Override
  public Context getPrefContext() {
    // The activity itself serves as the context for preference access.
    return this;
  }
}
