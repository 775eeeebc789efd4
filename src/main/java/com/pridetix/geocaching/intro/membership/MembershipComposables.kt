/*
 * Reusable Compose content for the membership buttons. Each value is a RowScope lambda that draws
 * one centered, localized label, so it fits a Button's content slot.
 */
package com.pridetix.geocaching.intro.membership

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor

object MembershipComposables {

    /**
     * Cancel label in the plain body style, with the default text color.
     */
    val cancelButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.cancel_membership),
            textAlign = TextAlign.Center,
            style = Style.body,
        )
    }

    /**
     * Renew label in the emphasized body style, tinted with the theme's accent text color through
     * asColor.
     */
    val renewButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.renew_membership),
            textAlign = TextAlign.Center,
            style = Style.bodyEmphasis,
            color = AppTheme.colors.accentText.asColor()
        )
    }

}
