/*
 * Holds the geocache being navigated to and announces changes on an Otto bus. setGeocache stores
 * the cache, posts a SelectedEvent and, when the cache has no found date, hands its position to
 * the LocationMonitor; clearGeocache nulls the field, posts a ClearEvent and clears the
 * destination.
 */
package com.pridetix.geocaching.intro.model;

import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLogger;
import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.types.GeocacheStub;

/**
 * Facade holding the geocache currently being navigated to. Its position is handed to a LocationMonitor as the
 * destination.
 */
public class GeocacheNavigator {

    private final com.squareup.otto.Bus eventBus;
    private GeocacheStub geocache;
    private final LocationMonitor locationMonitor;

    public GeocacheNavigator(com.squareup.otto.Bus eventBus, LocationMonitor locationMonitor) {
        this.eventBus = eventBus;
        this.locationMonitor = locationMonitor;
    }

    public GeocacheStub getGeocache() {
        // A missing selection is only logged, so callers still receive null and must handle it.
        if (geocache == null) {
            CrashlyticsLogger.logDebug("Navigator", "Requested geocache from Navigator and got null");
        }
        return geocache;
    }

    public void setGeocache(GeocacheStub geocacheStub) {
        this.geocache = geocacheStub;
        // Passing null clears the field silently: no event is posted and the monitor keeps its old
        // destination, unlike clearGeocache.
        if (geocacheStub != null) {
            eventBus.post(new SelectedEvent(geocacheStub));
            // For an already found cache, the previous destination stays in place.
            if(geocacheStub.getFoundDate() == null)
                locationMonitor.setDestination(geocacheStub.getPosition());
        }
    }

    public void clearGeocache(){
        geocache = null;
        eventBus.post(new ClearEvent());
        locationMonitor.setDestination(null);
    }

    public static class SelectedEvent {
        public final GeocacheStub geocache;
        private SelectedEvent(GeocacheStub gc) {
            this.geocache = gc;
        }
    }

    public static class ClearEvent {
        private ClearEvent() {
        }
    }
}
