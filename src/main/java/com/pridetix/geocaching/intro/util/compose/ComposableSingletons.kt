/*
 * Holds reusable composable content lambdas (button labels, retry text, back-arrow icons and empty
 * slots) as object properties, so each lambda is created once and the same instance is passed to
 * every caller. Strings and drawables are read from resources during composition, and most colors
 * come from ThemeColors.colors(), so the content follows the current theme. The objects keep no
 * mutable state and need no call order.
 */
package com.pridetix.geocaching.intro.util.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.g_2
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.profile.otherProfile
import com.pridetix.geocaching.intro.util.ThemeColors

// Shared button content used by ButtonComposables.
internal object `ComposableSingletons$ButtonComposablesKt` {
    /**
     * Delegates entirely to otherProfile() and ignores the row receiver, so changing that
     * composable changes every button using this content.
     */
    val otherProfileContent: @Composable RowScope.() -> Unit = {
        otherProfile()
    }
}

// Shared content lambdas used by CommonComposables.
internal object `ComposableSingletons$CommonComposablesKt` {
    val tapToRetryText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.tap_to_retry))
    }

    /**
     * The explicit 18sp fontSize takes precedence over the size in the given style, because Text's
     * own parameters override its style.
     */
    val applyText: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.apply),
            modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
            color = ThemeColors.colors().buttonTextColor,
            fontSize = 18.sp,
            style = MaterialTheme.typography.e()
        )
    }

    /**
     * Emits nothing, so a slot given this lambda stays blank.
     */
    val emptyLayoutContent: @Composable g_2.() -> Unit = {
    }

    /**
     * Uses the same string as tapToRetryText but adds 14dp padding on every side and the theme's
     * action color.
     */
    val paddedTapToRetryText: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.tap_to_retry),
            modifier = Modifier.padding(14.dp),
            color = ThemeColors.colors().actionColor,
            textAlign = TextAlign.Companion.a(),
            style = MaterialTheme.typography.f()
        )
    }

    val emptyRowContent: @Composable RowScope.() -> Unit = {
    }

    /**
     * Shares its drawable and description with fixedColorBackIcon; only this one takes its tint
     * from the theme.
     */
    val themedBackIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.arrow_back_white),
            contentDescription = stringResource(R.string.go_back),
            tint = ThemeColors.colors().buttonTextColor
        )
    }

    /**
     * The tint comes from Color.Companion, not ThemeColors, so it does not change with the theme.
     */
    val fixedColorBackIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.arrow_back_white),
            contentDescription = stringResource(R.string.go_back),
            tint = Color.Companion.g()
        )
    }
}

// Shared button content used by DialogComposables.
internal object `ComposableSingletons$DialogComposablesKt` {
    /**
     * Pads only the end edge, keeping the label off the dialog's trailing side.
     */
    val okText: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.ok),
            modifier = Modifier.padding(end = 10.dp),
            color = ThemeColors.colors().actionColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Companion.e(),
            style = MaterialTheme.typography.c()
        )
    }
}

// Shared button content used by UpsellComposables.
internal object `ComposableSingletons$UpsellComposablesKt` {
    /**
     * Passes no style, so only the color, size and weight given here are set explicitly.
     */
    val goPremiumText: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.go_premium),
            modifier = Modifier.padding(vertical = 8.dp),
            color = ThemeColors.colors().buttonTextColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Companion.c()
        )
    }
}
