/*
 * Draws a green highlight behind a component while it is pressed, focused or dragged. Each
 * interaction source gets one remembered instance with three state flags. A coroutine counts start
 * and end events and sets those flags. The draw method reads the flags and picks a circle or a
 * rounded rectangle according to the enabled flag. The highlight color is looked up from resources
 * on each draw.
 */
package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.PressInteraction
import android.content.Context
import androidx.compose.foundation.Indication
import androidx.compose.foundation.IndicationInstance
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.core.content.ContextCompat
import com.pridetix.geocaching.intro.R

/**
 * A custom indication for *selectable* components.
 *
 * Note: This indication does not `.clipToBounds()` its drawing so it *will* extend outside the
 * bounds of the component.
 */
class CustomSelectableIndication(val enabled: Boolean = false, val context: Context) :
    Indication {

    @Composable
    override fun rememberUpdatedInstance(interactionSource: InteractionSource): IndicationInstance {
        // Keyed on the source, so a new source gets fresh flags that start cleared.
        val instance = remember(interactionSource) { object : IndicationInstance {
            var isPressed by mutableStateOf(false)
            var isFocused by mutableStateOf(false)
            var isDragged by mutableStateOf(false)

            override fun ContentDrawScope.drawIndication() {
                // Pressed and focused-or-dragged draw the same shape and color; a press simply
                // takes the first branch.
                if (isPressed) {
                    if (enabled) {
                        // The circle is centered on the component with a radius equal to its
                        // width, so it spreads outside the bounds, as the class note says.
                        drawCircle(color = Color(ContextCompat.getColor(context, R.color.green_50)), radius = size.width)
                    } else {
                        // The corner radius is 16 pixels, not dp.
                        drawRoundRect(color = Color(ContextCompat.getColor(context, R.color.green_50)),
                            size = size, cornerRadius = CornerRadius(16f))
                    }
                } else if (isFocused || isDragged) {
                    if (enabled) {
                        drawCircle(color = Color(ContextCompat.getColor(context, R.color.green_50)), radius = size.width)
                    } else {
                        drawRoundRect(color = Color(ContextCompat.getColor(context, R.color.green_50)),
                            size = size, cornerRadius = CornerRadius(16f))
                    }
                }
                // Content is drawn after the highlight, so it sits on top of it.
                drawContent()
            }

        } }
        // The effect is cancelled when the source changes or the instance leaves composition, which ends this collection.
        instance.run {
            LaunchedEffect(interactionSource) {
                    // Counters let overlapping events nest: Press, Focus, Release leaves
                    // pressCount 0 and focusCount 1, so the highlight stays.
                    var pressCount = 0
                    var focusCount = 0
                    var dragCount = 0

                    interactionSource.interactions.collect { interaction ->
                        when (interaction) {
                            is PressInteraction.Press -> pressCount++
                            is PressInteraction.Release -> pressCount--
                            is PressInteraction.Cancel -> pressCount--
                            is FocusInteraction.Focus -> focusCount++
                            is FocusInteraction.Unfocus -> focusCount--
                            is DragInteraction.Start -> dragCount++
                            is DragInteraction.Stop -> dragCount--
                        }
                        // Other interaction types leave the counters unchanged but still pass
                        // through these checks.
                        val pressed = pressCount > 0
                        val focused = focusCount > 0
                        val dragged = dragCount > 0
                        // The flags are state, so a redraw follows only when one actually flips;
                        // repeated interactions of the same kind cause no redraw.
                        if (isPressed != pressed) {
                            isPressed = pressed
                        }
                        if (isFocused != focused) {
                            isFocused = focused
                        }
                        if (isDragged != dragged) {
                            isDragged = dragged
                        }
                    }
                }
            }
        return instance
    }

    /**
     * Equality is by identity, so two instances built with the same arguments are never equal.
     */
    override fun equals(other: Any?): Boolean {
        return other === this
    }

    /**
     * Every instance shares this hash, which stays consistent with identity equality.
     */
    override fun hashCode(): Int {
        return -1
    }
}
