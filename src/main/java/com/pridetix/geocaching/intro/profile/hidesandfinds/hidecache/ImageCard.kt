/*
 * Draws a bordered, rounded card with a 16:9 remote image on top and a title row below, holding an
 * optional subtitle and a trailing menu icon. The three callbacks tell image, row and icon taps
 * apart. All default to no-ops, so the card can be used for display only.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style

/**
 * Image clicks call onClick, the title row calls onAltClick, and the menu icon
 * calls onDismiss.
 */
@Composable
fun ImageCard(
    modifier: Modifier = Modifier,
    imageUrl: String? = null,
    title: String,
    titleColor: Color = AppTheme.colors.primaryText,
    titleStyle: TextStyle = Style.bodyEmphasis,
    subtitle: String? = null,
    onClick: () -> Unit = {},
    onAltClick: () -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    // `fillMaxWidth` comes after the caller's modifier, so the card fills whatever width that
    // chain allows.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = AppTheme.colors.cardBackground
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 2.dp,
        ),
        border = BorderStroke(1.dp, AppTheme.colors.cardBorder)
    ) {

        Column {

            // The image box keeps its 16:9 size even when `imageUrl` is null, since no placeholder
            // or error painter is given. `clip` comes before `clickable`, so the ripple stays
            // inside the rounded top corners. `Crop` cuts off overflow; for example, a 4:3 photo
            // loses its top and bottom edges.
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f)
                    .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                    .clickable { onClick() },
                contentScale = ContentScale.Crop
            )

            // `clickable` comes before `padding`, so taps on the padding also reach `onAltClick`.
            Row(
                modifier = Modifier
                    .clickable { onAltClick() }
                    .padding(start = 16.dp, top = 16.dp, end = 4.dp, bottom = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // `weight(1f)` gives the text the width left after the icon is measured. Long
                // titles are cut short before the icon, and the row spans the card.
                Column(modifier = Modifier.weight(1f)) {
                    // A title too wide for one line ends in an ellipsis.
                    Text(
                        text = title,
                        color = titleColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = titleStyle
                    )
                    // A null subtitle adds no second line, so the row is only as tall as the
                    // title.
                    if (subtitle != null) {
                        // The subtitle may wrap to two lines before its ellipsis, unlike the
                        // one-line title.
                        Text(
                            text = subtitle,
                            color = AppTheme.colors.secondaryText,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = Style.footnote
                        )
                    }
                }


                // The icon button takes its own taps, so they reach `onDismiss` alone and never
                // the row's `onAltClick`.
                IconButton(
                    onClick = onDismiss,
                    content = {
                        Icon(
                            imageVector = Icons.Filled.MoreVert,
                            contentDescription = null
                        )
                    }
                )
            }


        }
    }
}
