/*
 * Provides the save check icon for the hide-cache top bar as a RowScope extension. The button is
 * enabled and tinted with the top-bar colour only when saveEnabled is true and the UiState is not
 * saving; otherwise the tint is Unspecified. A tap sends SaveHide through onEvent after checking
 * the same two conditions again.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor

internal class HideCacheTopBar(
    private val state: State<HideCacheViewModel.UiState>,
    private val saveEnabled: State<Boolean>,
    private val onEvent: (HideCacheEvent) -> Unit,
) {

    @Composable
    operator fun RowScope.invoke() {
        IconButton(
            onClick = {
                dispatchIfEnabled(onEvent, state, saveEnabled)
            },
            enabled = saveEnabled.value && !getHideCacheState(state).isSaving,
            content = {
                Icon(
                    painter = painterResource(id = R.drawable.check),
                    contentDescription = stringResource(R.string.save),
                    tint = if (saveEnabled.value && !getHideCacheState(
                            state
                        ).isSaving
                    )
                        AppTheme.colors.topBarContent.asColor() else Color.Unspecified
                )
            })
    }

    private fun dispatchIfEnabled(
        onEvent: (HideCacheEvent) -> Unit,
        state: State<HideCacheViewModel.UiState>,
        saveEnabled: State<Boolean>
    ) {
        // The state may change between composition and the tap. Checking again here means a tap
        // during a running save sends no event.
        if (!getHideCacheState(state).isSaving && saveEnabled.value)
            onEvent.invoke(HideCacheEvent.SaveHide)

    }

}
