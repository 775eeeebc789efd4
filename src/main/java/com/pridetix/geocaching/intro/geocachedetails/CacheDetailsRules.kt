package com.pridetix.geocaching.intro.geocachedetails

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import app.analytics.distanceBucketLabel

/**
 * Rules of the cache details screen for editing an own hide, as GeocacheDetailsPresenter applies them.
 */
object CacheDetailsRules {

    /**
     * A traditional cache is edited in the app's hiding flow once traditional hiding is final;
     * every other cache is edited through the web link.
     */
    fun isTraditionalHidingFlow(isTraditional: Boolean, isTraditionalHidingFinal: Boolean): Boolean =
        isTraditional && isTraditionalHidingFinal

    /**
     * Whether the edit entry of the details menu is offered: only once the cache has loaded, and
     * only for a hide that is neither published nor submitted for review. A traditional hide also
     * needs traditional hiding turned on, by either flag.
     */
    fun isNavigationAllowed(
        isLoading: Boolean,
        isTraditional: Boolean,
        isPublished: Boolean,
        isSubmitted: Boolean,
        isTraditionalHidingEnabled: Boolean,
        isTraditionalHidingFinal: Boolean
    ): Boolean =
        !isLoading && !isPublished && !isSubmitted &&
            (!isTraditional || isTraditionalHidingEnabled || isTraditionalHidingFinal)
}

/**
 * The analytics distance bucket between the user and the cache; null while the user's position is unknown.
 */
internal fun formatDistanceBetween(userLatLng: LatLng?, cacheLatLng: LatLng): String? =
    userLatLng?.let { distanceBucketLabel(SphericalUtil.computeDistanceBetween(it, cacheLatLng)) }
