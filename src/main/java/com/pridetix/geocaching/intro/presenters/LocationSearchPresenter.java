/*
 * Implements the search hooks of BaseSearchPresenter for place lookups. searcher sends the typed
 * query to the geocode service. onItemLoaded stores the query as a recent location and passes the
 * result's coordinates to the view. onErrorLoading turns a failure into a lookup error code.
 * getCurrentLocationFromLocationMonitor is a second route that takes one fix from the location
 * monitor instead of a query. Each result reaches the view through showLoading, whose return may
 * be null and is checked every time.
 */
package com.pridetix.geocaching.intro.presenters;

import android.content.Intent;
import android.location.Location;

import com.welviro.api.geocode.GeocodeService;
import com.welviro.api.type.GeocodeResponse;
import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.analytics.localytics.Analytics;
import com.pridetix.geocaching.intro.db.UserPreferences;
import com.pridetix.geocaching.intro.compass.LocationMonitor;
import com.pridetix.geocaching.intro.contract.CodeLookupError;
import com.pridetix.geocaching.intro.mvp.SearchMvp;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;

import java.util.concurrent.TimeUnit;

import retrofit.RetrofitError;
import rx.Observable;

public final class LocationSearchPresenter
    extends BaseSearchPresenter<GeocodeResponse, SearchMvp.LocationSearchView> {

  /**
   * Static helper instance that reads a LatLng extra back out of an Intent.
   */
  public static final Companion Companion = new Companion();

  private final GeocodeService geocodeService;
  private final UserPreferences userPrefs;

  public LocationSearchPresenter(GeocodeService locationService, UserPreferences userPrefs) {
    this.geocodeService = locationService;
    this.userPrefs = userPrefs;
  }

  @Override protected Observable<GeocodeResponse> searcher(String query) {
    return geocodeService.geocodeSearch(query, true);
  }

  @Override protected String[] getRecent() {
    // Read from the same userPrefs store that onItemLoaded adds successful queries to.
    return userPrefs.getRecentLocations();
  }

  @Override protected void onItemLoaded(String query, GeocodeResponse item) {
    // The query is saved only once a result has arrived, so onErrorLoading never adds a failed
    // search to the recent list.
    userPrefs.addRecentLocation(query);
    // The coordinates are copied into a maps LatLng because that is the type showLocation takes.
    LatLng latLng = new LatLng(item.coordinates.latitude, item.coordinates.longitude);
    SearchMvp.LocationSearchView view = showLoading();
    if (view != null) view.showLocation(latLng);
  }

  @Override protected void onErrorLoading(Throwable e) {
    // a 404 response means the searched location could not be resolved
    if (e instanceof RetrofitError && ((RetrofitError) e).getResponse() != null &&
        ((RetrofitError) e).getResponse().getStatus() == 404) {
      SearchMvp.LocationSearchView view = showLoading();
      if (view != null) view.showLookupError(CodeLookupError.INVALID_CODE);
    } else {
      // Any other failure maps to GENERAL, including a RetrofitError that has no response or has a
      // status other than 404.
      SearchMvp.LocationSearchView view = showLoading();
      if (view != null) view.showLookupError(CodeLookupError.GENERAL);
    }
  }

  public final void getCurrentLocationFromLocationMonitor(LocationMonitor locationMonitor) {
    // The event is tagged before the location is requested, so it is counted even when no fix
    // arrives.
    Analytics.tagEvent("Current Location Search");
    locationMonitor.getLocationObservable()
        .c(10L, TimeUnit.SECONDS)
        .take(1)
        .a(new SimpleSubscriber<Location>() {

          @Override public void onNext(Location location) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            SearchMvp.LocationSearchView view = showLoading();
            if (view != null) view.showLocation(latLng);
          }
        });
  }

  /**
   * Left empty, so the empty-state button does nothing on this screen.
   */
  @Override public void onEmptyButtonClick() {
  }

  @Override public void onRecentSearchClick(String search) {
    // Reuses the stored search text as the current query through the base class, rather than
    // showing a saved result.
    setQuery(search);
  }

  public static final class Companion {

    private Companion() {
    }

    /**
     * getParcelableExtra returns null when the Intent has no extra under this key, so callers must
     * handle null.
     */
    public final LatLng getSearchLatLng(Intent intent) {
      return intent.getParcelableExtra(
          "com.pridetix.geocaching.intro.activities.LocationSearchActivity.SEARCH_LOCATION");
    }
  }
}
