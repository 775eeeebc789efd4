/*
 * Stacks a horizontal pager of remotely loaded images under two semi-transparent black overlays.
 * The top bar and the bottom bar both read the same pager state. As a result, the title,
 * description and counter follow whichever page is currently settled. An empty image list renders
 * a black screen with the back bar and no text.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.pridetix.geocaching.intro.R

/**
 * Full-screen viewer that pages through images: the back arrow (or system back) calls
 * onBackPressed; the top bar shows the current image's title over the geocache code, the bottom
 * its description and its place in the list ("2/5").
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ImageViewer(
    images: List<ImageInfo>,
    initialIndex: Int = 0,
    gcCode: Long? = null,
    onBackPressed: () -> Unit
) {
    // System back is intercepted only while this composable is in the composition.
    BackHandler(onBack = onBackPressed)
    // The page count is a lambda over images.size, so it is read again when the list changes.
    val pagerState = rememberPagerState(initialPage = initialIndex, pageCount = { images.size })
    val current = images.getOrNull(pagerState.currentPage)
    // The Box draws its children in order, so the later Row and Column are painted over the pager.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        // ContentScale.Fit keeps each whole image visible, letterboxed on the black background.
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
            AsyncImage(
                model = images[page].url,
                contentDescription = images[page].description,
                contentScale = ContentScale.Fit,
                modifier = Modifier.fillMaxSize()
            )
        }
        // The Row takes the Box's default top-start alignment. That is why it sits at the top
        // without an align modifier.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Black.copy(alpha = 0.5f))
                .padding(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onBackPressed) {
                Icon(
                    painter = painterResource(R.drawable.arrow_back_white),
                    contentDescription = null,
                    tint = Color.White
                )
            }
            Column {
                Text(text = current?.title.orEmpty(), color = Color.White)
                // The code is printed as a plain number through toString. No formatting is
                // applied.
                gcCode?.let { Text(text = it.toString(), color = Color.White) }
            }
        }
        // Aligned to the bottom centre, this panel overlays the lower part of the image.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(Color.Black.copy(alpha = 0.5f))
                .padding(16.dp)
        ) {
            current?.description?.let { Text(text = it, color = Color.White) }
            // The check keeps the counter from showing "1/0" when there are no images.
            if (images.isNotEmpty()) {
                Text(text = "${pagerState.currentPage + 1}/${images.size}", color = Color.White)
            }
        }
    }
}
