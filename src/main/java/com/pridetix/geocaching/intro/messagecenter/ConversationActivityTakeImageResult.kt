/*
 * A suspending ConversationActivity extension that forwards the nullable image Uri unchanged to
 * ImageUtils' prepare-and-save call.
 */
package com.pridetix.geocaching.intro.messagecenter

import android.net.Uri
import com.pridetix.geocaching.intro.util.ImageUtils

suspend fun ConversationActivity.takeImageResultSuspend(sourceImage: Uri?) {
    ImageUtils.prepareImageAndSaveToGalleryAsync(this, sourceImage)
}
