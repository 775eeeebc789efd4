/*
 * Renders a shop promotion as one Compose column: Coil loads the image asynchronously from a
 * nullable url, and the optional caption decides both whether a second child is drawn and how much
 * space sits under the image.
 */
package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.pridetix.geocaching.intro.R

/**
 * The shop's featured image (3:1, rounded corners) with its caption under it; a tap anywhere on
 * the card calls onClick. The placeholder shows while loading and when loading fails.
 */
@Composable
fun ShopImageCard(
    url: String?,
    contentDescription: String?,
    imageText: String?,
    onClick: () -> Unit,
) {
    // The column fills the width and is itself the clickable element, so the padding around the
    // image and caption also responds to taps.
    Column(
        Modifier
            .background(AppTheme.colors.background)
            .fillMaxWidth()
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The bottom padding is 8 dp when a caption follows and 16 dp when the image is last.
        // Padding comes before clip and aspectRatio, so the rounded crop covers the inner area,
        // whose height is a third of its width, e.g. 332 dp wide gives about 111 dp tall.
        AsyncImage(
            model = url,
            contentDescription = contentDescription,
            contentScale = ContentScale.Crop,
            placeholder = painterResource(R.drawable.shop_image_placeholder),
            error = painterResource(R.drawable.shop_image_placeholder),
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, bottom = if (imageText != null) 8.dp else 16.dp)
                .clip(RoundedCornerShape(8.dp))
                .aspectRatio(3f)
        )
        // With a null caption nothing is drawn after the image.
        imageText?.let {
            // The caption keeps the image's 16 dp side inset, so both line up.
            Text(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                text = it,
                color = AppTheme.colors.textSecondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }
}
