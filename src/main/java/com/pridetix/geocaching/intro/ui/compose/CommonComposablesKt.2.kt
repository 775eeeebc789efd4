package com.pridetix.geocaching.intro.ui.compose

import android.util.Log
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.ui.compose.buttons.BaseTextButton
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.noClicks

@Composable
fun FullScreenCircularLoadingView(
    modifier: Modifier = Modifier,
    centered: Boolean = false,
    backgroundColor: Color = asColor(AppTheme.colors.loadingBackground)
) {
    // The caller's modifier is chained after the fixed fill, click and background modifiers, so it
    // adds to them and cannot undo them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .noClicks()
            .background(backgroundColor)
            .then(modifier),
        verticalArrangement = if (!centered) Arrangement.Top else Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator(
            modifier = Modifier.wrapContentWidth(Alignment.CenterHorizontally).run {
                // Only the top-aligned layout needs the 72dp offset; in the centred layout,
                // Arrangement.Center already places the indicator, and padding would push it off
                // centre.
                if (!centered) {
                    padding(top = 72.dp)
                } else {
                    this
                }
            },
            color = asColor(
                AppTheme.colors.progressIndicator
            ),
        )
    }
}

@Composable
fun FullScreenError(
    failure: ApiResult.Failure<out NetworkFailure>?,
    modifier: Modifier = Modifier,
    @StringRes errorMessageRes: Int = R.string.error_could_not_be_loaded,
    @StringRes offlineMessageRes: Int = R.string.leeo_states_paging_offline,
    @StringRes retryMessageRes: Int = R.string.tap_to_retry,
    onRetry: () -> Unit = {},
) {
    // Unlike the loading views, the caller's modifier comes first here, so caller padding or size
    // applies outside the error background.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(asColor(AppTheme.colors.errorBackground))
            .padding(40.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This runs in the composable body, so it logs again on every recomposition, not just once
        // per failure.
        Log.i("NetworkErrorType", failure.toString())
        // No connection and timeouts show the offline message, every other failure the general error
        when (failure) {
            // A null failure matches neither case and falls through to the general error, so a
            // missing failure still gets a message and a retry button.
            ApiResult.Failure(NetworkFailure.NoConnection), ApiResult.Failure(NetworkFailure.Timeout) -> {
                Image(
                    painter = painterResource(R.drawable.no_wifi_2),
                    contentDescription = stringResource(R.string.offline),
                    modifier = Modifier
                        .size(80.dp)
                )
                Text(
                    text = stringResource(offlineMessageRes),
                    modifier = Modifier
                        .padding(top = 24.dp),
                    fontWeight = FontWeight.e(),
                    textAlign = TextAlign.a(),
                    style = Style.body,
                )
            }
            else -> {
                Image(
                    painter = painterResource(R.drawable.alert),
                    contentDescription = stringResource(R.string.error_general),
                    modifier = Modifier
                        .size(80.dp)
                )
                Text(
                    text = stringResource(errorMessageRes),
                    modifier = Modifier
                        .padding(top = 24.dp),
                    fontWeight = FontWeight.e(),
                    textAlign = TextAlign.a(),
                    style = Style.body.copy(color = asColor(AppTheme.colors.errorText)),
                )
            }
        }
        // The retry button is shown for every failure; with the default onRetry, tapping it does
        // nothing.
        BaseTextButton(onClick = onRetry) {
            Text(
                text = stringResource(retryMessageRes),
                modifier = Modifier.padding(14.dp),
                color = asColor(AppTheme.colors.buttonText),
                textAlign = TextAlign.a(),
                style = MaterialTheme.typography.a()
            )
        }
    }
}

@Composable
fun FullScreenLoadingWithText(
    modifier: Modifier = Modifier,
    text: String
) {
    // With no vertical arrangement the content stays top-aligned, matching the non-centred loading
    // view's 72dp offset.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .noClicks()
            .testTag(text)
            .then(modifier),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .wrapContentWidth(Alignment.CenterHorizontally)
                .padding(top = 72.dp),
            color = asColor(AppTheme.colors.progressIndicator),
        )
        Text(
            text = text,
            modifier = Modifier.padding(top = 23.dp),
            style = Style.subheadlineEmphasis.copy(color = asColor(AppTheme.colors.loadingText))
        )
    }
}
