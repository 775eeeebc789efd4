/*
 * Gives the app one shared Coil ImageLoader, built on first use from the application instance,
 * with hardware bitmaps off, memory caching on, crossfade, and a disk cache in the app's cache
 * directory.
 */
package com.pridetix.geocaching.intro.profile

import coil.ImageLoader
import coil.annotation.ExperimentalCoilApi
import coil.disk.DiskCache
import coil.request.CachePolicy

import com.pridetix.geocaching.intro.GeoApplication

/**
 * Created on first read, so GeoApplication.instance must already be set by then.
 */
val imageLoader: ImageLoader by lazy { newImageLoader() }

private fun newImageLoader(): ImageLoader {
    return ImageLoader.Builder(GeoApplication.instance)
        .allowHardware(false)
        .memoryCachePolicy(CachePolicy.ENABLED)
        .crossfade(true)
        .diskCache(::newDiskCache)
        .build()
}

@OptIn(ExperimentalCoilApi::class)
private fun newDiskCache(): DiskCache {
    return DiskCache.Builder().directory(GeoApplication.instance.cacheDir.resolve("app_image_cache")).build()
}
