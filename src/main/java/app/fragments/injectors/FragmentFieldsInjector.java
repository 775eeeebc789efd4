/*
 * Three static setters fill GeotourGeocachesFragment fields by direct assignment: injectCaManager
 * sets presenter, injectRemoteConfig sets imageLoader and injectGeocache sets user. Each call
 * overwrites the previous value, and null is stored unchanged.
 */
package app.fragments.injectors;

import app.remoteconfig.RemoteConfigDebugPrefs;

import geotours.GeotourGeocachesBase;

import com.pridetix.geocaching.intro.fragments.GeotourGeocachesFragment;
import com.pridetix.geocaching.intro.model.CurrentUser;

public final class FragmentFieldsInjector {
    public static void injectCaManager(GeotourGeocachesFragment instance, GeotourGeocachesBase manager) {
        instance.presenter = manager;
    }

    public static void injectRemoteConfig(GeotourGeocachesFragment instance, RemoteConfigDebugPrefs value) {
        instance.imageLoader = value;
    }

    public static void injectGeocache(GeotourGeocachesFragment instance, CurrentUser value) {
        instance.user = value;
    }
}
