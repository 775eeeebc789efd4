/*
 * Renders the image viewer as AnimatedVisibility content. It reads the image list and start index
 * from State during composition, so changes to either recompose it. Closing the viewer sends
 * DismissPhotoView together with this instance's code.
 */
package com.pridetix.geocaching.intro.messagecenter

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageInfo
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageViewer

internal class ImageViewerContent(
    val images: State<List<ImageInfo>>,
    val index: State<Int>,
    private val onAction: (ConversationInteraction, String) -> Unit,
    val code: String
) : @Composable AnimatedVisibilityScope.() -> Unit {

    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        ImageViewer(
            images.value,
            index.value,
            false,
            onCloseTapped = { onAction(ConversationInteraction.DismissPhotoView, code) }
        )
    }
}
