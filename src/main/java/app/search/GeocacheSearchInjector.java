/*
 * Static field injection for GeocacheSearchActivity: each method writes one dependency straight
 * into a field of the given activity. The activity lives in another package, so those fields must
 * be public for these assignments to compile.
 */
package app.search;

import app.remoteconfig.RemoteConfigDebugPrefs;

import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.search.geocachesearch.GeocacheSearchActivity;

public final class GeocacheSearchInjector {
    public static void injectLocationMonitor(GeocacheSearchActivity instance,
                                             LocationMonitor locationMonitor) {
        instance.locationMonitor = locationMonitor;
    }

    public static void injectSearchDelegate(GeocacheSearchActivity instance,
                                            RemoteConfigDebugPrefs debugPrefs) {
        // The RemoteConfigDebugPrefs argument is stored in the searchDelegate field, so that
        // field's declared type must accept it.
        instance.searchDelegate = debugPrefs;
    }
}
