/*
 * Holds ready-made composable lambdas for the hide-cache screens: bottom-sheet drag handles,
 * icons, section labels, yes/no answer rows and an empty-results message. Each lambda reads its
 * colors from AppTheme inside its own body, so the current theme applies each time it is composed.
 * Because they are vals on an object, each lambda is created once and can be handed to any
 * composable slot that takes content. Values typed as LazyItemScope extensions fit directly as the
 * content of a lazy list item.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.ui.compose.fns

/**
 * Shared composable lambdas used by the hide-cache screens.
 */
@OptIn(ExperimentalMaterial3Api::class)
object HideCacheSingletons {
    /**
     * Draws Material3's bottom-sheet drag handle, not a line divider, tinted with the theme
     * divider color. It needs the ExperimentalMaterial3Api opt-in declared on the object.
     */
    val divider:@Composable() () -> Unit = {
        BottomSheetDefaults.DragHandle(
            color = AppTheme.colors.dividerColor.asColor()
        )
    }

    /**
     * Fixed at 24.dp and given the close string so screen readers announce it, unlike the
     * decorative icons below, which pass a null description.
     */
    val closeIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.close),
            contentDescription = stringResource(R.string.close),
            modifier = Modifier.size(24.dp),
            tint = AppTheme.colors.closeColor.asColor()
        )
    }

    /**
     * Declared as an extension on LazyItemScope, so it can only be called inside a lazy list item
     * scope.
     */
    val attributesSubtext: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.attributes_subtext),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            style = Style.footnote.fns
        )
    }
    /**
     * Has 24.dp of padding above and 8.dp below, which keeps the label close to the rows that
     * follow it.
     */
    val mostHelpfulAttributes: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.most_helpful_attributes),
            modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 8.dp),
            color = AppTheme.colors.textSecondary.asColor(),
            style = Style.footnote
        )
    }

    /**
     * Same layout as mostHelpfulAttributes but with 28.dp top padding, which leaves a larger gap
     * before this section.
     */
    val allFilter: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.all),
            modifier = Modifier.padding(start = 16.dp, top = 28.dp, end = 16.dp, bottom = 8.dp),
            color = AppTheme.colors.textSecondary.asColor(),
            style = Style.footnote
        )
    }

    /**
     * The Row with vertical centering matches the layout of yesCheck and noProhibited.
     */
    val leaveBlankText: @Composable () -> Unit = {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.leave_blank),
                style = Style.body
            )
        }
    }

    /**
     * Uses the same close drawable as closeIcon but announces the clear string and uses the
     * secondary icon color.
     */
    val clearIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.close),
            contentDescription = stringResource(R.string.clear),
            tint = AppTheme.colors.secondaryIconColor.asColor()
        )
    }

    val backIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.arrow_back_white),
            contentDescription = stringResource(R.string.back),
            tint = AppTheme.colors.iconColor.asColor()
        )
    }

    val yesCheck: @Composable () -> Unit = {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // contentDescription is null because the text next to it already carries the meaning,
            // so the icon is not read out a second time.
            Icon(
                painter = painterResource(R.drawable.check),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = AppTheme.colors.checkColor.asColor()
            )
            // An 8.dp gap between the 16.dp icon and its label; the Row centers the icon on the
            // text line.
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = stringResource(R.string.yes),
                style = Style.body
            )
        }
    }

    val noProhibited: @Composable () -> Unit = {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Uses the same 16.dp size and 8.dp spacing as yesCheck, so the two answers line up
            // when stacked.
            Icon(
                painter = painterResource(R.drawable.ic_prohibited),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = AppTheme.colors.prohibitedColor.asColor()
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = stringResource(R.string.no),
                style = Style.body
            )
        }
    }

    /**
     * fillMaxWidth lets Center alignment put the message in the middle of the list width. Without
     * it, the Box would shrink to fit the text.
     */
    val noResults: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth().padding(top = 32.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.no_results),
                style = Style.body.fns
            )
        }
    }

    /**
     * An Image tinted through a ColorFilter rather than an Icon's tint. The null description marks
     * it as decorative.
     */
    val downArrowIcon: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.down_arrow),
            contentDescription = null,
            colorFilter = ColorFilter.tint(AppTheme.colors.secondaryIconColor.asColor())
        )
    }

    /**
     * Draws the same themed drag handle as divider.
     */
    val innerDivider: @Composable () -> Unit = {
        BottomSheetDefaults.DragHandle(
            color = AppTheme.colors.dividerColor.asColor()
        )
    }

}
