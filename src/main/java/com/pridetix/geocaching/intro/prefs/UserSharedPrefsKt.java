/*
 * Reads the user's stored map position from the preferences file named "...UserPreferences.NAME",
 * using the UserSharedPrefs argument's context and LatLngReader.
 */
package com.pridetix.geocaching.intro.prefs;

import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.util.SharedPrefsKt;

public final class UserSharedPrefsKt {

    public static final LatLng getUserLatLngSharedPref(UserSharedPrefs userPrefs) {
        return (LatLng) SharedPrefsKt.getSharedPrefs(userPrefs.getContext(), "com.pridetix.geocaching.intro.db.UserPreferences.NAME", LatLngReader.INSTANCE);
    }

}
