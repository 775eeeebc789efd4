/*
 * Reacts to lifecycle callbacks for an ExperimentManager2 and does nothing once the manager's
 * closed flag is set. Starts and pauses refresh the event tracker's store and call
 * adjustVisibility with 1. A stop sends keys, stops the dispatcher and calls adjustVisibility with
 * -1. A start may also persist empty config maps before adjusting.
 */
package com.apptimize;

import android.app.Activity;

import java.util.Collections;
import java.util.Map;

class ActivityForegroundTracker implements LifecycleListener {
    final ExperimentManager2 outer;

    ActivityForegroundTracker(ExperimentManager2 experimentManager) {
        outer = experimentManager;
    }

    @Override // com.apptimize.LifecycleListener
    public void onActivityStarted(Activity activity) {
        if (outer.closed) {
            return;
        }
        outer.eventTracker.refreshStore();
        // Empty maps are persisted when the manager is not enabled, or when
        // AppUtils.isExplicitlyEnabled returns true for this activity. The same immutable empty
        // map is passed as both arguments.
        if (!outer.enabled || AppUtils.isExplicitlyEnabled(activity)) {
            ExperimentManager2 experimentManager2 = outer;
            Map map = Collections.EMPTY_MAP;
            experimentManager2.persistConfig(map, map);
        }
        outer.adjustVisibility(1);
    }

    @Override // com.apptimize.LifecycleListener
    public void onActivityPaused(Activity activity) {
        if (outer.closed) {
            return;
        }
        outer.eventTracker.refreshStore();
        outer.adjustVisibility(1);
    }

    @Override // com.apptimize.LifecycleListener
    public void onActivityStopped() {
        if (outer.closed) {
            return;
        }
        outer.eventTracker.sendKeys();
        outer.dispatcher.stop();
        outer.adjustVisibility(-1);
    }
}
