/*
 * Draws the attributes part of the hide-cache form: a heading, then a wrapping row of
 * selected-attribute pills, then a secondary button. The button only sets the caller-owned
 * attributeSheetVisible state to true, so the caller decides what that opens. The UI state is read
 * through getHideCacheState on each use. The button's label and icon switch on whether any
 * attributes are selected: with attributes it shows "edit" and edit_settings, with none it shows
 * "add_attribute" and the add icon.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonState
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.componentlibrary.SideDesignation
import com.pridetix.geocaching.intro.ui.componentlibrary.drawComponentButton
import com.pridetix.geocaching.intro.ui.compose.Style

internal class AttributesSection(
  private val hideCacheState: State<HideCacheViewModel.UiState>,
  private val model: HideCacheViewModel,
  private val attributeSheetVisible: MutableState<Boolean>
) {
  @OptIn(ExperimentalLayoutApi::class)
  @Composable
  operator fun invoke() {
    Text(
      text = stringResource(id = R.string.attributes),
      modifier = Modifier.padding(bottom = 8.dp),
      style = Style.body
    )

    // The row and its bottom padding are left out entirely when nothing is selected, so the button
    // follows the heading directly.
    if (getHideCacheState(hideCacheState).attributes
        .isNotEmpty()
    ) {
      // A new AttributeChipsContent is built inside the content lambda and invoked with the
      // FlowRow's own scope as its receiver.
      FlowRow(
        modifier = Modifier
          .fillMaxWidth()
          .padding(bottom = 8.dp), content = { AttributeChipsContent(hideCacheState, model)(this) }
      )
    }

    val hasAttributes = getHideCacheState(hideCacheState).attributes
      .isNotEmpty()
    // The click lambda is remembered without keys, so the first composition's instance is kept for
    // as long as this call stays in the composition.
    drawComponentButton(
      ComponentTextButton(
        label = if (hasAttributes) R.string.edit else R.string.add_attribute,
        type = ButtonType.Secondary,
        state = ButtonState.ENABLED,
        iconRes = if (hasAttributes) R.drawable.edit_settings else R.drawable.add,
        iconSide = SideDesignation.Left,
        interaction = remember { { attributeSheetVisible.value = true } }
      )
    )
  }
}
