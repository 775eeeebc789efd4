/*
 * Lets the user choose a map location by typing an address, tapping a recent query, or using the
 * device's last known location. Typed or tapped queries go to the injected geocode service, and
 * the first result's coordinates come back on the subscriber. If the activity was started for a
 * result, those coordinates are returned to the caller in an Intent extra that getSearchLocation
 * reads. Otherwise it opens the main map centred on them at zoom 14. The Rx subscriptions made in
 * onStart and by each search call are kept in one shared container that onStop acts on.
 */
package com.pridetix.geocaching.intro.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.analytics.Analytics;
import com.pridetix.geocaching.intro.network.models.geocoding.GeocodeResponse;
import com.pridetix.geocaching.intro.network.services.GeocodeService;
import com.pridetix.geocaching.intro.preferences.MapPreferences;
import com.pridetix.geocaching.intro.injection.AppComponent;
import com.pridetix.geocaching.intro.location.LocationProvider;
import com.pridetix.geocaching.intro.reactive.SimpleSubscriber;
import com.pridetix.geocaching.intro.views.CustomSearchView;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SearchByLocationActivity extends Activity {

    /**
     * Both returnResult, which writes the extra, and getSearchLocation, which reads it, use this
     * key, so callers should read the result only through getSearchLocation.
     */
    private static final String EXTRA_SEARCH_LOCATION = "com.pridetix.geocaching.intro.activities.SearchByLocationActivity.SEARCH_LOCATION";

    /**
     * Holds the auto-complete subscription added in onStart plus one subscription per search call.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @BindView(R.id.textview_current_location)
    TextView mCurrentLocationTextView;

    @BindView(R.id.listview_recent_queries)
    ListView mRecentQueryListView;

    @BindView(R.id.layout_recent_queries)
    LinearLayout mRecentQuerylayout;

    @BindView(R.id.toolbar_search)
    Toolbar mToolbar;

    @BindView(R.id.custom_search_view)
    CustomSearchView mCustomSearchView;

    @BindView(R.id.search_autocomplete_textview)
    AppCompatAutoCompleteTextView mSearchAutoCompleteTextView;

    @Inject GeocodeService geocodeService;
    @Inject LocationProvider locationProvider;
    /**
     * Despite its name this is a MapPreferences store. It supplies the recent-search list for
     * showRecentQueries and records each query that geocodes successfully.
     */
    @Inject MapPreferences recentQueries;

    /**
     * For a caller handling this activity's result. getParcelableExtra returns null when the extra
     * is absent, for example after a cancelled search, so callers must handle null.
     */
    public static LatLng getSearchLocation(Intent data) {
        return (LatLng) data.getParcelableExtra(EXTRA_SEARCH_LOCATION);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geocache_search_by_location);
        // Injection has to run before showRecentQueries at the end of onCreate, because that
        // method reads recentQueries.
        AppComponent.getInstance().inject(this);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran just before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setElevation(2f);

        mSearchAutoCompleteTextView.setHint(getString(R.string.hint_search_by_location));

        mCustomSearchView.setOnQueryTextListener(new CustomSearchView.QueryTextListener() {
            // Returning true marks the submit as handled.
            @Override public boolean onQueryTextSubmit(String query) {
                search(query);
                return true;
            }
        });

        mCurrentLocationTextView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                useCurrentLocation();
            }
        });

        // Runs only once, at creation, so a query saved while this screen stays open does not
        // appear in the list until the activity is recreated.
        showRecentQueries();
    }

    @Override protected void onStart() {
        super.onStart();
        // Each event whose text is non-empty starts a search for that text, and empty text is
        // ignored. The subscription is added on every start and handed back to the container in
        // onStop.
        subscriptions.a(com.c.a.c.a_2.a(mSearchAutoCompleteTextView)
                .b(new SimpleSubscriber<com.c.a.c.d_2>() {
                    @Override public void onNext(com.c.a.c.d_2 event) {
                        if (event.a().getText().length() > 0) {
                            search(event.a().getText().toString());
                        }
                    }
                })
        );
    }

    @Override protected void onStop() {
        super.onStop();
        subscriptions.a();
    }

    /**
     * Reads preferences on each call to getRecentQueries. A null array hides the section, while an
     * empty array still shows the section with no rows.
     */
    private void showRecentQueries() {
        if (getRecentQueries() != null) {
            mRecentQuerylayout.setVisibility(View.VISIBLE);
            final ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.list_item_recent_query, getRecentQueries());
            mRecentQueryListView.setAdapter(adapter);
            mRecentQueryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked item is looked up in the same adapter by position, so the query
                    // searched is exactly the text shown in that row.
                    String query = (String) adapter.getItem(position);
                    search(query);
                }
            });
        } else {
            mRecentQuerylayout.setVisibility(View.GONE);
        }
    }

    private String[] getRecentQueries() {
        return recentQueries.getRecentLocationSearches();
    }

    /**
     * Relies only on the provider's last known location and asks for no new fix. When that is null
     * the user sees a toast and nothing is tracked or opened.
     */
    private void useCurrentLocation() {
        Location current = locationProvider.getLastLocation();
        if (current != null) {
            LatLng location = new LatLng(current.getLatitude(), current.getLongitude());
            Analytics.trackEvent("Current Location Search");
            // getCallingActivity is non-null only when this activity was started with
            // startActivityForResult, so a caller waiting for a result gets coordinates back
            // instead of a new map screen.
            if (getCallingActivity() != null) {
                returnResult(location);
            } else {
                openMap(location);
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.cannot_detect_location), Toast.LENGTH_LONG).show();
        }
    }

    private void returnResult(LatLng location) {
        Intent data = new Intent();
        data.putExtra(EXTRA_SEARCH_LOCATION, location);
        // RESULT_OK plus the extra, followed by finish, is what delivers the location to the
        // caller's onActivityResult.
        setResult(RESULT_OK, data);
        finish();
    }

    private void openMap(LatLng location) {
        CameraPosition.Builder cameraPositionBuilder = new CameraPosition.Builder();
        cameraPositionBuilder.target(location);
        cameraPositionBuilder.zoom(14);
        Intent mapIntent = MainActivity.createIntent(this, false, cameraPositionBuilder.build());
        android.support.v4.app.aa.b(this, mapIntent);
    }

    /**
     * The geocode response is checked for status "OK", then reduced to the first result's latitude
     * and longitude, then delivered to onNext or onError. query is final because onNext captures
     * it to save it as a recent search.
     */
    protected void search(final String query) {
        subscriptions.a(geocodeService.geocode(query)
                .b(new Action1<GeocodeResponse>() {
                    @Override public void call(GeocodeResponse geocodeResponse) {
                        checkStatus(geocodeResponse);
                    }

                    // A status other than "OK" reaches the subscriber's onError as IllegalStateException
                    public void checkStatus(GeocodeResponse response) {
                        if (!response.status.equals("OK")) {
                            throw new IllegalStateException();
                        }
                    }
                })
                .f(new Func1<GeocodeResponse, LatLng>() {
                    @Override
                    public LatLng call(GeocodeResponse geocodeResponse) {
                        return toLatLng(geocodeResponse);
                    }

                    public LatLng toLatLng(GeocodeResponse response) {
                        // Only the first match is used, and any further matches are ignored.
                        GeocodeResponse.GeocodeResult result = response.results.get(0);
                        return new LatLng(result.geometry.location.lat, result.geometry.location.lng);
                    }
                })
                .b(Schedulers.c())
                .a(AndroidSchedulers.a())
                .b(new SimpleSubscriber<LatLng>() {
                    @Override public void onNext(LatLng latLng) {
                        // The query is saved only after it geocodes successfully, so failed
                        // queries never enter the recent list.
                        recentQueries.addRecentLocationSearch(query);
                        if (getCallingActivity() != null) {
                            Analytics.trackEvent("Dip/Drop Location Search", new Analytics.AnalyticsParam("Result", "Success"));
                            returnResult(latLng);
                        } else {
                            Analytics.trackEvent("Location Search", new Analytics.AnalyticsParam("Result", "Success"));
                            openMap(latLng);
                        }
                    }

                    // The superclass handler runs first. Only IllegalStateException, which is the
                    // non-OK status case, records a "Failed" event and shows the bad-geocode
                    // message; other errors get only the superclass handling.
                    @Override public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof IllegalStateException) {
                            if (getCallingActivity() != null) {
                                Analytics.trackEvent("Dip/Drop Location Search", new Analytics.AnalyticsParam("Result", "Failed"));
                            } else {
                                Analytics.trackEvent("Location Search",  new Analytics.AnalyticsParam("Result", "Failed"));
                            }
                            showError(null, getString(R.string.error_bad_geocode));
                        }
                    }
                }));
    }

}
