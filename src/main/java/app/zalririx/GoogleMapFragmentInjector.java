/*
 * Static setters that each write one dependency directly into a GoogleMapFragment field, with no
 * null checks.
 */
package app.zalririx;

import app.prefs.FilterPreferences;
import app.prefs.PrefsContextHolder;
import app.prefs.UserPrefs;
import app.remoteconfig.RemoteConfigDebugPrefs;

import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo;
import com.pridetix.geocaching.intro.mainmap.map.GoogleMapFragment;

public final class GoogleMapFragmentInjector {
    public static void injectAnalyticsRepo(GoogleMapFragment googleMapFragment, AnalyticsRepo analyticsRepo) {
        googleMapFragment.analyticsRepo = analyticsRepo;
    }

    /**
     * PrefsContextHolder goes into debugSharedPrefs.
     */
    public static void injectPreferences(GoogleMapFragment googleMapFragment, PrefsContextHolder prefsContextHolder) {
        googleMapFragment.debugSharedPrefs = prefsContextHolder;
    }

    /**
     * Stores the FilterPreferences instance as appSharedPrefs.
     */
    public static void injectNetworkMonitor(GoogleMapFragment googleMapFragment, FilterPreferences filterPreferences) {
        googleMapFragment.appSharedPrefs = filterPreferences;
    }

    /**
     * The remote config debug prefs land in remoteConfigSharedPrefs.
     */
    public static void injectDispatcher(GoogleMapFragment googleMapFragment, RemoteConfigDebugPrefs remoteConfigDebugPrefs) {
        googleMapFragment.remoteConfigSharedPrefs = remoteConfigDebugPrefs;
    }

    /**
     * UserPrefs is stored in userSharedPrefs.
     */
    public static void injectMapRepo(GoogleMapFragment googleMapFragment, UserPrefs userPrefs) {
        googleMapFragment.userSharedPrefs = userPrefs;
    }
}
