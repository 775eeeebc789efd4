/*
 * Holds reusable composable content: button labels (retry, apply, OK, go premium), back-arrow
 * icons and empty bodies. Each is stored in a top-level val, so one lambda instance is created and
 * shared by every caller. When composed, each reads string or drawable resources and, for most,
 * AppTheme.colors(). The nested objects give the same instances other names, grouped by the
 * composables that use them.
 */
package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.h_2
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
import com.pridetix.geocaching.intro.util.AppTheme

/**
 * The RowScope receiver lets this be passed as Row-style content, such as a Material Button body.
 */
val tapToRetryButtonContent: @Composable RowScope.() -> Unit = {
  Text(
    text = stringResource(R.string.tap_to_retry)
  )
}

/**
 * The explicit color and fontSize override the same values taken from the passed style.
 */
val applyButtonContent: @Composable RowScope.() -> Unit = {
  Text(
    text = stringResource(R.string.apply),
    modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
    color = AppTheme.colors().contentColor,
    fontSize = 18.sp,
    style = MaterialTheme.typography.e()
  )
}

/**
 * Composes nothing; it fills slots that need content with this receiver type.
 */
val emptyLayoutContent: @Composable h_2.() -> Unit = {}

/**
 * Uses the same string as tapToRetryButtonContent, but with 14.dp padding on all sides and the
 * action text colour.
 */
val paddedTapToRetryButtonContent: @Composable RowScope.() -> Unit = {
  Text(
    text = stringResource(R.string.tap_to_retry),
    modifier = Modifier.padding(14.dp),
    color = AppTheme.colors().actionTextColor,
    textAlign = TextAlign.a(),
    style = MaterialTheme.typography.f()
  )
}

val emptyRowContent: @Composable RowScope.() -> Unit = {}

/**
 * The tint follows the theme's contentColor, unlike backArrowIcon, which uses a fixed Color.
 */
val themedBackArrowIcon: @Composable () -> Unit = {
  Icon(
    painter = painterResource(R.drawable.arrow_back_white),
    contentDescription = stringResource(R.string.go_back),
    tint = AppTheme.colors().contentColor
  )
}

val backArrowIcon: @Composable () -> Unit = {
  Icon(
    painter = painterResource(R.drawable.arrow_back_white),
    contentDescription = stringResource(R.string.go_back),
    tint = Color.h()
  )
}

val okButtonContent: @Composable RowScope.() -> Unit = {
  Text(
    text = stringResource(R.string.ok),
    modifier = Modifier.padding(end = 10.dp),
    color = AppTheme.colors().actionTextColor,
    fontSize = 14.sp,
    fontWeight = FontWeight.e(),
    style = MaterialTheme.typography.c()
  )
}

/**
 * No style is passed, so the surrounding default text style supplies everything except the colour,
 * size and weight set here.
 */
val goPremiumButtonContent: @Composable RowScope.() -> Unit = {
  Text(
    text = stringResource(R.string.go_premium),
    modifier = Modifier.padding(vertical = 8.dp),
    color = AppTheme.colors().contentColor,
    fontSize = 16.sp,
    fontWeight = FontWeight.c()
  )
}

/**
 * Composable lambdas shared by the common, dialog and upsell composables.
 */
object ComposableSingletons {

    /**
     * Each field holds the same instance as its top-level val, so either name composes identical
     * content.
     */
    object CommonComposablesKt {
        val `lambda-1` = tapToRetryButtonContent

        val `lambda-2` = applyButtonContent

        val `lambda-3` = emptyLayoutContent

        val `lambda-4` = paddedTapToRetryButtonContent

        val `lambda-5` = emptyRowContent

        val `lambda-6` = themedBackArrowIcon

        val `lambda-7` = backArrowIcon
    }

    object DialogComposablesKt {
        val `lambda-1` = okButtonContent
    }

    object UpsellComposablesKt {
        val `lambda-1` = goPremiumButtonContent
    }
}
