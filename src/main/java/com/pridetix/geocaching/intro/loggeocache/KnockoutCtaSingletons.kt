/*
 * Keeps one composable row-content lambda as an object property, so every caller passes the same
 * instance. It draws the knockout call-to-action text from string resources in the bold large body
 * style.
 */
package com.pridetix.geocaching.intro.loggeocache

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTypography

// Content of the knockout call-to-action outlined button.
internal object KnockoutCtaSingletons {
    val knockoutCta: @Composable RowScope.() -> Unit = {
        Text(stringResource(id = R.string.knockout_cta),
            style = AppTypography().bodyLargeBold)
    }
}
