/*
 * Builds the reset control for a top bar's actions row. It is a padded image that appears only
 * when showReset is true, and it is tappable only when isResetEnabled is true.
 */
package com.pridetix.geocaching.intro.util.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R

/**
 * With showReset false, the lambda emits nothing and the actions row stays empty. remember, keyed
 * on onReset, keeps the same ResetTopBarClick wrapper across recompositions until a different
 * onReset is passed. The 8dp end padding keeps the image off the bar's edge.
 */
internal fun ResetTopBarActions(
    showReset: Boolean,
    onReset: () -> Unit,
    isResetEnabled: Boolean
): @Composable RowScope.() -> Unit = {
    if (showReset) {
        // isResetEnabled picks the drawable; clicks call onReset only when it is true.
        Image(
            painter = painterResource(
                id = if (isResetEnabled) {
                    // Drawn when reset is enabled and taps are accepted.
                    R.drawable.reset
                } else {
                    // Drawn when reset is disabled.
                    R.drawable.reset_disabled
                }
            ),
            contentDescription = stringResource(id = R.string.reset_filters),
            modifier = Modifier
                .padding(end = 8.dp)
                .clickable(enabled = isResetEnabled, onClick = remember(onReset) { ResetTopBarClick(onReset) })
        )
    }
}
