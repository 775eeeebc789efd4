/*
 * Models each layout a header row can take, from a bare title to one with images, buttons, a
 * rating or a cache size. Each visible variant carries a RowTitle plus its own extra content. Each
 * variant passes a ComponentState and a dismiss flag to ComponentBase. Only TitleOnly,
 * WithSubtitle, WithButtons and WithTrailing let callers choose dismissible, and the rest pass
 * false. Every variant except Hidden is an ordinary class, so instances compare by identity, not
 * by content.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import com.pridetix.geocaching.intro.geocache.model.CacheSize

sealed class HeaderState(state: ComponentState, val dismissible: Boolean) :
    ComponentBase(state) {

    class TitleOnly(
        val title: RowTitle,
        state: ComponentState = ComponentState.Default,
        dismissible: Boolean = false
    ) : HeaderState(state, dismissible)

    class WithSubtitle(
        val title: RowTitle,
        val subtitle: String,
        state: ComponentState = ComponentState.Default,
        dismissible: Boolean = false
    ) : HeaderState(state, dismissible)

    /**
     * painter is nullable but has no default, so callers must pass it explicitly even when there
     * is no image. secondaryPainter, iconRes and onAction default to absent.
     */
    class WithImage(
        val title: RowTitle,
        val textBelow: String,
        val painter: Painter?,
        val secondaryPainter: Painter? = null,
        val iconRes: Int? = null,
        val onAction: (() -> Unit)? = null,
        state: ComponentState = ComponentState.Default
    ) : HeaderState(state, false)

    class WithContent(
        val title: RowTitle,
        val contentAbove: BodyText,
        val contentBelow: BodyText,
        val onAction: (() -> Unit)? = null,
        state: ComponentState = ComponentState.Default
    ) : HeaderState(state, false)

    /**
     * buttons is the last parameter, so callers can pass it as a trailing composable lambda after
     * the other arguments.
     */
    class WithButtons(
        val title: RowTitle,
        state: ComponentState = ComponentState.Default,
        dismissible: Boolean = false,
        val buttons: @Composable () -> Unit
    ) : HeaderState(state, dismissible)

    class WithTrailing(
        val title: RowTitle,
        val label: LabelConfig? = null,
        val trailing: Dp? = null,
        state: ComponentState = ComponentState.Default,
        dismissible: Boolean = false
    ) : HeaderState(state, dismissible)

    class WithRating(
        val title: RowTitle,
        val rating: Double,
        val label: LabelConfig? = null,
        state: ComponentState = ComponentState.Default
    ) : HeaderState(state, false)

    class WithCacheSize(
        val title: RowTitle,
        val size: CacheSize,
        val label: LabelConfig? = null,
        state: ComponentState = ComponentState.Default
    ) : HeaderState(state, false)

    class WithTextAbove(
        val title: RowTitle,
        val textAbove: String,
        private val onAction: (() -> Unit)? = null,
        state: ComponentState = ComponentState.Default
    ) : HeaderState(state, false)

    /**
     * This is one shared instance with default state, no title and no content.
     */
    data object Hidden : HeaderState(ComponentState.Default, false)
}
