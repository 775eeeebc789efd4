/*
 * Shows a fading tooltip about filtering, pinned to the right edge of a full-width box. It appears
 * only when the map view model reports filtering available and the current map mode is not Prefab.
 * Two view-model values are read during composition, so the tooltip recomposes when either
 * changes. Whether the filter sits in overflow picks the tooltip offset and end padding, and
 * dismissal goes back to the view model.
 */
@file:JvmName("FiltertooltipKt")

package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.mainmap.map.MapMode
import com.pridetix.geocaching.intro.mainmap.map.MapViewModel
import com.pridetix.geocaching.intro.ui.componentlibrary.FadeInFadeOutTooltip
import com.pridetix.geocaching.intro.ui.componentlibrary.TooltipData

import di.DiContainer

@Composable
fun FilterTooltip(viewModel: MapViewModel, showTooltip: Boolean = false) {
    // Delegated read of a Compose State, so this composable recomposes whenever filtering
    // availability changes.
    val visible by viewModel.filteringAvailable()
    // collectAsState with no initial value needs a StateFlow and starts from its current value.
    val filterInOverflow = viewModel.isFilterInOverflow().collectAsState()
    "Filtertooltip: composing. filterInOverflow = ${filterInOverflow.value}"

    // With showTooltip false the last term is always true, so only availability and map mode
    // matter; with showTooltip true, filterToolTipVisible must also be true.
    val isTooltipVisible = visible &&
        DiContainer.currentMapMode !is MapMode.Prefab &&
        (!showTooltip || viewModel.firebaseManager.filterToolTipVisible)

    if (isTooltipVisible) {
        // Both branches use the same text and differ only in the second argument: -0.001.dp in
        // overflow, -34.dp otherwise.
        val tooltipText = if (filterInOverflow.value) TooltipData.create(
            stringResource(R.string.tooltip_filter_to_refine),
            -0.001.dp
        ) else TooltipData.create(
            stringResource(R.string.tooltip_filter_to_refine),
            -34.dp
        )
        // fillMaxWidth gives CenterEnd the full width, so the tooltip sits against the right edge.
        Box(modifier = Modifier.fillMaxWidth()) {
            // visible is always true inside this branch because isTooltipVisible requires it. The
            // end padding shrinks from 16 dp to 8 dp when the filter is in overflow.
            FadeInFadeOutTooltip(
                tooltipText,
                visible,
                Modifier.align(Alignment.CenterEnd),
                Modifier.padding(
                    start = 0.dp,
                    top = 16.dp,
                    end = if (filterInOverflow.value) 8.dp else 16.dp,
                    bottom = 0.dp
                )
            ) {
                // This lambda only forwards to dismissFilterToolTip, so any hiding state lives in
                // the view model.
                viewModel.dismissFilterToolTip()
            }
        }
    }
}
