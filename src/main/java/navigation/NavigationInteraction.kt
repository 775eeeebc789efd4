package navigation

import androidx.compose.ui.unit.IntSize

/**
 * What the navigation map screen reports to NavigationViewModel.onInteraction.
 */
sealed interface NavigationInteraction

/** The back button was pressed. */
data object BackPressed : NavigationInteraction

/** The top inset (px) above the map changed. */
data class TopInsetChanged(val value: Float) : NavigationInteraction

/** The bottom inset (px) below the map changed. */
data class BottomInsetChanged(val value: Float) : NavigationInteraction

/** The recenter button was clicked. */
data object RecenterClicked : NavigationInteraction

/** The zoom-dependent vertical offset (px) changed. */
data class ZoomOffsetChanged(val value: Float) : NavigationInteraction

/** The size of the sensor (compass) overlay changed; its height is the offset. */
data class SensorOffsetChanged(val value: IntSize) : NavigationInteraction
