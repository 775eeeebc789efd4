/*
 * Hands a picked image's uri, possibly null, to ImageUtils.saveImage with the activity.
 */
package com.pridetix.geocaching.intro.messagecenter

import android.net.Uri
import com.pridetix.geocaching.intro.util.ImageUtils

internal suspend fun ConversationActivity2.takeImageResult(uri: Uri?) {
    ImageUtils.saveImage(this, uri)
}
