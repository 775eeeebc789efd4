/*
 * Builds a draft image's upload body by loading the image at its URL as a drawable, encoding it to
 * Base64 and adding the given name and image GUID.
 */
package com.pridetix.geocaching.intro.drafts.repos

import android.content.Context
import com.pridetix.geocaching.intro.database.drafts.images.DraftImage2
import com.pridetix.geocaching.intro.network.api.drafts.ImagePostBody
import com.pridetix.geocaching.intro.util.drawableFromUri
import com.pridetix.geocaching.intro.util.toBase64String

private suspend fun createImagePostBody(image: DraftImage2, name: String, context: Context):
        ImagePostBody {
    val drawable = context.drawableFromUri(image.url) {
        allowConversionToBitmap(true)
    }
    // The third field of the body is always sent as null.
    return ImagePostBody(drawable.toBase64String(), name, null, image.imageGuid)
}

/**
 * Public wrapper that only delegates to the private builder.
 */
suspend fun createPostBody(image: DraftImage2, name: String,
                           context: Context): ImagePostBody {
    return createImagePostBody(image, name, context)
}
