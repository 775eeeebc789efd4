/*
 * Static setters that give MapDeciderFragment its two preference dependencies by direct field
 * assignment.
 */
package app.zalririx;

import app.prefs.ExperimentalFeaturePrefs;
import app.prefs.UserMapPrefs;

import com.pridetix.geocaching.intro.mainmap.map.MapDeciderFragment;

/**
 * injectMapDecider fills experimentalFeaturePrefs with ExperimentalFeaturePrefs; injectSettings fills
 * userMapPrefs.
 */
public final class MapDeciderInjector {
    /**
     * No null check is made; the argument replaces whatever the field held.
     */
    public static void injectMapDecider(MapDeciderFragment mapDeciderFragment, ExperimentalFeaturePrefs experimentalFeaturePrefs) {
        mapDeciderFragment.experimentalFeaturePrefs = experimentalFeaturePrefs;
    }

    public static void injectSettings(MapDeciderFragment mapDeciderFragment, UserMapPrefs userMapPrefs) {
        mapDeciderFragment.userMapPrefs = userMapPrefs;
    }
}
