/*
 * Bundles a video's optional thumbnail and title with its duration in milliseconds.
 */
package com.pridetix.geocaching.intro.util

import android.graphics.Bitmap

data class VideoMetaData(
    val thumbnail: Bitmap?,
    val durationMillis: Long,
    val title: String?,
)
