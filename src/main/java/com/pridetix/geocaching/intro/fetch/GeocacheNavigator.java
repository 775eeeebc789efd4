/*
 * Holds the selected geocache and keeps eventBus and the location monitor in step: select hands
 * over a SelectedEvent and, for a geocache with no found date, targets its position, while clear
 * sends a ClearedEvent and removes the target.
 */
package com.pridetix.geocaching.intro.fetch;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.compass.LocationMonitor;
import com.pridetix.geocaching.intro.types.GeocacheStub;

/**
 * Class that represents the application state of having a geocache we're interested in.
 */

public class GeocacheNavigator {

    private final g.f.a.b eventBus;
    private final LocationMonitor mapController;
    private GeocacheStub selectedGeocache;

    public GeocacheNavigator(g.f.a.b bus, LocationMonitor controller) {
        eventBus = bus;
        mapController = controller;
    }

    /**
     * Passing null only clears the field; unlike clear, it sends no event and leaves the monitor's
     * target as it was.
     */
    public void select(GeocacheStub geocache) {
        selectedGeocache = geocache;

        if (null != geocache) {
            eventBus.a(new SelectedEvent(geocache));

            if (null == geocache.getFoundDate()) {
                LatLng position = geocache.getPosition();
                mapController.setTarget(position);
            }
        }
    }

    public void clear() {
        selectedGeocache = null;
        eventBus.a(new ClearedEvent());
        // The cast picks the LatLng overload of setTarget for the null argument.
        mapController.setTarget((LatLng) null);
    }

    public GeocacheStub getSelectedGeocache() {
        // A null selection is logged to Crashlytics but still returned, so callers must handle
        // null.
        if (null == selectedGeocache) {
            Crashlytics.getInstance().core.log("Requested geocache from Navigator and got null");
        }
        return selectedGeocache;
    }

    public static class SelectedEvent {

        public final GeocacheStub geocache;

        private SelectedEvent(GeocacheStub geocache) {
            this.geocache = geocache;
        }
    }

    public static class ClearedEvent {
        private ClearedEvent() {
        }
    }
}
