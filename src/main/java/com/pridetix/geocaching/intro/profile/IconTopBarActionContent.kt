/*
 * Draws the top bar action button, which switches the profile header between collapsed and
 * expanded through the view model. It reads the current header state to pick its image. When
 * collapsed, it shows the user's avatar, and a tap asks for EXPANDED. When expanded, it shows a
 * close chevron, and a tap asks for COLLAPSED. Both images share the injected interaction source,
 * and both use the same 12% alpha content-colored ripple.
 */
package com.pridetix.geocaching.intro.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.IconButton
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.annotation.ExperimentalCoilApi
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.memory.MemoryCache
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.ComposableUtil
import com.pridetix.geocaching.intro.util.withAlpha

class IconTopBarActionContent(
  private val onClick: () -> Unit,
  private val headerState: State<HeaderState>,
  private val viewModel: NewProfileViewModel,
  private val interactionSource: MutableInteractionSource
) {

  @OptIn(ExperimentalCoilApi::class)
  @Composable
  fun content() {
    IconButton(
      onClick = onClick) {
      // The state is read during composition, so a change to HeaderState recomposes this block and
      // swaps the image.
      if (headerState.value == HeaderState.COLLAPSED) {
        // Without an image URL, the avatar falls back to the local circular drawable and no
        // network request is built.
        val painter = if (viewModel.user.imageUrl != null) {
          // The memory cache key is built from the username, not the URL. Cached entries are
          // therefore looked up per user. The placeholder shows while the request is still
          // loading.
          ImageRequest.Builder(LocalContext.current)
            .data(data = viewModel.user.imageUrl)
            .memoryCacheKey(MemoryCache.Key(viewModel.user.username))
            .transformations(CircleCropTransformation())
            .placeholder(R.drawable.avatar_circular)
            .build().let {
              // Uses the loader from the composition local, so any loader provided higher in the
              // tree replaces the default one.
              rememberImagePainter(it, LocalImageLoader.current)
            }
        } else painterResource(R.drawable.avatar_circular)
        // The image has its own clickable, so taps on it call setHeaderState in addition to
        // whatever the IconButton receives.
        Image(
          painter = painter,
          contentDescription = "",
          modifier = Modifier
            .clickable(
              onClick = {
                viewModel.setHeaderState(HeaderState.EXPANDED)
              },
              interactionSource = interactionSource,
              indication = rememberRipple(
                color = ComposableUtil.colors().contentColor().withAlpha(.12f)
              )
            )
            .padding(10.dp)
            .size(30.dp),
          contentScale = ContentScale.Crop
        )
      } else {
        // In every state other than COLLAPSED, this close chevron is shown, and tapping it
        // collapses the header.
        Image(
          painter = painterResource(id = R.drawable.chevron_close), contentDescription = "",
          modifier = Modifier
            .clickable(
              onClick = {
                viewModel.setHeaderState(HeaderState.COLLAPSED)
              },
              interactionSource = interactionSource,
              indication = rememberRipple(
                color = ComposableUtil.colors().contentColor().withAlpha(.12f)
              )
            )
            .padding(8.dp)
            .size(32.dp)
        )
      }
    }
  }

}
