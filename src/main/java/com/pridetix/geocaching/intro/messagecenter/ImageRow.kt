/*
 * Lays out one row of square, rounded, cropped thumbnails for a message's image URLs inside the
 * caller's RowScope. Images load through the shared image loader with a placeholder drawable.
 * Tapping a thumbnail sends a ViewPhoto interaction carrying the whole URL list, the tapped index
 * and the message text.
 */
package com.pridetix.geocaching.intro.messagecenter

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.profile.getImageLoader
import com.pridetix.geocaching.intro.types.igc.Message
import com.pridetix.geocaching.intro.ui.componentlibrary.placeholderBrush
import com.pridetix.geocaching.intro.ui.compose.asyncImageModel

internal class ImageRow(
    private val urls: List<String>,
    private val rowScope: RowScope,
    private val onAction: (ConversationInteraction) -> Unit,
    private val message: Message
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // apply makes rowScope the receiver, so Modifier.weight, a RowScope extension, resolves
        // below.
        rowScope.apply {
            urls.forEachIndexed { index, it ->
                AsyncImage(
                    model = asyncImageModel(it) { h(R.drawable.thumbnail_placeholder) },
                    imageLoader = getImageLoader(),
                    contentDescription = null,
                    modifier = Modifier
                        .then(
                            if (urls.size < 3) {
                                // With fewer than three URLs, each thumbnail has a fixed 96 dp
                                // size. With three or more, they share the row width equally by
                                // weight and stay square through aspectRatio.
                                Modifier.size(96.dp)
                            } else {
                                Modifier.weight(1f).aspectRatio(1f)
                            }
                        )
                        .background(placeholderBrush(), RoundedCornerShape(8.dp))
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(8.dp))
                        .clickable {
                            // Passing the full list plus the index lets the viewer open at the
                            // tapped image. For example, tapping the second of three sends index
                            // 1.
                            onAction(ConversationInteraction.ViewPhoto(urls, index, message.messageText))
                        },
                    contentScale = ContentScale.Crop
                )
                // Spacers go only between fixed-size thumbnails, never after the last one. With
                // two URLs, index 0 gets a spacer and index 1 does not. Weighted rows get none.
                if (urls.size < 3 && index < urls.size - 1) {
                    Spacer(
                        Modifier.width(8.dp)
                    )
                }
            }
        }
    }
}
