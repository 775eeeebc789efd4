/*
 * Provides Compose styling helpers: a Material theme wrapper, light and dark palettes built from
 * color resources, hex color parsing, a rounded ripple click modifier, an alpha helper, an
 * image-painter state check and a SpaceSize-to-dp table. The palettes call colorResource, so they
 * can only be built inside a composition. The default ripple color reads
 * ComposableUtil.themeColors() when rippleClickable is called, so that call also needs
 * composition.
 */
package com.pridetix.geocaching.intro.util

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.ImagePainter
import com.pridetix.geocaching.intro.R

/**
 * Stored in dp, so its pixel size depends on screen density: at density 2 it is 112px.
 */
val minTouchTargetSize: Dp = 56.dp

@Composable
fun BaseTheme(darkTheme: Boolean = false, content: @Composable () -> Unit) {
    // The light palette is used whatever darkTheme says.
    MaterialTheme(
        colors = lightColors(),
        content = content
    )
}

@Composable
fun lightColors(): Colors {
    // Fully qualified because the unqualified name would resolve to this function and recurse.
    return androidx.compose.material.lightColors(
        primary = colorResource(R.color.gc_emerald),
        primaryVariant = colorResource(R.color.gc_emerald),
        secondary = colorResource(R.color.gc_sea),
        secondaryVariant = colorResource(R.color.gc_sea),
        background = colorResource(R.color.gc_mist),
        surface = colorResource(R.color.gc_cloud),
        error = colorResource(R.color.gc_ascent),
        onPrimary = Color.g(),
        onSecondary = Color.g(),
        onBackground = colorResource(R.color.gc_storm),
        onSurface = colorResource(R.color.gc_tempest),
        onError = Color.g()
    )
}

@Composable
fun darkColors(): Colors {
    // Background keeps the same resource as the light palette; only primary and surface differ
    // from it.
    return androidx.compose.material.darkColors(
        primary = colorResource(R.color.gc_emerald_dark),
        primaryVariant = colorResource(R.color.gc_emerald_dark),
        secondary = colorResource(R.color.gc_sea),
        secondaryVariant = colorResource(R.color.gc_sea),
        background = colorResource(R.color.gc_mist),
        surface = Color.a(),
        error = colorResource(R.color.gc_ascent),
        onPrimary = Color.g(),
        onSecondary = Color.g(),
        onBackground = colorResource(R.color.gc_storm),
        onSurface = colorResource(R.color.gc_tempest),
        onError = Color.g()
    )
}

fun Color.Companion.parseColorString(colorString: String): Color {
    // An empty string throws NoSuchElementException from first() before require can give its
    // message.
    require(colorString.first() == '#') {
        "Colors must begin with '#' to be parsed"
    }
    // The platform parser takes #RRGGBB or #AARRGGBB, so "#FF0000" becomes opaque 0xFFFF0000;
    // unknown formats throw IllegalArgumentException.
    return Color(android.graphics.Color.parseColor(colorString))
}

// enabled is handed to the ripple as its bounded flag.
@Composable
fun Modifier.rippleClickable(
    enabled: Boolean = true,
    color: Color = withAlpha(ComposableUtil.themeColors().actionColor, .12f),
    action: () -> Unit
): Modifier {
    return composed {
        // Remembered so the same source, and its ripple state, survives recomposition.
        val interactionSource = remember { MutableInteractionSource() }
        val shape = RoundedCornerShape(4.dp)
        // Clipping before clickable keeps the ripple inside the 4dp rounded shape.
        val clipModifier = this.clip(shape)
        clipModifier.clickable(
            interactionSource,
            rememberRipple(
                bounded = enabled,
                color = color
            ),
            onClick = { action() }
        )
    }
}

/**
 * RGB is unchanged; alpha .12f gives 12% opacity.
 */
fun withAlpha(color: Color, alpha: Float): Color = color.copy(alpha = alpha)

fun ImagePainter.isSuccess(): Boolean {
    return k() is ImagePainter.c_2.d_2
}

/**
 * The when has no else branch, so a new SpaceSize constant must be mapped here before this
 * compiles.
 */
fun SpaceSize.spaceSizeToDp(): Dp {
    return when (this) {
        SpaceSize.miniscule -> 1.dp
        SpaceSize.tiny -> 2.dp
        SpaceSize.small -> 4.dp
        SpaceSize.medium -> 8.dp
        // Sits between medium (8dp) and large (12dp).
        SpaceSize.marge -> 10.dp
        SpaceSize.large -> 12.dp
        SpaceSize.huge -> 16.dp
        SpaceSize.grande -> 24.dp
        SpaceSize.giant -> 32.dp
        SpaceSize.ginormous -> 36.dp
        SpaceSize.enormous -> 48.dp
        SpaceSize.preferencePadding -> 72.dp
    }
}
