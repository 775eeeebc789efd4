/*
 * Writes dependencies directly into fields of a BrateLinFragment, with one static method per
 * field. Each one must run after the fragment exists and before its code reads that field.
 */
package app.bratelin;

import app.prefs.UserPrefs;
import app.remoteconfig.RemoteConfigDebugPrefs;

import app.state.ItemsStateHolder;

import com.pridetix.geocaching.intro.trackables.map.BrateLinFragment;

public final class BrateLinFragmentInjector {
    public static void injectX(
            BrateLinFragment i,
            ItemsStateHolder forYouPinsFlow) {
        i.forYouPinsFlow = forYouPinsFlow;
    }

    public static void injectY(
            BrateLinFragment i,
            RemoteConfigDebugPrefs analytics) {
        // The RemoteConfigDebugPrefs value is stored in the field named analytics.
        i.analytics = analytics;
    }

    public static void injectW(
            BrateLinFragment i,
            UserPrefs userSharedPrefs) {
        i.userSharedPrefs = userSharedPrefs;
    }
}
