/*
 * Displays URL images through Coil's AsyncImage, clipped to a rectangle whose four corners are
 * rounded separately. RoundedNetworkImage merges the caller's builder block with optional drawable
 * ids, asyncImageModel turns the URL and that block into an ImageRequest, and AsyncImage loads it
 * with the given loader. SouvenirNetworkImage is a preset: a souvenir loader, a fixed placeholder
 * and a memory-cache key built from the URL.
 */
@file:JvmName("NetworkImagesKt")

package com.pridetix.geocaching.intro.ui.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import coil.ImageLoader
import coil.compose.AsyncImage
import coil.compose.LocalImageLoader
import coil.memory.MemoryCache
import coil.request.ImageRequest

import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.profile.souvenirImageLoader

/**
 * errorResId defaults to placeholderResId, so passing only a placeholder uses that drawable for
 * both ids.
 */
@Composable
fun RoundedNetworkImage(
    modifier: Modifier = Modifier,
    url: String? = null,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Crop,
    @DrawableRes placeholderResId: Int? = null,
    @DrawableRes errorResId: Int? = placeholderResId,
    topStart: Dp = 0.dp,
    topEnd: Dp = 0.dp,
    bottomEnd: Dp = 0.dp,
    bottomStart: Dp = 0.dp,
    imageLoader: ImageLoader = LocalImageLoader.current,
    imageRequester: ImageRequest.Builder.() -> Unit = {},
) {
    // The merged block is rebuilt only when the caller's block or either id changes. A caller
    // lambda that captures values is a new object on each composition, so it changes this key
    // every time.
    val referencedImageRequester = remember<ImageRequest.Builder.() -> Unit>(
        imageRequester,
        placeholderResId,
        errorResId
    ) {
        {
            // The caller's block runs first, and the id calls below run after it on the same
            // builder.
            imageRequester()
            // Each id is applied only when it is non-null; if both are null, the merged block does
            // only what the caller's block does.
            placeholderResId?.let { resId -> m(resId) }
            errorResId?.let { resId -> h(resId) }
        }
    }
    // A new ImageRequest is built on every composition. clip is added after the caller's modifier
    // chain.
    AsyncImage(
        model = asyncImageModel(url = url, builder = referencedImageRequester),
        contentDescription = contentDescription,
        imageLoader = imageLoader,
        modifier = modifier
            .clip(
                RoundedCornerShape(
                    topStart = topStart,
                    topEnd = topEnd,
                    bottomEnd = bottomEnd,
                    bottomStart = bottomStart
                )
            ),
        contentScale = contentScale
    )
}


@Composable
fun asyncImageModel(
    url: String?,
    builder: ImageRequest.Builder.() -> Unit
): ImageRequest {
    // The URL, which may be null, reaches the builder through e before the caller's block runs, so
    // the block acts on a builder that already holds it.
    return ImageRequest.Builder(LocalContext.current).e(url).apply(builder).build()
}

@Composable
fun SouvenirNetworkImage(
    modifier: Modifier = Modifier,
    url: String,
    topStart: Dp = 0.dp,
    topEnd: Dp = 0.dp,
    bottomEnd: Dp = 0.dp,
    bottomStart: Dp = 0.dp
) {
    // The corner radii pass through unchanged, contentScale stays Crop, and errorResId falls back
    // to empty_souvenir. The trailing block builds a MemoryCache.Key from the raw URL string, so
    // equal URLs give equal keys.
    RoundedNetworkImage(
        modifier = modifier,
        url = url,
        topStart = topStart,
        topEnd = topEnd,
        bottomEnd = bottomEnd,
        bottomStart = bottomStart,
        imageLoader = souvenirImageLoader(),
        placeholderResId = R.drawable.empty_souvenir,
        imageRequester = {
            k(MemoryCache.Key(url))
        })
}
