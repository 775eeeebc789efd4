/*
 * Picks the top bar navigation icon from the header state. When collapsed, it shows the user's
 * avatar, loaded through Coil, and a tap expands the header. Otherwise it shows a chevron, and a
 * tap collapses the header. Both branches change the header only through model.setHeaderState.
 * Because headerState.value is read during composition, the icon switches whenever that state
 * changes.
 */
package com.pridetix.geocaching.intro.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.asyncImageModel
import com.pridetix.geocaching.intro.util.rippleClickable

internal class TopBarNavIconContent(
  private val headerState: State<HeaderState>,
  private val model: ProfileViewModel
) {
  @Composable
  operator fun invoke() {
    if (headerState.value == HeaderState.COLLAPSED) {
      val avatarUrl = model.user.avatarUrl
      // The request callback is remembered per model, so recompositions reuse the same lambda
      // until the model changes.
      val request = asyncImageModel(
        avatarUrl,
        remember(model) {
          { builder: ImageRequest.Builder -> configureAvatarRequest(builder, model) }
        }
      )
      // Clickable and padding come before size and clip, so the 48dp circle sits inside a 6dp
      // margin, and the tap area is 60dp.
      AsyncImage(
        model = request,
        contentDescription = stringResource(R.string.profile_image_header_description),
        imageLoader = imageLoader(),
        modifier = Modifier
          .rippleClickable(
            onClick = remember(model) { { model.setHeaderState(HeaderState.EXPANDED) } }
          )
          .padding(6.dp)
          .size(48.dp)
          .clip(CircleShape),
        contentScale = ContentScale.Crop,
      )
    } else {
      // The same order gives the 32dp chevron a 48dp tap area with its 8dp padding.
      Image(
        painter = painterResource(id = R.drawable.chevron_close),
        contentDescription = stringResource(R.string.profile_chevron_collapse),
        modifier = Modifier
          .rippleClickable(
            onClick = remember(model) { { model.setHeaderState(HeaderState.COLLAPSED) } }
          )
          .padding(8.dp)
          .size(32.dp)
      )
    }
  }

  /**
   * Shows the circular avatar drawable while loading and on error. Data is set only when avatarUrl
   * is non-null, read again from the model rather than from the earlier value.
   */
  private fun configureAvatarRequest(builder: ImageRequest.Builder, model: ProfileViewModel) {
    builder.placeholder(R.drawable.avatar_circular)

    model.user.avatarUrl?.let { builder.data(it) }
    builder.error(R.drawable.avatar_circular)
  }
}
