/*
 * Describes how a component shows an image: HiddenImage shows nothing, while each other case
 * carries painters, a URL or sizes. Every case hands a ComponentState and an enabled flag to
 * ComponentBase.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * enabled defaults to false here and in every subclass, so callers must pass true explicitly;
 * HiddenImage is always disabled.
 */
sealed class ImageState(state: ComponentState, val enabled: Boolean = false) : ComponentBase(state) {
    data object HiddenImage : ImageState(ComponentState.Default) {
        override fun toString() = "Hidden"
    }

    class IconImage(
        val painter: Painter?,
        val startDp: Dp?,
        val endDp: Dp?,
        val contentDescription: String? = null,
        state: ComponentState = ComponentState.Default,
        enabled: Boolean = false,
    ) : ImageState(state, enabled)

    /**
     * Size defaults differ by case: 18.dp here, 24.dp in PainterImageSized and 64.dp in
     * EnabledPainterImage, while PainterImageWithModifier has no default and requires one.
     */
    class PainterImageFixed(
        val leadingPainter: Painter?,
        val trailingPainter: Painter?,
        val contentDescription: String? = null,
        state: ComponentState = ComponentState.Default,
        val size: Dp = 18.dp,
        enabled: Boolean = false,
    ) : ImageState(state, enabled)

    /**
     * modifier defaults to the empty Modifier, so nothing is added unless a caller passes one.
     */
    class PainterImageWithModifier(
        val leadingPainter: Painter?,
        val trailingPainter: Painter?,
        val contentDescription: String? = null,
        state: ComponentState = ComponentState.Default,
        val size: Dp,
        val modifier: Modifier = Modifier,
        enabled: Boolean = false,
    ) : ImageState(state, enabled)


    class PainterImageSized(
        val leadingPainter: Painter?,
        val trailingPainter: Painter?,
        val contentDescription: String? = null,
        val colorFilter: ColorFilter? = null,
        state: ComponentState = ComponentState.Default,
        val size: Dp = 24.dp,
        enabled: Boolean = false,
    ) : ImageState(state, enabled)

    class PainterOnlyImage(
        val leadingPainter: Painter?,
        val trailingPainter: Painter?,
        val contentDescription: String? = null,
        state: ComponentState = ComponentState.Default,
        enabled: Boolean = false,
    ) : ImageState(state, enabled)

    /**
     * enabledImage is required while disabledImage defaults to null, so the disabled state may
     * have no painter of its own.
     */
    class EnabledPainterImage(
        val enabledImage: Painter,
        val disabledImage: Painter? = null,
        val contentDescription: String? = null,
        val size: Dp = 64.dp,
        state: ComponentState = ComponentState.Default,
        enabled: Boolean = false
    ) : ImageState(state, enabled)

    /**
     * width is a plain Int defaulting to 40, unlike the Dp sizes of the other cases; onClick is
     * optional.
     */
    class UrlImage(
        val url: String,
        val contentDescription: String? = null,
        val onClick: (() -> Unit)? = null,
        val width: Int = 40,
        state: ComponentState = ComponentState.Default,
        enabled: Boolean = false
    ) : ImageState(state, enabled)
}
