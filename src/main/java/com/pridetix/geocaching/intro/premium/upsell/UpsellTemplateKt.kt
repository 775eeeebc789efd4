/*
 * Lays out an upsell screen in Compose as a header with a close action, a body, and a footer
 * showing product and request state. The body is either a benefits list or a comparison table,
 * chosen by upsellType. Every user action leaves through the single interaction callback as an
 * UpsellInteraction. The header sends Close, dismissing the Google Play error dialog sends
 * CloseDialog, and the footer receives the callback directly. The dialog's visibility lives in
 * local remembered state.
 */
package com.pridetix.geocaching.intro.premium.upsell

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.ui.compose.toColor
import app.upsell.UpsellState
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.componentlibrary.UpsellBenefitsList
import com.pridetix.geocaching.intro.ui.componentlibrary.UpsellComparisonTable
import com.pridetix.geocaching.intro.ui.componentlibrary.UpsellDialog
import com.pridetix.geocaching.intro.ui.componentlibrary.UpsellFooter
import com.pridetix.geocaching.intro.ui.componentlibrary.UpsellHeader
import com.pridetix.geocaching.intro.ui.componentlibrary.UpsellType

@Composable
fun UpsellTemplate(
    upsellType: UpsellType,
    request: UpsellState.UpsellRequestState,
    product: UpsellState.UpsellSkuState,
    interaction: (UpsellInteraction) -> Unit
) {
    // The value is remembered across recompositions and starts false; the error dialog is composed
    // only while it is true.
    val showPlayError = remember { mutableStateOf(false) }
    if (showPlayError.value) {
        UpsellDialog(
            title = R.string.unable_to_connect_title,
            description = R.string.upsell_google_play_error_message,
            onDismissRequest = {
                dismissPlayErrorDialog(interaction, showPlayError)
            })
    }
    // The outer column fills the screen and stacks header, body and footer from the top, each
    // centred horizontally.
    Column(
        modifier = Modifier
            .background(AppTheme.colors.background.toColor())
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        UpsellHeader(
            upsellType = upsellType,
            onClick = { onCloseClick(interaction) }
        )

        // Each body column has weight(1f), so it takes whatever height the header and footer leave
        // free, and the footer is pushed to the bottom of the screen.
        when (upsellType) {
            UpsellType.BENEFITS -> Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.Top),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                UpsellBenefitsList()
            }
            UpsellType.COMPARISON -> Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.Top),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                UpsellComparisonTable()
            }
        }

        // The footer is sized to its content, so its height is measured before the weighted body
        // gets the remaining space.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.Bottom)

        ) {
            UpsellFooter(
                product = product,
                request = request,
                interaction = interaction)
        }
    }
}

/**
 * Reports CloseDialog to the handler and then sets the flag to false, so the next recomposition
 * drops the dialog.
 */
private fun dismissPlayErrorDialog(
    interaction: (UpsellInteraction) -> Unit,
    showPlayError: MutableState<Boolean>,
) {
    interaction(UpsellInteraction.CloseDialog)
    showPlayError.value = false
}

/**
 * The header's close tap only reports Close; finishing or leaving the screen is left to the
 * handler.
 */
private fun onCloseClick(interaction: (UpsellInteraction) -> Unit) {
    interaction(UpsellInteraction.Close)
}
