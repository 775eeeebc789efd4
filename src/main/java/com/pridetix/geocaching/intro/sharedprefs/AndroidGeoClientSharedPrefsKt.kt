/*
 * Stores and reads a JWT in one named preferences file, using the same key for both get and set.
 */
package com.pridetix.geocaching.intro.sharedprefs

import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.util.getSharedPrefs

var KtorSharedPrefs.jwtSavedPrefsStorage: String?
    get() = context.getSharedPrefs("com.welviro.intro.sharedprefs.androidgeoclient") {
        // The environment-name prefix keeps each environment's token separate, and a missing key
        // yields null.
        getString(environment.environmentName + "androidGeoClientJwt", null)
    }
    set(jwt) {
        context.editSharedPrefs("com.welviro.intro.sharedprefs.androidgeoclient") {
            putString(environment.environmentName + "androidGeoClientJwt", jwt)
        }
    }
