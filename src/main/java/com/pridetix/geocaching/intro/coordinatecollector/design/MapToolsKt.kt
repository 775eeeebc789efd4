/*
 * Provides two square 50 dp map control buttons, each drawn as a tinted icon in a rounded box that
 * responds to taps without a ripple. MapSettingsButton always shows the layers icon on the surface
 * colour and forwards taps to onClick. MapSwiveler picks its background, tint and icon from the
 * current MapSwiveler.Mode and calls advanceSwivelMode on tap. The caller then changes the mode
 * and recomposes with the new value.
 */
package com.pridetix.geocaching.intro.coordinatecollector.design

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.views.MapSwiveler

@Composable
fun MapSettingsButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // With 12 dp padding on each side, the icon gets a 26 dp area inside the 50 dp box, and
    // indication = null removes visual press feedback.
    Box(
        modifier = modifier
            .size(50.dp)
            .background(AppTheme.colors.surface.asColor(), RoundedCornerShape(4.dp))
            .clickable(
                indication = null,
                interactionSource = remember { MutableInteractionSource() },
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        // A fixed English label serves as the accessibility description.
        Icon(
            painter = painterResource(R.drawable.layers),
            contentDescription = "Map Settings",
            modifier = Modifier.padding(12.dp),
            tint = AppTheme.colors.onSurface.asColor()
        )
    }
}

@Composable
fun MapSwiveler(
    modifier: Modifier = Modifier,
    swivelMode: MapSwiveler.Mode,
    advanceSwivelMode: () -> Unit
) {
    // Defaults to the centering icon, and only TRACKING_USER_HEADING swaps it for the compass
    // icon.
    var icon = R.drawable.center_my_location
    val containerColor: Color
    val tintColor: Color
    // The branches cover all three modes, which lets both vals be assigned exactly once without
    // initializers, so any new mode needs its own branch here.
    when (swivelMode) {
        MapSwiveler.Mode.DEFAULT_CROSSHAIR -> {
            containerColor = AppTheme.colors.surface.asColor()
            tintColor = AppTheme.colors.onSurface.asColor()
        }
        // Centered and heading-tracking modes both switch to a primary background with a
        // surface-coloured tint, so they differ only in icon.
        MapSwiveler.Mode.CENTERED_ON_USER -> {
            containerColor = AppTheme.colors.primary.asColor()
            tintColor = AppTheme.colors.surface.asColor()
        }
        MapSwiveler.Mode.TRACKING_USER_HEADING -> {
            containerColor = AppTheme.colors.primary.asColor()
            tintColor = AppTheme.colors.surface.asColor()
            icon = R.drawable.rotate_compass
        }
    }

    Box(
        modifier = modifier
            .size(50.dp)
            .background(containerColor, RoundedCornerShape(4.dp))
            .clickable(indication = null, interactionSource = remember { MutableInteractionSource() }) {
                advanceSwivelMode()
            },
        contentAlignment = Alignment.Center
    ) {
        // With a null contentDescription, accessibility services get no label for this button.
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.padding(12.dp),
            tint = tintColor
        )
    }
}
