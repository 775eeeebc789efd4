/*
 * Holds one shared callback for Coil's ImageRequest.Builder that leaves the builder untouched, so
 * the request keeps its existing settings.
 */
package com.pridetix.geocaching.intro.util

import coil.request.ImageRequest

internal class RoundedNetworkImageConfigure private constructor() : (ImageRequest.Builder) -> Unit {
    fun configureRequest(builder: ImageRequest.Builder) {}
    override fun invoke(builder: ImageRequest.Builder) = configureRequest(builder)
    companion object {
        val instance = RoundedNetworkImageConfigure()
    }
}
