/*
 * Error screen shown in place of a video that failed to play, with a message that depends on
 * connectivity and a retry button. Tapping the button only sets retryState. That flag brings a
 * LaunchedEffect into composition, which runs the suspend retry callback and then clears the flag.
 * Connectivity is read during composition, not observed, so the message changes only when the
 * screen recomposes.
 */
@file:JvmName("VideoActivityKt")

package com.pridetix.geocaching.intro.activities

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.componentlibrary.drawComponentButton
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.util.isNetworkAvailable

@Composable
fun MediaErrorScreen(retry: suspend () -> Unit) {
    // Evaluated on each recomposition; a network change alone does not refresh it.
    val isOnline = LocalContext.current.isNetworkAvailable()
    // remember keeps the flag across recompositions, so a tap survives the redraw it triggers.
    var retryState by remember {
        mutableStateOf(false)
    }
    // The effect exists only while the flag is true; further taps set true again, so they start no
    // second retry until retry returns and clears it.
    if (retryState) {
        LaunchedEffect(Unit) {
            retry()
            retryState = false
        }
    }

    Box {
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally) {

            // Offline shows the offline text; online shows the could-not-be-loaded text.
            val errorMessage = if (!isOnline) {
                R.string.leeo_states_fullscreen_offline
            } else {
                R.string.error_could_not_be_loaded
            }
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 32.dp, end = 32.dp, bottom = 16.dp),
                color = AppTheme.colors.textColor.asColor(),
                text = stringResource(id = errorMessage),
                style = Style.subheadlineEmphasis,
                textAlign = TextAlign.Center
            )

            // The interaction lambda is not suspend, so it flips the flag and the effect's
            // coroutine runs the actual retry.
            drawComponentButton(
                button = ComponentTextButton(
                    label = R.string.tap_to_retry, type = ButtonType.PillInfo,
                    interaction = { retryState = true }),
                modifier = Modifier
                    .padding(start = 20.dp,
                        end = 20.dp,
                        top = 12.dp)
                    .fillMaxWidth()
            )
        }
    }
}
