/*
 * Loads remote images with Coil, clipped to a shape whose four corners are rounded separately.
 * ProfileItemNetworkImage picks one of two placeholders, passes the shared imageLoader, and keys
 * the memory cache by the url. RoundedNetworkImage builds the request through asyncImageModel and
 * applyModelOptions. The caller's builder runs first, and the placeholder and error images are set
 * after it, so they replace any the caller set.
 */
package com.pridetix.geocaching.intro.ui.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.compose.LocalImageLoader
import coil.memory.MemoryCache
import coil.request.ImageRequest
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.profile.imageLoader

/**
 * The corner parameters run topEnd before topStart here, so positional callers must follow this
 * order and not RoundedNetworkImage's.
 */
@Composable
fun ProfileItemNetworkImage(
    modifier: Modifier = Modifier,
    url: String,
    topEnd: Float = 0f,
    topStart: Float = 0f,
    bottomStart: Float = 0f,
    bottomEnd: Float = 0f,
    treasurePlaceholder: Boolean = false
) {
    RoundedNetworkImage(
        modifier,
        url,
        placeholder = if (treasurePlaceholder) {
            R.drawable.treasure_item_placeholder
        } else {
            R.drawable.empty_souvenir
        },
        topStart = topStart,
        topEnd = topEnd,
        bottomStart = bottomStart,
        bottomEnd = bottomEnd,
        imageLoader = imageLoader,
        builder = { applyCacheKey(url, this) }
    )
}

/**
 * The memory cache entry is found by url alone, so every request for the same url shares one
 * cached image.
 */
private fun applyCacheKey(url: String, builder: ImageRequest.Builder) {
    builder.apply { memoryCacheKey(MemoryCache.Key(url)) }
}

@Composable
fun RoundedNetworkImage(
    modifier: Modifier = Modifier,
    url: String? = null,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Crop,
    @DrawableRes placeholder: Int? = null,
    // Falls back to the placeholder image when no error image is given
    @DrawableRes error: Int? = placeholder,
    topStart: Float = 0f,
    topEnd: Float = 0f,
    bottomStart: Float = 0f,
    bottomEnd: Float = 0f,
    imageLoader: ImageLoader = LocalImageLoader.current,
    builder: ImageRequest.Builder.() -> Unit = {},
) {
    // The Float overload of RoundedCornerShape takes pixels, not dp, so a topStart of 16f rounds
    // that corner by 16 px on every screen density.
    AsyncImage(
        model = asyncImageModel(url) { applyModelOptions(builder, placeholder, error, this) },
        contentDescription = contentDescription,
        imageLoader = imageLoader,
        modifier = modifier.clip(
            RoundedCornerShape(
                topStart = topStart,
                topEnd = topEnd,
                bottomEnd = bottomEnd,
                bottomStart = bottomStart
            )
        ),
        contentScale = contentScale,
    )
}

private fun applyModelOptions(
    builder: ImageRequest.Builder.() -> Unit,
    @DrawableRes placeholder: Int?,
    @DrawableRes error: Int?,
    requestBuilder: ImageRequest.Builder
) {
    builder(requestBuilder)
    // Each image is set only when not null; since error defaults to placeholder, a null
    // placeholder also leaves no error image.
    placeholder?.let { requestBuilder.placeholder(placeholder) }
    error?.let { requestBuilder.error(it) }
}

@Composable
fun asyncImageModel(url: String?, builder: ImageRequest.Builder.() -> Unit): ImageRequest {
    val imageRequest = ImageRequest.Builder(LocalContext.current).data(url)
    // The builder has to run before build(), because build() copies the options into the immutable
    // request.
    builder(imageRequest)
    return imageRequest.build()
}
