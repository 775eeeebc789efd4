/*
 * Holds an enabled flag that is persisted in preferences and reported as a status code (1 or 0)
 * through an event binding. It also answers connectivity queries from Android's
 * ConnectivityManager. The constructor binds the reporter to the provider's store and loads the
 * stored flag. It then applies any given default, which reports and persists the flag again.
 * Connectivity answers are cached in static fields shared by all instances and recomputed at most
 * once per second of elapsed realtime.
 */
package com.apptimize;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkState implements SyncTarget {
    private static final String TAG = NetworkState.class.getSimpleName();
    private final Context appContext;
    private Provider settings;
    private boolean enabled = false;
    private ExperimentHandler reporter;
    /**
     * Static cache of the last connectivity answer, returned unchanged between re-checks.
     */
    private static boolean networkUnavailable;
    public static Long lastCheckTime = null;

    public NetworkState(Context context, Boolean defaultValue, Provider provider) {
        appContext = context.getApplicationContext();

        settings = provider;

        try {
            // If the reflective method lookup fails, the error is logged and reporter stays null.
            this.reporter = new BindingBuilder(this)
                    .addMethod("", NetworkState.class.getDeclaredMethod("", Boolean.TYPE))
                    .bindTo(provider.getStore());
        } catch (NoSuchMethodException exc) {
            Logger2.errorThrown(TAG, "", exc);
        }

        this.enabled = PreferenceStore.getInstance().getBoolean(context, "", false);
        // A non-null default overrides the stored value and goes through setEnabled, so it is also
        // reported and saved.
        if (defaultValue != null) {
            setEnabled(defaultValue);
        }
    }


    private synchronized void setEnabledInternal(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    @Override
    public void start() {

    }

    @Override
    public synchronized long getStatusCode() {
        return enabled ? 1l : 0l;
    }

    @Override
    public void reset() {

    }

    @Override
    public void stop() {

    }

    public synchronized boolean checkConnectivity() {
        // While enabled, the system is not queried and true is returned directly.
        if (enabled) {
            Logger2.debug(TAG, "");
            return true;
        }
        return isNetworkAvailable(appContext, settings.getMonitor());
    }

    public synchronized void setEnabled(boolean enabled) {
        setEnabledInternal(enabled);
        reporter.sendEvent("", getStatusCode(), enabled);
        PreferenceStore.getInstance().put(appContext, "", enabled);
    }

    /**
     * As a static synchronized method it locks on the class, so concurrent callers from any
     * instance share one cache update.
     */
    public synchronized static boolean isNetworkAvailable(Context context, ServerClock monitor) {

        long currentTime = monitor.getElapsedRealtime();

        if(lastCheckTime == null || currentTime >= (lastCheckTime + 1000)) { // Re-check at most once per second

            // Query in case we have network connection
            if (context.getApplicationContext().checkCallingOrSelfPermission("") == PackageManager.PERMISSION_GRANTED) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService("");
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

                if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                    networkUnavailable = false;
                } else {
                    Logger2.debug(TAG, "");
                    networkUnavailable = true;
                }
            } else {
                // Without the permission the cache is set to false, the same value a connected
                // network produces.
                networkUnavailable = false;
            }

            // The timestamp is stamped only after a real check, so later calls within 1000 ms
            // reuse the cache. For example, a check at 5000 serves calls up to 5999.
            lastCheckTime = currentTime;
        }

        return networkUnavailable;
    }
}
