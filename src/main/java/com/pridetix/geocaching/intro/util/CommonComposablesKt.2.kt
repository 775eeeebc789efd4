package com.pridetix.geocaching.intro.util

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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.profile.MessageUserButtonContent

/**
 * Shared slot lambdas for buttons, bars and icons. Each is a val, so every caller reuses the same
 * lambda instance.
 */
object CommonComposablesKt {

    /**
     * Does nothing, for slots that require content but should stay empty.
     */
    val emptyScopeContent: @Composable g_2.() -> Unit = {}
    val applyButton: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.apply),
            Modifier.padding(
                top = 5.dp,
                bottom = 5.dp
            ),
            ComposableUtil.themeColors().confirmColor,
            fontSize = 18.sp,
            style = MaterialTheme.typography.e()
        )
    }

    val tapToRetryButton: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.tap_to_retry),
            color = ComposableUtil.themeColors().actionColor
        )
    }

    val backArrowIcon: @Composable () -> Unit =
        {
            Icon(
                painterResource(R.drawable.ic_arrow_back_white),
                stringResource(R.string.go_back),
                tint = Color.g()
            )
        }

    /**
     * Draws the same icon, description and tint as backArrowIcon.
     */
    val backArrowIconAlt: @Composable () -> Unit =
        {
            Icon(
                painterResource(R.drawable.ic_arrow_back_white),
                stringResource(R.string.go_back),
                tint = Color.g()
            )
        }

    /**
     * Hands this row scope on to MessageUserButtonContent.
     */
    val otherProfileContent: @Composable RowScope.() -> Unit = {
        MessageUserButtonContent(this)
    }

}
