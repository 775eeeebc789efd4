/*
 * Lifecycle source that hands trackers on to an optional ViewTracker sink, doing nothing when none
 * is set, and collects activity callbacks in a list.
 */
package com.apptimize;

import java.util.List;

public class EventForwarder implements LifecycleSource {
    private static final String TAG = "";
    private List<ActivityCallbacks> items;
    private ViewTracker sink;

    @Override
    public void forward(LifecycleTracker cb) {
        ViewTracker sink = this.sink;
        if (sink != null) {
            sink.forward(cb);
        }
    }

    @Override
    public void add(ActivityCallbacks cb) {
        items.add(cb);
    }
}
