/*
 * Gives argument-free directions for switching between the two map fragment destinations, each
 * carrying only an action id.
 */
package com.pridetix.geocaching.intro.mainmap.map

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

class MapTypeNavDirections private constructor() {
    companion object {
        fun toGoogleMapFragment(): NavDirections = ActionOnlyNavDirections(R.id.toGoogleMapFragment)

        fun toMapLibreMapFragment(): NavDirections = ActionOnlyNavDirections(R.id.toMapLibreMapFragment)
    }
}
