/*
 * Static setters that place analytics, feature flag and view model factory dependencies into
 * MapLibreFragment fields.
 */
package app.zalririx;

import app.remoteconfig.RemoteConfigDebugPrefs;

import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo;
import com.pridetix.geocaching.intro.mainmap.map.MapLibreFragment;

public final class MapLibreInjector {
    public static void injectAnalyticsRepo(MapLibreFragment mapLibreFragment, AnalyticsRepo analyticsRepo) {
        mapLibreFragment.analyticsRepo = analyticsRepo;
    }

    /**
     * The remote config debug prefs are stored in featureFlags.
     */
    public static void injectDispatcher(MapLibreFragment mapLibreFragment, RemoteConfigDebugPrefs remoteConfigDebugPrefs) {
        mapLibreFragment.featureFlags = remoteConfigDebugPrefs;
    }

    /**
     * Stores the given factory object in vmFactory, unchecked.
     */
    public static void injectLifecycleOwner(MapLibreFragment mapLibreFragment, androidx.lifecycle.z0_2.c_2 factory) {
        mapLibreFragment.vmFactory = factory;
    }
}
