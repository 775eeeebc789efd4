/*
 * Builds the map settings list as a LazyColumn from the MapType entries and the selections passed
 * in. It keeps no state: every row reflects the arguments, and each tap is only reported back. The
 * trails section appears only when supportsTrails is true. The Google section and the two toggles
 * are always shown.
 */
package com.pridetix.geocaching.intro.map.type

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor

/**
 * The map settings list: the trails (OSM) map types when supported, the Google map types, and the
 * highly-favourited and event-date toggles. Trails types are marked premium for users without
 * premium, who also get an upgrade button; picking one is still reported through
 * [onMapTypeSelected], whose handler decides what happens.
 */
@Composable
fun MapTypeSelectionContent(
    onMapTypeSelected: (MapType) -> Unit,
    mapTypeSelected: MapType,
    mapHfcSelected: Boolean,
    showEventDatesSelected: Boolean,
    onHfcSelected: (Boolean) -> Unit,
    onEventDatesSelected: (Boolean) -> Unit,
    openedFrom: String?,
    onOpenPremiumUpsell: () -> Unit,
    userIsPremium: Boolean,
    supportsTrails: Boolean,
    modifier: Modifier = Modifier,
) {
    // The trails list keeps types that both use OSM and are premium, and the Google list keeps
    // every non-OSM type. An OSM type that is not premium appears in neither list.
    val trailsTypes = MapType.entries.filter { it.usesOSM && it.premium }
    val googleTypes = MapType.entries.filter { !it.usesOSM }
    LazyColumn(modifier = modifier.fillMaxWidth()) {
        if (supportsTrails) {
            item { SectionHeader(R.string.map_group_osm) }
            // Every type in trailsTypes is premium, so locked here comes down to !userIsPremium.
            // Locked rows can still be picked.
            items(trailsTypes) { type ->
                MapTypeRow(type, type == mapTypeSelected, locked = type.premium && !userIsPremium, onMapTypeSelected)
            }
            // The upgrade button appears only for non-premium users, and only inside the trails
            // section.
            if (!userIsPremium) {
                item {
                    TextButton(onClick = onOpenPremiumUpsell, modifier = Modifier.padding(horizontal = 8.dp)) {
                        Text(stringResource(R.string.upgrade))
                    }
                }
            }
        }
        item { SectionHeader(R.string.map_group_google) }
        // Google types are never marked as locked.
        items(googleTypes) { type ->
            MapTypeRow(type, type == mapTypeSelected, locked = false, onMapTypeSelected)
        }
        // Both toggles are controlled: each switch moves only when the caller passes a new checked
        // value.
        item { ToggleRow(R.string.map_settings_highly_favorited, mapHfcSelected, onHfcSelected) }
        item { ToggleRow(R.string.map_settings_event_dates, showEventDatesSelected, onEventDatesSelected) }
    }
}

@Composable
private fun SectionHeader(label: Int) {
    Text(
        text = stringResource(label),
        color = AppTheme.colors.onSurface.asColor(),
        modifier = Modifier.padding(start = 16.dp, top = 16.dp, bottom = 8.dp)
    )
}

@Composable
private fun MapTypeRow(type: MapType, selected: Boolean, locked: Boolean, onMapTypeSelected: (MapType) -> Unit) {
    // Tapping the row and tapping the radio button both report the same type. The radio shows the
    // selected argument, so the selection moves only once the caller passes a new mapTypeSelected.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onMapTypeSelected(type) }
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        Image(painter = painterResource(type.preview), contentDescription = null, modifier = Modifier.size(56.dp))
        Spacer(Modifier.width(12.dp))
        // The weight takes the width left after the preview and spacer, which pins the radio
        // button to the end.
        Column(modifier = Modifier.weight(1f)) {
            Text(stringResource(type.label), color = AppTheme.colors.onSurface.asColor())
            Text(stringResource(type.description), color = AppTheme.colors.onSurface.asColor())
            if (locked) {
                Text(stringResource(R.string.premium_upsell_item_map_types), color = AppTheme.colors.primary.asColor())
            }
        }
        RadioButton(selected = selected, onClick = { onMapTypeSelected(type) })
    }
}

@Composable
private fun ToggleRow(label: Int, checked: Boolean, onChecked: (Boolean) -> Unit) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        // The label's weight pushes the switch to the end of the row.
        Text(stringResource(label), color = AppTheme.colors.onSurface.asColor(), modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onChecked)
    }
}
