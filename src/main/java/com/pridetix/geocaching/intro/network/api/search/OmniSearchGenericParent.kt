/*
 * Sealed root type for search category results; decoding goes through OmniSearchGenericSerializer
 * instead of generated serialization.
 */
package com.pridetix.geocaching.intro.network.api.search

import kotlinx.serialization.Serializable

@Serializable(with = OmniSearchGenericSerializer::class)
sealed class OmniSearchGenericParent
