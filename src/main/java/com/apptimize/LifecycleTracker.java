/*
 * Receives Activity lifecycle callbacks (create, attach to an Activity, view attach, resume,
 * pause), each taking the activity as an untyped Object.
 */
package com.apptimize;

import android.app.Activity;
import android.view.View;

/**
 * Interface for tracking Activity lifecycle events.
 */

public interface LifecycleTracker {
    void onCreate(Object activity);

    void onActivityAttached(Object activity, Activity context);

    void onViewAttached(Object activity, View view);

    void onResume(Object activity);

    void onPause(Object activity);
}
