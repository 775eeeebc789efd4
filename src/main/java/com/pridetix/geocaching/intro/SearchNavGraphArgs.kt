/*
 * Carries four optional search arguments as strings and rebuilds them from a Bundle, reading each
 * key when present and using null otherwise. Coordinates stay text; nothing here converts latitude
 * or longitude to numbers.
 */
package com.pridetix.geocaching.intro

import android.os.Bundle

import androidx.navigation.NavArgs

data class SearchNavGraphArgs(
    val searchId: String? = null,
    val longitude: String? = null,
    val latitude: String? = null,
    val navToID: String? = null
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SearchNavGraphArgs {
            bundle.classLoader = SearchNavGraphArgs::class.java.classLoader
            val searchId : String?
            if (bundle.containsKey("searchId")) {
                searchId = bundle.getString("searchId")
            } else {
                searchId = null
            }
            val longitude : String?
            if (bundle.containsKey("longitude")) {
                longitude = bundle.getString("longitude")
            } else {
                longitude = null
            }
            val latitude : String?
            if (bundle.containsKey("latitude")) {
                latitude = bundle.getString("latitude")
            } else {
                latitude = null
            }
            val navToID : String?
            if (bundle.containsKey("navToID")) {
                navToID = bundle.getString("navToID")
            } else {
                navToID = null
            }
            // The constructor takes longitude before latitude. Both are String?, so passing them
            // latitude first would compile and silently swap them.
            return SearchNavGraphArgs(searchId, longitude, latitude, navToID)
        }
    }
}
