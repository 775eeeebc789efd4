/*
 * Draws map overlay controls inside a BoxScope. A swiveler button sits above a layer button at the
 * top end, and a prefab banner sits at the top center. Each button has its own
 * MutableInteractionSource, which swaps in a pressed drawable while held, and the default ripple
 * is turned off. The swivel mode and the map mode are collected as Compose state, so each control
 * redraws when its flow emits.
 */
package com.pridetix.geocaching.intro.mainmap.map

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.views.MapSwiveler
import kotlinx.coroutines.flow.StateFlow

/**
 * The swiveler button above the map layer button, at the top end of the map. The swiveler cycles
 * the swivel mode; the layer button calls [onLayerClick].
 */
@Composable
fun BoxScope.MapTypeButton(model: SharedMapViewModel, onLayerClick: () -> Unit) {
    // Collected here so the icon follows the mode that cycleSwivelerMode publishes through
    // swivelerFlow.
    val swivelerMode = model.swivelerFlow.collectAsState().value
    Column(modifier = Modifier.align(Alignment.TopEnd)) {
        DrawSwivelerButton(model, swivelerMode)
        DrawLayerButton(onLayerClick)
    }
}

@Composable
private fun DrawSwivelerButton(model: SharedMapViewModel, swiveler: MapSwiveler.Mode) {
    // The same remembered source feeds both clickable and collectIsPressedAsState. That is how the
    // drawable learns the button is being held.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed = interactionSource.collectIsPressedAsState()
    // The padding after size shrinks the clickable and drawn area to the bottom-start part of the
    // 48dp box: 48 minus 12 gives 36 by 36dp. The outer 4dp sits outside the box.
    Image(
        painter = painterResource(swivelerIcon(swiveler, isPressed.value)),
        contentDescription = null,
        modifier = Modifier
            .padding(4.dp)
            .size(48.dp)
            .padding(top = 12.dp, end = 12.dp)
            .clickable(interactionSource = interactionSource, indication = null) { model.cycleSwivelerMode() },
    )
}

/**
 * The same press and padding scheme as the swiveler, but with 8dp top padding, so the touch area
 * is 36dp wide and 40dp tall.
 */
@Composable
private fun DrawLayerButton(onLayerClick: () -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed = interactionSource.collectIsPressedAsState()
    Image(
        painter = painterResource(if (isPressed.value) R.drawable.map_settings_pressed else R.drawable.map_settings_default),
        contentDescription = null,
        modifier = Modifier
            .padding(4.dp)
            .size(48.dp)
            .padding(top = 8.dp, end = 12.dp)
            .clickable(interactionSource = interactionSource, indication = null) { onLayerClick() },
    )
}

/** A pressed and an idle drawable for each swivel mode. */
private fun swivelerIcon(swiveler: MapSwiveler.Mode, isPressed: Boolean): Int = when (swiveler) {
    // The when is an expression over the enum, so adding a swivel mode without icons fails to
    // compile.
    MapSwiveler.Mode.DEFAULT_CROSSHAIR -> if (isPressed) R.drawable.map_center_pressed else R.drawable.map_center_default
    MapSwiveler.Mode.CENTERED_ON_USER -> if (isPressed) R.drawable.map_center_active_pressed else R.drawable.map_center_active
    MapSwiveler.Mode.TRACKING_USER_HEADING -> if (isPressed) R.drawable.map_rotate_active_pressed else R.drawable.map_rotate_active
}

/**
 * A chip with the active prefab's name and a close icon, shown only while the mode is a Prefab.
 * Tapping the chip passes the prefab to [onPrefabClick]; the close icon passes null.
 */
@Composable
fun BoxScope.PrefabModeBanner(modeFlow: StateFlow<MapMode>, onPrefabClick: (MapMode.Prefab?) -> Unit) {
    // Any mode other than Prefab returns before composing anything, so no banner takes up space.
    val prefab = modeFlow.collectAsState().value as? MapMode.Prefab ?: return
    // Exhaustive over the Prefab subtypes; each one keeps its display name in a different field.
    val prefabName = when (prefab) {
        is MapMode.Prefab.GeoTour -> prefab.geotourName
        is MapMode.Prefab.List -> prefab.listName
        is MapMode.Prefab.Drafts -> prefab.name
    }
    // The 12dp top padding comes before the background, so it stays outside the pill. The
    // background comes before clickable and the inner padding, so the whole pill, padding
    // included, is both painted and tappable.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .align(Alignment.TopCenter)
            .padding(top = 12.dp)
            .background(AppTheme.colors.surface.asColor(), RoundedCornerShape(50))
            .clickable { onPrefabClick(prefab) }
            .padding(start = 16.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
    ) {
        Text(
            text = prefabName,
            modifier = Modifier.padding(end = 8.dp),
            color = AppTheme.colors.onSurface.asColor(),
            style = Style.footnote,
        )
        // The icon's own clickable is nested inside the row's, and it takes the tap first. A tap
        // on the icon therefore sends null rather than the prefab.
        Image(
            painter = painterResource(R.drawable.chip_close),
            contentDescription = null,
            modifier = Modifier
                .size(26.dp)
                .clickable { onPrefabClick(null) },
        )
    }
}
