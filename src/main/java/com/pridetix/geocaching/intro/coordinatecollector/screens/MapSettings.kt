/*
 * Shows a fixed list of five map types as selectable setting rows and reports a tap through
 * onMapTypeSelected. The caller owns the current type and passes it back in, so a selection shows
 * up only after the caller recomposes with the new value. Each row's position in the list decides
 * whether it carries the category header and whether its divider shows.
 */
package com.pridetix.geocaching.intro.coordinatecollector.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.ui.componentlibrary.CategoryAccessory
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentDivider
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentState
import com.pridetix.geocaching.intro.ui.componentlibrary.MapSettingsRow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

@Composable
fun MapSettings(
    currentMapType: MapType,
    onMapTypeSelected: (MapType) -> Unit,
    modifier: Modifier = Modifier

) {
    // List order is display order. Moving an entry changes which row gets the header (index 0) and
    // which row hides its divider (the last index).
    val mapTypes = listOf(
        MapType.TRAILS,
        MapType.STREET,
        MapType.SATELLITE,
        MapType.TERRAIN,
        MapType.HYBRID
    )
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.Top)
    ) {
        // With five entries, TRAILS at index 0 gets the category title and HYBRID at index 4,
        // which equals lastIndex, gets a Hidden divider. The three rows in between get a Full
        // divider and no title.
        mapTypes.forEachIndexed { index, mapTypeItem ->
            MapSettingsRow(
                categoryTitle = if (index == 0) {
                    stringResource(R.string.premium_upsell_item_map_types)
                } else {
                    null
                },
                mapFeatureLabel = stringResource(mapTypeItem.label),
                showPremiumTag = mapTypeItem.premium,
                mapFeaturePreviewImage = painterResource(mapTypeItem.preview),
                mapFeatureDescription = stringResource(mapTypeItem.description),
                categoryAccessory = if (currentMapType.id == mapTypeItem.id) {
                    // A row counts as selected when its id matches the current type's id. The same
                    // test feeds isChecked below, so the check accessory and the checked state
                    // always agree.
                    CategoryAccessory.Checked(
                        accessoryImage = painterResource(R.drawable.check),
                        componentState = ComponentState.Default,
                    )
                } else {
                    CategoryAccessory.Unchecked()
                },
                null,
                cardDivider = if (index == mapTypes.lastIndex) {
                    ComponentDivider.Hidden
                } else {
                    ComponentDivider.Full
                },
                isEnabled = true,
                isChecked = currentMapType.id == mapTypeItem.id,
                onCellClick = {
                    onMapTypeSelected(mapTypeItem)
                }
            )
        }
    }
}
