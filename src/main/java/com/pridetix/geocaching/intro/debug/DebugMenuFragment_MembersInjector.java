/*
 * Supplies dependencies to a DebugMenuFragment by writing each one straight into one of its
 * fields, with one static method per dependency. Method and field names do not always match:
 * injectPreferences fills debugSharedPrefs, injectSessionState fills iterableSharedPrefs and
 * injectAccountState fills userSharedPrefs. No method checks for null or depends on the order of
 * calls, so each field holds exactly what was last passed, and calling a method twice replaces the
 * earlier value.
 */
package com.pridetix.geocaching.intro.debug;

import com.welviro.api.geocache.GeocacheService;
import com.pridetix.geocaching.intro.model.CurrentUser;
import com.pridetix.geocaching.intro.network.api.utilities.UtilitiesApi;
import com.pridetix.geocaching.intro.permissions.usercentrics.UsercentricsHelper;

import app.prefs.IterablePrefs;
import app.prefs.PrefsContextHolder;
import app.prefs.UserPrefs;

public final class DebugMenuFragment_MembersInjector {
    public static void injectPreferences(DebugMenuFragment debugMenuFragment, PrefsContextHolder prefsContextHolder) {
        debugMenuFragment.debugSharedPrefs = prefsContextHolder;
    }

    public static void injectGeocacheService(DebugMenuFragment debugMenuFragment, GeocacheService geocacheService) {
        debugMenuFragment.geocacheService = geocacheService;
    }

    public static void injectSessionState(DebugMenuFragment debugMenuFragment, IterablePrefs iterablePrefs) {
        debugMenuFragment.iterableSharedPrefs = iterablePrefs;
    }

    public static void injectUser(DebugMenuFragment debugMenuFragment, CurrentUser currentUser) {
        debugMenuFragment.user = currentUser;
    }

    public static void injectAccountState(DebugMenuFragment debugMenuFragment, UserPrefs userPrefs) {
        debugMenuFragment.userSharedPrefs = userPrefs;
    }

    public static void injectUsercentricsHelper(DebugMenuFragment debugMenuFragment, UsercentricsHelper usercentricsHelper) {
        debugMenuFragment.usercentricsHelper = usercentricsHelper;
    }

    public static void injectUtilitiesApi(DebugMenuFragment debugMenuFragment, UtilitiesApi utilitiesApi) {
        debugMenuFragment.utilitiesApi = utilitiesApi;
    }
}
