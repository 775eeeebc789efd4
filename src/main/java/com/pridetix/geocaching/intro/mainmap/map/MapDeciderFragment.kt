/*
 * Reads the user's stored map type each time this screen resumes, maps it to a navigation action,
 * and navigates there while removing itself from the back stack. onCreate must inject the
 * preferences before onResume reads them.
 */
package com.pridetix.geocaching.intro.mainmap.map

import android.os.Bundle
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.fragments.BaseFragment
import com.pridetix.geocaching.intro.map.type.MapType
import javax.inject.Inject
import app.prefs.ExperimentalFeaturePrefs
import app.prefs.UserMapPrefs

/**
 * This fragment simply routes the map destination to the preferred the user's map type preference
 */
class MapDeciderFragment: BaseFragment() {
    companion object {
        /**
         * TRAILS and TRAILS_STAGING both lead to the MapLibre screen; every other value falls
         * through to the Google map screen.
         */
        fun destinationFor(preferredMapType: MapType): NavDirections = when (preferredMapType) {
            MapType.TRAILS, MapType.TRAILS_STAGING -> MapTypeNavDirections.toMapLibreMapFragment()
            else -> MapTypeNavDirections.toGoogleMapFragment()
        }
    }

    @Inject lateinit var userMapPrefs: UserMapPrefs
    @Inject lateinit var experimentalFeaturePrefs: ExperimentalFeaturePrefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the lateinit fields; without it, onResume would throw on first access to
        // userMapPrefs.
        AppComponentHolder.component.inject(this)
    }

    override fun onResume() {
        super.onResume()
        val destination = destinationFor(userMapPrefs.mapType)
        findNavController()
            .navigate(
                destination,
                navOptions {
                    // Popping up to and including this destination means Back from the map skips
                    // this screen rather than resuming it and routing again.
                    popUpTo(R.id.mapDeciderFragment){
                        inclusive = true
                    }
                }
            )
    }
}
