package com.pridetix.geocaching.intro.ui.compose

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.ThemedContent
import com.pridetix.geocaching.intro.util.colorWithAlpha
import com.pridetix.geocaching.intro.util.minRowHeight

@Composable
fun SingleRowLineItemWithCount(
    @DrawableRes iconRes: Int = R.drawable.smiley_finds,
    @StringRes labelRes: Int = R.string.placeholder,
    count: String = "5",
    isClickable: Boolean = true,
    showCarat: Boolean = true,
    onClick: () -> Unit = {},
) {
    // Remembered so the same interaction source survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    // Descendants are merged in both branches, so icon, label and count are read as one node
    // whether or not the row is clickable.
    Row(
        modifier = Modifier
            .then(
                if (isClickable) Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = ripple(color = colorWithAlpha(asColor(AppTheme.colors.accent), 0.12f)),
                        onClick = { onClick() }
                    )
                    .semantics(mergeDescendants = true) {}
                else Modifier.semantics(mergeDescendants = true) {}
            )
            .background(asColor(AppTheme.colors.background))
            .defaultMinSize(minHeight = minRowHeight)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            modifier = Modifier
                .padding(start = 20.dp, end = 12.dp),
            painter = painterResource(iconRes),
            contentDescription = "",
            tint = asColor(AppTheme.colors.secondaryContent)
        )
        // weight(1f) gives the label all leftover width, pushing the count and carat to the end. A
        // long label wraps, and the vertical padding lets the row grow past minRowHeight.
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(top = 16.dp, bottom = 16.dp),
            text = stringResource(labelRes),
            color = asColor(AppTheme.colors.primaryContent),
            style = MaterialTheme.typography.bodyLarge
        )
        // Without the carat, the wider end padding keeps the count away from the row's edge. With
        // it, the carat's own padding does that.
        Text(
            modifier = Modifier
                .padding(
                    start = 20.dp,
                    end = if (showCarat) 12.dp else 38.dp
                ),
            text = count,
            color = asColor(AppTheme.colors.secondaryContent),
            style = MaterialTheme.typography.bodyLarge
        )

        if (showCarat) {
            // The carat is decorative and is left out of the row's accessibility text.
            Icon(
                modifier = Modifier.padding(start = 0.dp, end = 20.dp),
                painter = painterResource(R.drawable.carat),
                contentDescription = null,
                tint = asColor(AppTheme.colors.secondaryContent)
            )
        }
    }
}

@Composable
fun BackTopBar(
    title: String = "",
    onBackPress: () -> Unit,
    titleEnd: Color = asColor(AppTheme.colors.titleEnd),
    titleStart: Color = asColor(AppTheme.colors.titleStart),
    actions: @Composable RowScope.() -> Unit = {}
) {
    // The title is kept to one line and ellipsized when it is too long.
    val titleContent: @Composable () -> Unit = {
        Text(
            text = title,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
    // Arguments are positional, so they follow the other overload's order (titleStart, then
    // titleEnd), not the order of this function's own parameters.
    BackTopBar(
        titleContent, onBackPress, titleStart, titleEnd, actions
    )
}

/**
 * The opt-in covers LocalRippleConfiguration, an experimental Material 3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BackTopBar(
    titleContent: @Composable () -> Unit,
    onBackPress: () -> Unit,
    titleStart: Color = asColor(AppTheme.colors.titleStart),
    titleEnd: Color = asColor(AppTheme.colors.titleEnd),
    actions: @Composable RowScope.() -> Unit = {}
) {
    ThemedContent {
        // No ripple configuration inside the top bar
        CompositionLocalProvider(LocalRippleConfiguration provides null) {
            BackTopBarLayout(
                titleStart = titleStart,
                titleEnd = titleEnd,
                trailingIcons = actions,
                title = titleContent,
                clickBackArrow = onBackPress
            )
        }
    }
}
