/*
 * Keeps a set of composable lambdas as fixed values on one object: an apply label, a tap-to-retry
 * label, a white back-arrow icon and four empty slots. Because each is a val on an object, callers
 * pass the same lambda instance every time instead of creating one on each recomposition. The
 * empty slots let callers fill required content parameters while drawing nothing.
 */
package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pridetix.geocaching.intro.R

internal object ErrorViewState {
    /**
     * Draws nothing, but still fits a parameter that needs a ColumnScope lambda.
     */
    val columnScopeContent: @Composable ColumnScope.() -> Unit = {}

    /**
     * The 18sp size overrides the one in labelLarge, and the 5dp top and bottom padding adds
     * vertical space around the text.
     */
    val applyButton: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(id = R.string.apply),
            modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
            color = AppTheme.current().actionTextColor().asColor(),
            fontSize = 18.sp,
            style = MaterialTheme.typography.labelLarge
        )
    }

    /**
     * Like rowScopeContent and emptyIconContent, an empty RowScope lambda for slots that must be
     * filled but should show nothing.
     */
    val extraRowScopeContent: @Composable RowScope.() -> Unit = {}

    val rowScopeContent: @Composable RowScope.() -> Unit = {}

    /**
     * Sets no colour or style, unlike the other labels here, so it takes Text's defaults from the
     * surrounding composition.
     */
    val tapToRetryButton: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(id = R.string.tap_to_retry)
        )
    }

    val emptyIconContent: @Composable RowScope.() -> Unit = {}

    /**
     * The tint is fixed to white rather than taken from AppTheme, and the content description
     * gives accessibility services the localized go-back text.
     */
    val goBackIcon: @Composable () -> Unit = {
        Icon(
            painterResource(id = R.drawable.arrow_back_white),
            contentDescription = stringResource(id = R.string.go_back),
            tint = Color.White
        )
    }
}
