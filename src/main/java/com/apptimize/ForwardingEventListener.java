/*
 * Adapts an EventTracker to the EventSink2 interface and holds no state besides that tracker.
 * Tracked events pass unchanged to trackEvent, and dispatchAfter hands its timestamp to
 * sendTimestamp.
 */
package com.apptimize;

import java.util.Map;

class ForwardingEventListener implements EventSink2 {
    final EventTracker outer;

    private ForwardingEventListener(EventTracker eventTracker) {
        outer = eventTracker;
    }

    @Override // com.apptimize.EventSink2
    public void track(String str, EventData eventData, Map<String, Object> map) {
        outer.trackEvent(str, eventData, map);
    }

    @Override // com.apptimize.EventSink2
    public void dispatchAfter(long timestamp) {
        outer.sendTimestamp(timestamp);
    }
}
