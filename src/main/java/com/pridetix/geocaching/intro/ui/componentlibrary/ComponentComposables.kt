/*
 * Suspends to load metadata for a Video into a nullable Compose state, passing the video's url as
 * its id, its title and a 4000 ms delay to retrieveVideoMetaData.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import android.content.Context
import androidx.compose.runtime.MutableState
import com.pridetix.geocaching.intro.util.ComponentState2
import com.pridetix.geocaching.intro.util.retrieveVideoMetaData
import kotlinx.coroutines.CoroutineScope
import media.Video

private suspend fun fetchVideoThumbnail(
    video: Video,
    context: Context,
    coroutineScope: CoroutineScope,
    thumbnailState: MutableState<ComponentState2?>
) {
    // A previous result without metadata is cleared before loading again
    if (thumbnailState.value?.metaData == null) {
        thumbnailState.value = null
    }

    // Overwrites the state even when it already held metadata, so observers keep that old value
    // until the call returns.
    thumbnailState.value =
        retrieveVideoMetaData(
            videoId = video.url,
            context = context,
            coroutineScope = coroutineScope,
            title = video.title,
            delayTimeInMillis = 4000L
        )
}
