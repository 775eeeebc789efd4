/*
 * Shows a map fragment for a trackable log and lets the user move the map to a searched place.
 * createIntent packs a log type id and the trackable's name, reference code and secret under
 * private keys, and onCreate reads them back to build a BrateLinFragment that it adds under a
 * fixed tag. The search menu item starts SearchByLocationActivity for a result. A successful
 * result becomes a LatLng, and moveToLocation finds the fragment again by that tag to move its
 * camera.
 */
package com.pridetix.geocaching.intro.activities;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.fragments.BrateLinFragment;

public class BrateLinActivity extends Activity {

    /**
     * These four keys are shared by createIntent and onCreate, so a key changed in one place must
     * change in the other.
     */
    private final static String TB_NAME = "com.pridetix.geocaching.intro.activities.BrateLinActivity.TB_NAME";
    private final static String TB_REFCODE = "com.pridetix.geocaching.intro.activities.BrateLinActivity.TB_REFCODE";
    private final static String TB_SECRET = "com.pridetix.geocaching.intro.activities.BrateLinActivity.TB_SECRET";
    private final static String LOG_TYPE_ID = "com.pridetix.geocaching.intro.activities.BrateLinActivity.LOG_TYPE_ID";

    /**
     * Request code that lets onActivityResult tell the search result apart from any other result.
     */
    private static final int REQUEST_SEARCH_LOCATION = 1000;

    com.pridetix.geocaching.intro.settings.AppSettings appSettings;

    com.pridetix.geocaching.intro.preferences.MapPreferences mapPreferences;

    com.pridetix.geocaching.intro.location.LocationProvider locationProvider;

    public static Intent createIntent(Context context, int logTypeId, String trackableInternalName, String trackableRefCode, String trackableSecret) {
        Intent intent = new Intent(context, BrateLinActivity.class);
        intent.putExtra(LOG_TYPE_ID, logTypeId);
        intent.putExtra(TB_NAME, trackableInternalName);
        intent.putExtra(TB_REFCODE, trackableRefCode);
        intent.putExtra(TB_SECRET, trackableSecret);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before any layout or fragment work.
        com.pridetix.geocaching.intro.injection.Initializer.createComponent().inject(this);
        setContentView(R.layout.activity_trackable_map);
        getSupportActionBar().setElevation(0);

        Bundle extras = getIntent().getExtras();
        // getInt yields 0 and getString yields null when a key is absent.
        BrateLinFragment brateLinFragment = BrateLinFragment
                .newInstance(extras.getInt(LOG_TYPE_ID), extras.getString(TB_NAME), extras.getString(TB_REFCODE), extras.getString(TB_SECRET));
        // The tag "trackable_dip_drop_map_fragment" must match the lookup in moveToLocation.
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, brateLinFragment, "trackable_dip_drop_map_fragment").commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_trackable_map, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            openSearch();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openSearch() {
        Intent intent = new Intent(this, SearchByLocationActivity.class);
        startActivityForResult(intent, REQUEST_SEARCH_LOCATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled search, or a result for another request, leaves the map where it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SEARCH_LOCATION) {
                com.google.android.gms.maps.model.LatLng loc = SearchByLocationActivity.getSearchLocation(data);
                moveToLocation(loc);
            }
        }
    }

    private void moveToLocation(final LatLng latLng) {
        FragmentManager fragmentManager = getFragmentManager();
        BrateLinFragment mapFragment = (BrateLinFragment) fragmentManager.findFragmentByTag("trackable_dip_drop_map_fragment");
        // getMapAsync runs the callback once the map is ready, so the move works even if the map
        // is still loading.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // moveCamera jumps at once without animation, centring on the searched point at
                // zoom level 14.
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().target(latLng).zoom(14).build()));
            }
        });
    }
}
