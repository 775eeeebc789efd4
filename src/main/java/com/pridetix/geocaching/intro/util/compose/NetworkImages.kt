/*
 * Loads an image from a URL through Coil's AsyncImage and clips it to a rounded shape whose four
 * corner radii are set separately. RoundedNetworkImage wraps the caller's request builder with
 * optional placeholder and error drawables, then passes it to asyncImageModel, which builds the
 * ImageRequest from the composition's context. SouvenirNetworkImage fixes the placeholder, the
 * loader and a URL-based memory cache key.
 */
package com.pridetix.geocaching.intro.util.compose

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
import coil.memory.MemoryCache
import coil.request.ImageRequest
import com.pridetix.geocaching.intro.profile.imageLoader

@Composable
fun RoundedNetworkImage(
    modifier: Modifier = Modifier,
    url: String? = null,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Crop,
    placeholderRes: Int? = null,
    errorRes: Int? = placeholderRes,
    topStart: Dp = 0.dp,
    topEnd: Dp = 0.dp,
    bottomStart: Dp = 0.dp,
    bottomEnd: Dp = 0.dp,
    imageLoader: ImageLoader = coil.compose.LocalImageLoader.current,
    builder: ImageRequest.Builder.() -> Unit = {},
) {
    // The wrapper is remembered by builder and both resources, so a new lambda is made only when
    // one of them changes. The caller's builder runs first, so non-null resources override any
    // placeholder or error it sets.
    val rememberedBuilder = remember<ImageRequest.Builder.() -> Unit>(builder, placeholderRes, errorRes) {
        {
            builder()
            placeholderRes?.let { placeholder(it) }
            // errorRes defaults to placeholderRes, so passing only a placeholder also shows that
            // drawable on failure.
            errorRes?.let { error(it) }
        }
    }
    // RoundedCornerShape takes its corners in the order topStart, topEnd, bottomEnd, bottomStart,
    // which is why the arguments are reordered here.
    AsyncImage(
        asyncImageModel(url, rememberedBuilder),
        contentDescription = contentDescription,
        imageLoader = imageLoader,
        modifier = modifier.clip(RoundedCornerShape(topStart, topEnd, bottomEnd, bottomStart)),
        contentScale = contentScale
    )
}

@Composable
fun SouvenirNetworkImage(
    modifier: Modifier = Modifier,
    url: String,
    topStart: Dp = 0.dp,
    topEnd: Dp = 0.dp,
    bottomStart: Dp = 0.dp,
    bottomEnd: Dp = 0.dp,
) {
    RoundedNetworkImage(
        modifier,
        url,
        placeholderRes = com.pridetix.geocaching.intro.R.drawable.empty_souvenir,
        topStart = topStart,
        topEnd = topEnd,
        bottomStart = bottomStart,
        bottomEnd = bottomEnd,
        imageLoader = imageLoader(),
        builder = {
            // the url is used as the memory cache key
            memoryCacheKey(MemoryCache.Key(url))
        }
    )
}

/**
 * Builds a new request on every call. The builder runs after data(url), so it can replace the
 * data.
 */
@Composable
fun asyncImageModel(
    url: String?,
    builder: ImageRequest.Builder.() -> Unit
) = ImageRequest.Builder(LocalContext.current)
    .data(url)
    .apply { builder() }
    .build()
