/*
 * Draws the header's leading icon based on the current HeaderState. When collapsed it loads the
 * profile avatar as a cropped 30dp circle that expands the header on tap; otherwise it shows a
 * chevron that collapses the header. Taps only call model.setHeaderState, so the icon flips once
 * the State passed in as state reports the new value. The companion functions hold the request
 * setup and the two click actions, so the lambdas only forward model.
 */
package com.pridetix.geocaching.intro.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.rememberImageRequest
import com.pridetix.geocaching.intro.util.noRippleClickable

internal class HeaderAvatarContent(
    val state: State<HeaderState>,
    private val model: ProfileViewModel,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Skips only when bits 0x3 of changed are exactly 0x2 and the composer allows skipping;
        // 0x0, 0x1 and 0x3 all draw.
        if ((changed and 0x3) == 0x2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    148253367,
                    changed,
                    -1,
                    "com.pridetix.geocaching.intro.profile.IconTopBar.<anonymous>.<anonymous>.<anonymous> (ProfileComposables.kt:309)",
                )
            }
            // Each branch has its own replaceable group with a different key, so the two branches
            // keep separate slots, and each start needs its matching end.
            if (state.value == HeaderState.COLLAPSED) {
                composer.startReplaceableGroup(-1752711919)
                val imageRequest = rememberImageRequest(
                    model.profile().avatarUrl,
                    configure = { configureAvatarRequest(model, it) },
                    composer,
                    0
                )
                // The clickable comes before padding in the modifier chain, so the tap area
                // includes the 10dp padding around the 30dp image.
                AsyncImage(
                    model = imageRequest,
                    contentDescription = stringResource(R.string.profile_image_header_description),
                    imageLoader = profileImageLoader(),
                    modifier = Modifier
                        .noRippleClickable(onClick = { expandHeader(model) })
                        .padding(10.dp)
                        .size(30.dp)
                        .clip(
                            CircleShape
                        ),
                    contentScale = ContentScale.Crop,
                )
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(-1751700141)
                Image(
                    painterResource(R.drawable.chevron_close),
                    stringResource(R.string.profile_chevron_collapse),
                    Modifier
                        .noRippleClickable(onClick = { collapseHeader(model) })
                        .padding(8.dp)
                        .size(32.dp),
                )
                composer.endReplaceableGroup()
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    private companion object {
        /**
         * Placeholder and error both use avatar_circular; data is set only when avatarUrl is
         * non-null, so a null URL adds no data here.
         */
        private fun configureAvatarRequest(model: ProfileViewModel, builder: ImageRequest.Builder) {
            builder.placeholder(R.drawable.avatar_circular)
            model.profile().avatarUrl?.let { url ->
                builder.data(url)
            }
            builder.error(R.drawable.avatar_circular)
        }

        private fun expandHeader(model: ProfileViewModel) {
            model.setHeaderState(HeaderState.EXPANDED)
        }

        private fun collapseHeader(model: ProfileViewModel) {
            model.setHeaderState(HeaderState.COLLAPSED)
        }
    }
}
