/*
 * Models a choice that holds either a numeric distance value or a cache size.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import com.pridetix.geocaching.intro.geocache.model.CacheSize

sealed class CacheSizeOption {
	class DistanceOption(val value: Double): CacheSizeOption()
	class SizeOption(val size: CacheSize): CacheSizeOption()
}
