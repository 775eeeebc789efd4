package com.pridetix.geocaching.intro.network.api.search

/**
 * Sealed parent of omni search items such as user profiles.
 */
sealed class OmniSearchBase
