package com.pridetix.geocaching.intro.ui.compose

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.minLineItemHeight
import com.pridetix.geocaching.intro.util.withAlpha

@Composable
fun BlueBanner(
    text: String,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(asColor(AppTheme.colors.bannerBackground))
            .padding(8.dp),
    ) {
        Text(text, color = asColor(AppTheme.colors.bannerText), fontSize = 14.sp)
    }
}

/**
 * A tappable list row with a start icon, title and subtitle, and an end icon that defaults to the
 * carat.
 */
@Composable
fun SingleRowLineItemWithSubtitle(
    @DrawableRes startIcon: Int,
    @StringRes title: Int,
    subtitle: String,
    @DrawableRes endIcon: Int? = null,
    onClick: () -> Unit = { },
    showNewFlag: Boolean = false,
    endContent: @Composable ColumnScope.() -> Unit = { },
) {
    Column(
        Modifier
            .background(asColor(AppTheme.colors.itemBackground))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(
                    color = withAlpha(asColor(AppTheme.colors.ripple), 0.12f),
                ),
                onClick = { onClick() },
            ),
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = minLineItemHeight),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painterResource(id = startIcon),
                contentDescription = "",
                modifier = Modifier.padding(start = 20.dp, end = 12.dp).align(Alignment.CenterVertically),
                tint = asColor(AppTheme.colors.secondaryContent),
            )

            // Weight 1 gives the text column all width left over after the two icons, so the end
            // icon always stays at the right edge however long the title or subtitle is.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = 12.dp),
            ) {
                Row {
                    Modifier.align(Alignment.CenterVertically)
                    // When shown, the flag sits to the left of the title, pushing the title to the
                    // right.
                    if (showNewFlag) {
                        Box(
                            Modifier
                                .padding(end = 4.dp)
                                .background(
                                    asColor(AppTheme.colors.newFlagBackground), RoundedCornerShape(4.dp),
                                ),
                        ) {
                            Text(
                                stringResource(id = R.string.new1),
                                modifier = Modifier.padding(3.dp),
                                color = asColor(AppTheme.colors.newFlagText),
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                    }
                    Text(
                        text = stringResource(id = title),
                        modifier = Modifier.align(Alignment.CenterVertically),
                        color = asColor(AppTheme.colors.titleText),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                // The subtitle is capped at two lines and ellipsized, which bounds how tall the
                // row can grow.
                Text(
                    text = subtitle,
                    color = asColor(AppTheme.colors.secondaryContent),
                    modifier = Modifier.padding(top = 6.dp, end = 12.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            // Falls back to the carat when no end icon is given
            Icon(
                painterResource(id = endIcon ?: R.drawable.carat),
                contentDescription = null,
                modifier = Modifier.padding(end = 20.dp).align(Alignment.CenterVertically),
                tint = asColor(AppTheme.colors.secondaryContent),
            )
        }

        // Extra content goes below the row but inside the clickable column, so a tap on it also
        // fires onClick unless it handles the tap itself.
        endContent()
    }
}
