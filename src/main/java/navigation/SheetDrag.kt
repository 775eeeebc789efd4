package navigation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/**
 * What a tap on the navigation sheet's handle or summary row needs to toggle the sheet: its offset
 * animation (0 = collapsed) and the fully expanded offset it toggles to.
 */
class SheetDrag(
    val animatable: Animatable<Float, AnimationVector1D>,
    val maxOffset: Float
)
