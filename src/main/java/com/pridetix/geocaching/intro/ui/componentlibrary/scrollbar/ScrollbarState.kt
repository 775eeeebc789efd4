/*
 * Holds a scrollbar position as one snapshot state long, so readers of the offsets see each new
 * value.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary.scrollbar

import androidx.compose.runtime.mutableLongStateOf

class ScrollbarState {

    // Two floats packed into one long: upper 32 bits and lower 32 bits.
    private val positionState = mutableLongStateOf(0L)

    private val position: Long
        get() = positionState.longValue

    private fun storePosition(newPosition: Long) {
        positionState.longValue = newPosition
    }

    val offsetX: Float
        get() = Float.fromBits((position shr 32).toInt())

    val offsetY: Float
        get() = Float.fromBits((position and 0xffffffffL).toInt())

    val remainingY: Float
        get() = (1f - offsetY)

    /**
     * Callers pack offsetX's float bits into the upper half and offsetY's into the lower; for
     * example, offsetY 0.25 gives remainingY 0.75, and the initial 0L gives 0f for both offsets.
     */
    fun setPosition(position: Long) {
        storePosition(position)
    }
}
