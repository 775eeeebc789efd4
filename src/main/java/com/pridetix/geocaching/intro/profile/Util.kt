/*
 * Provides one lazily built Coil image loader for profile pictures, which fades images in and
 * stores them in its own disk cache while ignoring server cache headers.
 */
package com.pridetix.geocaching.intro.profile

import coil.ImageLoader
import coil.disk.DiskCache
import coil.request.CachePolicy
import com.pridetix.geocaching.intro.GeoApplication

/**
 * Created on first access, so GeoApplication.instance must already be set by then.
 */
val profileImageLoader: ImageLoader by lazy {
    ImageLoader.Builder(GeoApplication.instance)
        .respectCacheHeaders(false)
        .diskCachePolicy(CachePolicy.ENABLED)
        .crossfade(true)
        .diskCache {
            // The folder sits under the app's cache directory, which Android may clear when
            // storage runs low.
            DiskCache.Builder().directory(GeoApplication.instance.cacheDir.resolve("profile_image_cache")).build()
        }
        .build()
}
