package onboardingmap

import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheListItem2

/**
 * The cache the onboarding map suggests: the first of the server's recommendations (they come best
 * first) that the user has neither found nor marked as not found, or the first one when every
 * recommendation has been tried. An empty list throws NoSuchElementException.
 */
fun pickRecommendedCache(caches: List<GeocacheListItem2>): GeocacheListItem2 =
    caches.firstOrNull { it.callerSpecificData.found == null && it.callerSpecificData.dnf == null }
        ?: caches.first()
