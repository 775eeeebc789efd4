/*
 * Renders the footer of a single-select sheet: an optional heading from a string resource, then a
 * full-width primary button labelled by itemRes. The button depends on the shared selected state.
 * It stays disabled while that state is null, and a click passes the current selection to
 * onSelected. Both checks read selected.value, so a selection written into the state from
 * elsewhere enables the button on the next recomposition.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentButton
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonState
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.compose.Style

class SingleSelectItemContent(
    private val labelRes: Int?,
    private val itemRes: Int,
    private val selected: MutableState<Int?>,
    private val onSelected: (Int) -> Unit
) {

    private fun invokeSelected(
        selectedValue: MutableState<Int?>,
        callback: (Int) -> Unit
    ) {
        // The callback runs only when a selection exists, so with a null state the click does
        // nothing.
        selectedValue.value?.let(callback)
    }

    @Composable
    fun renderItem() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            labelRes?.let {
                Text(
                    text = stringResource(it),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 12.dp),
                    style = Style.bodyEmphasis,
                )
            }

            // The icon is left out when the label resource is continue1, and any other label gets
            // the open_browser_small icon.
            ComponentButton(
                ComponentTextButton(
                    label = itemRes,
                    type = ButtonType.Primary,
                    state = if (selected.value == null) ButtonState.DISABLED else ButtonState.ENABLED,
                    iconRes = if (itemRes == R.string.continue1) null else R.drawable.open_browser_small,
                    interaction = { invokeSelected(selected, onSelected) }
                ),
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
