/*
 * Holds two fixed RowScope content lambdas, each one centered Text whose string and style are
 * resolved when composed, the style from a newly created AppTypography.
 */
package com.pridetix.geocaching.intro.membership

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTypography

object `ComposableSingletons$MembershipFragmentKt` {
    val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.cancel_membership),
            textAlign = TextAlign.Center,
            style = AppTypography().cancelLabelStyle()
        )
    }

    /**
     * Same shape as lambda-1, differing only in the renew string and renew label style.
     */
    val `lambda-2`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.renew_membership),
            textAlign = TextAlign.Center,
            style = AppTypography().renewLabelStyle()
        )
    }
}
