/*
 * Turns two float entries of a preferences object into a map LatLng, as one shared function for
 * preference helpers.
 */
package com.pridetix.geocaching.intro.prefs;

import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLng;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/* Reads the last stored map position, defaulting to 0,0. */
final class LatLngReader extends Lambda<LatLng> implements Function1<SharedPreferences, LatLng> {
        public static final LatLngReader INSTANCE = new LatLngReader();

        LatLngReader() {
            super(1);
        }

        @Override
        public final LatLng invoke(SharedPreferences sharedPreferences) {
            // Each coordinate falls back to 0.0 on its own, so a file holding only the latitude
            // gives a point with longitude 0. Values are stored as floats, so precision is limited
            // to float.
            return new LatLng(sharedPreferences.getFloat("com.pridetix.geocaching.intro.db.UserPreferences.MAP_LATITUDE", 0.0f), sharedPreferences.getFloat("com.pridetix.geocaching.intro.db.UserPreferences.MAP_LONGITUDE", 0.0f));
        }
    }
