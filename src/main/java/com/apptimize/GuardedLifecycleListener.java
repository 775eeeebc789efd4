/*
 * Wraps another lifecycle listener and forwards onPause, onActivityResumed and onActivityStarted
 * only while the gate is not disabled; a null gate forwards every call. Each method checks the
 * gate again after forwarding and, if it now reports disabled, calls CacheSort.clear().
 */
package com.apptimize;

import android.app.Activity;

/**
 * Forwards lifecycle callbacks to a listener unless the gate reports being disabled
 */
class GuardedLifecycleListener implements LifecycleListener
{

    private final ConfigCache gate;
    private final LifecycleListener listener;

    public GuardedLifecycleListener (ConfigCache gate, LifecycleListener listener)
    {

        this.gate = gate;
        this.listener = listener;
    }

    @Override
    public void onPause ()
    {

        if (gate != null && gate.isDisabled()) {
            return;
        }
        listener.onPause();
        // The gate is read again because it can report disabled once the delegate has run, and
        // only then is the cache cleared.
        if (gate != null && gate.isDisabled()) {
            CacheSort.clear();
        }
    }

    @Override
    public void onActivityResumed(Activity activity)
    {

        if (gate != null && gate.isDisabled()) {
            return;
        }
        listener.onActivityResumed(activity);
        if (gate != null && gate.isDisabled()) {
            CacheSort.clear();
        }
    }

    @Override
    public void onActivityStarted(Activity activity)
    {

        if (gate != null && gate.isDisabled()) {
            return;
        }
        listener.onActivityStarted(activity);
        if (gate != null && gate.isDisabled()) {
            CacheSort.clear();
        }
    }
}
