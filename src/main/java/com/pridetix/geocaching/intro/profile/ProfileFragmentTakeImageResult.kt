/*
 * Passes the taken photo's URI through ImageUtils.prepareImageAndSaveToGalleryAsync, hands the
 * result to updateImageUri, then logs a take-photo analytics event.
 */
package com.pridetix.geocaching.intro.profile

import android.net.Uri
import app.analytics.AnalyticsLogger
import com.pridetix.geocaching.intro.util.ImageUtils

internal suspend fun ProfileFragment.takeImageResult(uri: Uri) {
    val context = requireContext()

    viewModel.updateImageUri(ImageUtils.prepareImageAndSaveToGalleryAsync(context, uri))

    AnalyticsLogger.logTakePhoto(requireContext(), "Take photo")
}
