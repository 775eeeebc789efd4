/*
 * An error result that still exposes a list of items and an optional count alongside the network
 * failure.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import com.pridetix.geocaching.intro.network.utils.NetworkFailure

class NetworkErrorWithItems<T>(
    private val networkFailure: NetworkFailure,
    val items: List<T>,
    val count: Int? = null
) : LoadResult.Error<T>()
