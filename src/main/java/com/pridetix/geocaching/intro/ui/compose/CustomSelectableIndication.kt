package com.pridetix.geocaching.intro.ui.compose

import a0.d_2
import a0.e_2
import a0.f_2
import a0.g_2
import android.content.Context
import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.a_2
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.invalidateDraw
import androidx.core.content.ContextCompat
import com.pridetix.geocaching.intro.R
import kotlinx.coroutines.launch

/**
 * A custom indication for *selectable* components.
 *
 * Note: This indication does not `.clipToBounds()` its drawing so it *will* extend outside the
 * bounds of the component.
 */
class CustomSelectableIndication(val enabled: Boolean = false, val context: Context) :
    IndicationNodeFactory {

    override fun create(interactionSource: InteractionSource): DelegatableNode {
        return object : Modifier.Node(), DrawModifierNode {
            private var isPressed = false
            private var isFocused = false
            private var isDragged = false

            override fun ContentDrawScope.draw() {
                if (isPressed) {
                    if (enabled) {
                        // The radius equals the width, so the circle reaches past the component's
                        // bounds.
                        drawCircle(color = Color(ContextCompat.getColor(context, R.color.green_50)), radius = size.width)
                    } else {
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
                // Content is drawn last, so the highlight sits behind it.
                drawContent()
            }

            override fun onAttach() {
                // The node's coroutineScope is cancelled on detach, which ends this collection.
                coroutineScope.launch {
                    // Counts start at zero on each attach, so interactions from before attaching
                    // are not seen.
                    var pressCount = 0
                    var focusCount = 0
                    var dragCount = 0

                    interactionSource.interactions.collect { interaction ->
                        when (interaction) {
                            is a_2.b_2 -> pressCount++
                            is a_2.c_2 -> pressCount--
                            is a_2.a_3 -> pressCount--
                            is f_2 -> focusCount++
                            is g_2 -> focusCount--
                            is d_2 -> dragCount++
                            is e_2 -> dragCount--
                        }
                        // Counts rather than flags, so overlapping interactions keep the highlight
                        // until the last one ends.
                        val pressed = pressCount > 0
                        val focused = focusCount > 0
                        val dragged = dragCount > 0
                        // Redraw only when a flag actually flips; repeated interactions of the
                        // same kind cause no redraw.
                        var invalidateNeeded = false
                        if (isPressed != pressed) {
                            isPressed = pressed
                            invalidateNeeded = true
                        }
                        if (isFocused != focused) {
                            isFocused = focused
                            invalidateNeeded = true
                        }
                        if (isDragged != dragged) {
                            isDragged = dragged
                            invalidateNeeded = true
                        }
                        if (invalidateNeeded) {
                            invalidateDraw()
                        }
                    }
                }
            }
        }
    }

    /**
     * Identity equality, so two instances with the same settings are never treated as equal.
     */
    override fun equals(other: Any?): Boolean {
        return other === this
    }

    /**
     * A constant hash stays consistent with identity equality.
     */
    override fun hashCode(): Int {
        return -1
    }
}
