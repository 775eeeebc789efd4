/*
 * Defines a sealed set of interaction events, whose only case is Loaded.
 */
package com.pridetix.geocaching.intro.activities

sealed class FindGeocacheInteraction {
    object Loaded : FindGeocacheInteraction()
}
