/*
 * Relays Android activity lifecycle callbacks to the ActivityCallbacks listeners held by the
 * SdkInitializer given at construction. Each of the seven overrides walks initializer.listeners in
 * iteration order and calls the matching listener method with the activity; the Bundle arguments
 * are not passed on. Each override reads ExperimentManager.enabled once before its loop, and when
 * it is true only the first listener is notified.
 */
package com.apptimize;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class ActivityLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {

    /**
     * Read on every callback rather than copied, so each dispatch sees whatever
     * initializer.listeners holds at that moment.
     */
    final SdkInitializer initializer;

    ActivityLifecycleDispatcher(SdkInitializer initializer) {

        this.initializer = initializer;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

        // Sampled once per callback, so the flag changing while listeners run does not change how
        // many are notified; with no listeners nothing is called.
        boolean shouldStop = ExperimentManager.enabled;
        for (ActivityCallbacks callback : initializer.listeners) {
            callback.created(activity);

            if (shouldStop) {
                break;
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

        boolean shouldStop = ExperimentManager.enabled;
        for (ActivityCallbacks callback : initializer.listeners) {
            callback.destroyed(activity);

            if (shouldStop) {
                break;
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

        boolean shouldStop = ExperimentManager.enabled;
        for (ActivityCallbacks callback : initializer.listeners) {
            callback.paused(activity);

            if (shouldStop) {
                break;
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

        boolean shouldStop = ExperimentManager.enabled;
        for (ActivityCallbacks callback : initializer.listeners) {
            callback.resumed(activity);

            if (shouldStop) {
                break;
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        // Only the activity is handed on; listeners never receive the outState bundle here, so
        // they cannot write saved state through this path.
        boolean shouldStop = ExperimentManager.enabled;
        for (ActivityCallbacks callback : initializer.listeners) {
            callback.saveState(activity);

            if (shouldStop) {
                break;
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

        boolean shouldStop = ExperimentManager.enabled;
        for (ActivityCallbacks callback : initializer.listeners) {
            callback.started(activity);

            if (shouldStop) {
                break;
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

        boolean shouldStop = ExperimentManager.enabled;
        for (ActivityCallbacks callback : initializer.listeners) {
            callback.stopped(activity);

            if (shouldStop) {
                break;
            }
        }
    }
}
