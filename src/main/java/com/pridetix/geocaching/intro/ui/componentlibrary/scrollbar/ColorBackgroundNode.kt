/*
 * Draws a rounded background with 16.dp corners in a color read from the producer on every draw
 * pass. The outline is built from the current size and layout direction and cached in three
 * fields, so later draws reuse it until either input changes.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary.scrollbar

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorProducer
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/** A node that draws a dynamic color background. */
internal class ColorBackgroundNode(var colorProducer: ColorProducer) : Modifier.Node(), DrawModifierNode {

    /**
     * Inputs of the cached outline; both start null, so the first draw always builds a new
     * outline.
     */
    private var lastSize: Size? = null
    private var lastLayoutDirection: LayoutDirection? = null
    private var cachedOutline: Outline? = null
    private val shape = RoundedCornerShape(16.dp)

    override fun ContentDrawScope.draw() {
        val color = colorProducer()

        // Reuse the last outline while size and layout direction are unchanged.
        val outline =
            if (
                size == lastSize &&
                    layoutDirection == lastLayoutDirection
            ) {
                // Non-null here because a matching lastSize can only come from an earlier draw,
                // which also stored the outline.
                cachedOutline!!
            } else {
                shape.createOutline(size, layoutDirection, this)
            }

        // An unspecified color skips drawing, but the outline is still cached below.
        if (color != Color.Unspecified) {
            drawOutline(
                outline = outline,
                color = color,
            )
        }

        cachedOutline = outline
        lastSize = size
        lastLayoutDirection = layoutDirection
    }
}
