/*
 * Footer states for a paged list. EndOfPagesError shows a message with a tap-to-retry action, and
 * picks that message by whether the network is reachable when it composes. PagedLoading shows a
 * centered loading text.
 */
package com.pridetix.geocaching.intro.ui.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.isNetworkAvailable

/**
 * onRetryClick defaults to a no-op, so tapping retry does nothing unless the caller passes a
 * handler.
 */
@Composable
fun EndOfPagesError(
    modifier: Modifier = Modifier,
    color: Color? = null,
    onRetryClick: (() -> Unit) = { },
) {
    // Connectivity is checked only during composition, so the message reflects the state at the
    // last recomposition, not live changes.
    val context = LocalContext.current
    Column(
        modifier = modifier.fillMaxWidth()
    ) {

        // When the network is unavailable, the offline text replaces the generic load error; color
        // is forwarded unchanged, null included.
        ImageTextCta(
            blurbResId = if (context.isNetworkAvailable()) {
                R.string.error_could_not_be_loaded
            } else {
                R.string.leeo_states_paging_offline
            },
            ctaLabelResId = R.string.tap_to_retry,
            bgColorOverride = color,
            onClickCta = onRetryClick
        )
    }
}

@Composable
fun PagedLoading(@StringRes textRes: Int = R.string.leeo_states_paging_loading) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The inner column caps the text at 70 percent of the width, so long strings wrap inside a
        // centered band.
        Column(
            modifier = Modifier.fillMaxWidth(.7f),
            verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(textRes),
                style = MaterialTheme.typography.subtitle1,
                modifier = Modifier.padding(top = 24.dp, bottom = 24.dp),
            )
        }
    }
}
