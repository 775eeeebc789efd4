/*
 * Static setters, each writing one dependency straight into a package-visible field of
 * MapTypeSelectionFragment. No argument is checked, so a null is stored as given.
 */
package com.pridetix.geocaching.intro.map.type;

import androidx.lifecycle.ViewModelProvider;

import app.prefs.ExperimentalFeaturePrefs;
import app.prefs.UserMapPrefs;
import app.remoteconfig.RemoteConfigDebugPrefs;

public final class MapTypeSelectionFragmentInjector {
    /**
     * Overwrites any earlier value, so calling this twice keeps only the second argument.
     */
    public static void injectUserMapPrefs(MapTypeSelectionFragment mapTypeSelectionFragment, UserMapPrefs userMapPrefs) {
        mapTypeSelectionFragment.userMapPrefs = userMapPrefs;
    }

    /**
     * The remoteConfigDebugPrefs field gets a RemoteConfigDebugPrefs instance, as the parameter type shows.
     */
    public static void injectRemoteConfigDebugPrefs(MapTypeSelectionFragment mapTypeSelectionFragment, RemoteConfigDebugPrefs remoteConfigDebugPrefs) {
        mapTypeSelectionFragment.remoteConfigDebugPrefs = remoteConfigDebugPrefs;
    }

    /**
     * The ExperimentalFeaturePrefs instance is stored in the field named mapFeatures, not in a
     * field named after its type.
     */
    public static void injectMapFeatures(MapTypeSelectionFragment mapTypeSelectionFragment, ExperimentalFeaturePrefs experimentalFeaturePrefs) {
        mapTypeSelectionFragment.mapFeatures = experimentalFeaturePrefs;
    }

    public static void injectVmFactory(MapTypeSelectionFragment mapTypeSelectionFragment, ViewModelProvider.Factory factory) {
        mapTypeSelectionFragment.vmFactory = factory;
    }
}
