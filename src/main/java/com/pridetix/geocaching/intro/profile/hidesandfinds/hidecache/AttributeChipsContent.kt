/*
 * Draws one SelectedAttributePill per entry in the current UI state's attributes map, passing the
 * entry's key and value, a callback that resets that attribute to LEAVE_BLANK, and a flag. The
 * flag is true only for WHEELCHAIR_ACCESSIBLE when terrain is exactly 1.0.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.pridetix.geocaching.intro.types.AttributeMetadata

// Content of the attribute FlowRow: one pill per selected attribute.
internal class AttributeChipsContent(
  private val hideCacheState: State<HideCacheViewModel.UiState>,
  private val model: HideCacheViewModel
) {
  @OptIn(ExperimentalLayoutApi::class)
  @Composable
  operator fun invoke(p1: FlowRowScope) {
    getHideCacheState(hideCacheState).attributes.forEach { entry ->
      val key = entry.key
      // The reset lambda is remembered per model and key, so recomposition reuses it. A null
      // terrain makes the flag false.
      SelectedAttributePill(
        key,
        entry.value,
        remember(model, key) {
          {
            model.setAttribute(
              key,
              HideCacheViewModel.AttributeSelection.LEAVE_BLANK
            )
          }
        },
        key == AttributeMetadata.WHEELCHAIR_ACCESSIBLE && getHideCacheState(
          hideCacheState
        ).terrain?.value == 1.0
      )
    }
  }
}
