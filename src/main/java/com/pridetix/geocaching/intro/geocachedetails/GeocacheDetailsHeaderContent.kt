/*
 * Shows the log-type picker for the current dialog state. When the user picks a type, it passes
 * the type to the callback first and then clears the view model's pending action.
 */
package com.pridetix.geocaching.intro.geocachedetails

import androidx.compose.runtime.Composable
import com.welviro.commons.log.GeocacheLogType

internal class GeocacheDetailsHeaderContent(
    private val dialogState: CacheDialogState,
    private val onLogTypeSelected: (GeocacheLogType) -> Unit,
    private val viewModel: GeocacheDetailsViewModel
) {

    @Composable
    fun renderHeader() {
        // The cast throws ClassCastException unless the dialog state is a LogTypePicker, so
        // renderHeader may only be called for that state.
        drawLogTypePicker(dialogState as CacheDialogState.LogTypePicker) { lType ->
            onHeaderSelected(onLogTypeSelected, viewModel, lType)
        }
    }

    private fun onHeaderSelected(
        onLogTypeSelected: (GeocacheLogType) -> Unit,
        viewModel: GeocacheDetailsViewModel,
        logType: GeocacheLogType
    ) {
        onLogTypeSelected(logType)
        viewModel.clearAction()
    }
}
