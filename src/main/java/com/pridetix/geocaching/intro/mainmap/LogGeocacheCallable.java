/*
 * Binds a NeoMapFragment and a GeocacheUpdatedEvent at construction, so that a later no-argument
 * call returns fragment.getGeocacheForLog for that same event. Both fields are final, so one
 * instance serves exactly one event.
 */
package com.pridetix.geocaching.intro.mainmap;

import com.pridetix.geocaching.intro.loggeocache.LogGeocacheActivity;

public final class LogGeocacheCallable implements rx.l.f_2 {
    public final NeoMapFragment fragment;
    public final LogGeocacheActivity.GeocacheUpdatedEvent event;

    public LogGeocacheCallable(NeoMapFragment fragment, LogGeocacheActivity.GeocacheUpdatedEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public final Object call() {
        return fragment.getGeocacheForLog(event);
    }
}
