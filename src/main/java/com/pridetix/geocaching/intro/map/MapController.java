package com.pridetix.geocaching.intro.map;

import android.app.Activity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.pridetix.geocaching.intro.fetch.GeocacheNavigator;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.map.annotators.GeocacheClusteringAnnotator;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.pridetix.geocaching.intro.types.GeocacheStub;
import com.pridetix.geocaching.intro.types.LegacyGeocache;
import com.pridetix.geocaching.intro.util.GeocacheUtils;

import java.util.Set;

public class MapController {

    public interface GeocacheOpenListener {
        void open(String code, LegacyGeocache.GeocacheType type);
    }

    private final UserProfile userSession;
    private final UserPreferences locationState;

    // opening and selection handling
    private final GeocacheOpenListener listener;
    private final GeocacheNavigator selectedHolder;

    // visual controller
    private final GeocacheClusteringAnnotator markerManager;

    /**
     * Wires up clusters and geocache selection on the given map.
     *
     * @param activity             the context in which this is happening
     * @param geocacheOpenListener the listener calling-code to be triggered when user signals a
     *                             desire to open a geocache
     * @param googleMap            the map to annotate
     * @param userSession          the current user
     * @param cameraPosition       the camera position to initialize the map with
     * @param selectedHolder       holds the selected geocache
     * @param locationState        preferences providing the unlock settings
     */
    public MapController(Activity activity, GeocacheOpenListener geocacheOpenListener,
                         GoogleMap googleMap, UserProfile userSession, CameraPosition cameraPosition,
                         GeocacheNavigator selectedHolder, UserPreferences locationState) {
        this.listener = geocacheOpenListener;
        this.userSession = userSession;
        this.selectedHolder = selectedHolder;
        this.locationState = locationState;

        markerManager =
                new GeocacheClusteringAnnotator(activity, googleMap, userSession, locationState, selectedHolder);

        // Tapping empty map reclusters the markers and drops the selection.
        googleMap.setOnMapClickListener(latLng -> {
            markerManager.recluster();
            selectedHolder.clear();
        });

        // A marker with no geocache behind it is treated as a cluster marker.
        googleMap.setOnMarkerClickListener(clickedMarker -> {
            GeocacheStub target = markerManager.getCacheForMarker(clickedMarker);
            if (target != null) {
                handleMarkerTap(clickedMarker, markerManager, target);
            } else {
                // cluster
                markerManager.onClusterMarkerClick(clickedMarker);
            }
            // Returning true consumes the tap, so the map's default marker-click behaviour does
            // not run.
            return true;
        });

        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    public void showGeocache(GeocacheStub geocacheStub) {
        markerManager.updateMarker(geocacheStub);
    }

    public void showGeocaches(Set<GeocacheStub> geocacheStubs) {
        markerManager.clear();
        markerManager.annotate(geocacheStubs);
        GeocacheStub selectedGeocache = selectedHolder.getSelectedGeocache();
        // Drops a selection that is not part of the newly shown set.
        if (selectedGeocache != null && !geocacheStubs.contains(selectedGeocache)) {
            selectedHolder.clear();
        }
    }

    /**
     * Returns true only when a selection existed and was cleared.
     */
    public boolean dismissSelection() {
        GeocacheStub selectedGeocache = selectedHolder.getSelectedGeocache();
        if (selectedGeocache != null) {
            markerManager.recluster();
            selectedHolder.clear();
            return true;
        } else {
            return false;
        }
    }

    private void handleMarkerTap(Marker clickedMarker,
                                 GeocacheClusteringAnnotator markerManager,
                                 GeocacheStub clickedStub) {
        // get the currently selected cache, if any
        GeocacheStub selected = selectedHolder.getSelectedGeocache();
        // re-cluster markers
        markerManager.recluster();
        // look up the tapped item again after re-clustering
        GeocacheStub stubForSelectedMarker = markerManager.getStubForMarker(clickedMarker);
        // Compared by code, so a different instance of the selected geocache still counts as the
        // selection. The stub selected is the one looked up after reclustering.
        if (selected == null || !clickedStub.code.equals(selected.code)) {
            // no cache is currently selected or the tapped geocache is not selected.
            selectedHolder.select(stubForSelectedMarker);
        } else {
            // there's a selected cache and the tapped cache is it. This may prompt the callback
            // to open the cache
            boolean unlocked = GeocacheUtils.isVisible(userSession, locationState.getUnlockSettings(), clickedStub);
            // A second tap on the selected geocache opens it only when it is not unlocked.
            if (!unlocked) {
                listener.open(clickedStub.code, clickedStub.type);
            }
        }
    }

    public void focusGeocache(GeocacheStub stub) {
        Marker marker = markerManager.getMarkerForCache(stub);
        if (marker != null) {
            // re-cluster markers
            markerManager.recluster();
            // look up the item for the marker again after re-clustering
            markerManager.getStubForMarker(marker);
        }
    }
}
