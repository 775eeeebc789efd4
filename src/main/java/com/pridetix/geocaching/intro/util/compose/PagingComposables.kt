/*
 * Shows the two footer states of a paged list: an error row with a retry call to action, and a
 * loading text. EndOfPagesError asks whether the app is offline while composing and passes the
 * matching title to imageTextCta. PagedLoading only centres a string resource. Neither keeps
 * state, so retrying is left to the caller's onTapped.
 */
package com.pridetix.geocaching.intro.util.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.appIsOffline

@Composable
fun EndOfPagesError(
    modifier: Modifier = Modifier,
    tag: Color? = null,
    onTapped: () -> Unit = { },
) {
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        // This is read each time this column composes, so the title follows whatever appIsOffline
        // returns at that moment.
        val offline = LocalContext.current.appIsOffline()
        // The caller's callback is wrapped in a new lambda that calls onTapped, and tag is passed
        // through unchanged.
        imageTextCta(
            titleResId = if (offline) R.string.leeo_states_paging_offline else R.string.error_general_cachedetails,
            ctaStringResId = R.string.tap_to_retry,
            tag = tag,
            onTapped = { onTapped() },
        )
    }
}

@Composable
fun PagedLoading(@StringRes text: Int = R.string.leeo_states_paging_loading) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.fillMaxWidth()
    ) {
        // The inner column takes 70% of the width, so on a 400dp-wide row the text is centred and
        // wraps within 280dp.
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxWidth(.7f)) {
            Text(
                text = stringResource(id = text),
                style = MaterialTheme.typography.body1,
                modifier = Modifier
                    .padding(top = 24.dp, bottom = 24.dp))
        }
    }
}
