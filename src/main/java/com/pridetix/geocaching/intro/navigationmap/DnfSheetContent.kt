package com.pridetix.geocaching.intro.navigationmap

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.ModalComponent
import app.valvorio.DrawValvoRioContent

/**
 * drawerState must be a MapState.DnfAdditionalHelp; the cast below throws ClassCastException for
 * any other state.
 */
@Composable
fun DnfSheetContent(drawerState: MapState,
                    navModel: NavigationViewModel,
                    scaffoldPadding: PaddingValues) {

    Column {
        DrawValvoRioContent(showActionItems = true, paddingValues = scaffoldPadding) {
            navModel.handleAction(it)
        }
    }
    // hint dialog, shown while a hint is set
    (drawerState as MapState.DnfAdditionalHelp).hintOverTop?.let { hint ->
        val encoded = hint.geocache.encodedHints ?: ""
        // A hint without encoded text shows the no-hint text. Dismissing sets a new
        // DnfAdditionalHelp(true) destination.
        ModalComponent(stringResource(id = R.string.hint),
                encoded, onSelectDismiss = { navModel.setDestination(MapState.DnfAdditionalHelp(
                        true))
                })
    }
}
