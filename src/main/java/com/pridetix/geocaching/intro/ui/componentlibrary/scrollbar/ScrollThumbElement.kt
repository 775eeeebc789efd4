/*
 * Compose modifier element that creates a ColorBackgroundNode from a ColorProducer. When a
 * differing element replaces it, update hands the new producer to the existing node instead of
 * rebuilding the node.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary.scrollbar

import androidx.compose.ui.graphics.ColorProducer
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.node.invalidateDraw

private class ScrollThumbElement(
    private val colorProducer: ColorProducer
) : ModifierNodeElement<ColorBackgroundNode>() {

    override fun create(): ColorBackgroundNode = ColorBackgroundNode(colorProducer)

    override fun update(node: ColorBackgroundNode) {
        node.colorProducer = colorProducer
        // The producer is swapped on a live node, so a redraw is requested to pick up the new
        // color.
        node.invalidateDraw()
    }

    /**
     * Compose compares elements to decide whether update runs, and equality rests only on the
     * producer, as does hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScrollThumbElement) return false
        if (colorProducer != other.colorProducer) return false
        return true
    }

    override fun hashCode(): Int {
        return colorProducer.hashCode()
    }

    override fun toString(): String {
        return "ScrollThumbElement(colorProducer=$colorProducer)"
    }
}
