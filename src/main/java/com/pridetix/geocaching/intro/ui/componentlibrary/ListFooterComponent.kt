/*
 * Draws a fixed-height footer for a paged list that switches between two mutually exclusive
 * states. While loading, it shows a progress spinner. Otherwise, it shows a message with a retry
 * button. Only the retry button invokes callback, so a footer that is still loading cannot trigger
 * it. The default text is resolved from resources when the footer composes.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style

/**
 * Footer of a paged list: a 48 dp progress indicator while loading, otherwise the text and a
 * retry button that calls callback.
 */
@Composable
fun ListFooter(
    loading: Boolean = false,
    text: String = stringResource(R.string.leeo_states_paging_offline),
    callback: () -> Unit = {},
) {
    // The height is fixed at 200 dp. The zero-gap CenterVertically arrangement centres the inner
    // block vertically within that height.
    Column(
        modifier = Modifier
            .background(AppTheme.colors.background)
            .fillMaxWidth()
            .height(200.dp)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The asymmetric padding, 24 dp at the top and 44 dp at the bottom, pushes the content
        // slightly above the footer's centre.
        Column(
            modifier = Modifier.padding(top = 24.dp, bottom = 44.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (loading) {
                // The Row is 48 dp tall and full width, which centres the spinner horizontally.
                Row(
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The size is 48 dp, with 1 dp of padding. The "CircularProgressIndicator" tag
                    // lets tests detect the loading state.
                    CircularProgressIndicator(
                        modifier = Modifier.padding(1.dp).size(48.dp).testTag("CircularProgressIndicator"),
                        color = AppTheme.colors.accent,
                        strokeWidth = 4.dp
                    )
                }
            } else {
                // Centring the text in a full-width Row keeps short messages in the middle.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text, textAlign = TextAlign.Center, style = Style.body)
                }
                // The button is explicitly ENABLED and tagged "RetryButton". Each tap calls
                // callback once, and this composable does not switch to loading by itself.
                ComponentTextButton(
                    label = R.string.tap_to_retry,
                    type = ButtonType.Ghost,
                    state = ButtonState.ENABLED,
                    testTag = "RetryButton",
                    interaction = callback
                ).drawComponentButton()
            }
        }
    }
}
