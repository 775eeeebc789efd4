/*
 * Provides full-screen loading and error states and a top bar with a back arrow. The error state
 * picks its message from an optional network failure and always offers a retry button. The loading
 * state and the top bar take their colours from the theme.
 */
package com.pridetix.geocaching.intro.ui.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult

/** A spinner centred on a screen-filling background. */
@Composable
fun fullScreenCircularLoading(modifier: Modifier = Modifier, color: Color = AppTheme.colors.loadingBackground) {
    // color fills the background only; the spinner always uses progressIndicator. The caller's
    // modifier runs before fillMaxSize and the background.
    Box(modifier.fillMaxSize().background(color), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = AppTheme.colors.progressIndicator)
    }
}

/**
 * A screen-filling error message with a retry button. A missing connection or a timeout shows
 * the offline message, any other failure (or none) shows messageRes.
 */
@Composable
fun fullScreenError(
    failure: ApiResult.Failure<NetworkFailure>? = null,
    @StringRes messageRes: Int = R.string.error_could_not_be_loaded,
    onRetry: () -> Unit = {}
) {
    // Safe calls make a null failure compare false, so with no failure the screen shows
    // messageRes. For example, Timeout shows the offline text, and any other error shows
    // messageRes.
    val offline = failure?.error == NetworkFailure.NoConnection || failure?.error == NetworkFailure.Timeout
    Column(
        Modifier.fillMaxSize().background(AppTheme.colors.errorBackground).padding(40.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            stringResource(if (offline) R.string.leeo_states_paging_offline else messageRes),
            color = AppTheme.colors.errorText,
            textAlign = TextAlign.Center
        )
        // The retry button appears in every case; with the default onRetry, a tap does nothing.
        TextButton(onClick = onRetry) { Text(stringResource(R.string.tap_to_retry), color = AppTheme.colors.primary) }
    }
}

/** A top bar with a back arrow, a title and optional actions at its end. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BackTopBarWithTitle(title: String, onBackClick: () -> Unit, actions: @Composable RowScope.() -> Unit = {}) {
    // The bar sits on primary, with the title, back arrow and action icons all in onPrimary.
    TopAppBar(
        title = { Text(title) },
        navigationIcon = {
            IconButton(onClick = onBackClick) {
                // Icon tints the drawable with the content colour the bar supplies, so the arrow
                // takes onPrimary rather than the drawable's own colours; screen readers read out
                // the go_back string.
                Icon(painterResource(R.drawable.arrow_back_white), stringResource(R.string.go_back))
            }
        },
        actions = actions,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = AppTheme.colors.primary,
            titleContentColor = AppTheme.colors.onPrimary,
            navigationIconContentColor = AppTheme.colors.onPrimary,
            actionIconContentColor = AppTheme.colors.onPrimary
        )
    )
}
