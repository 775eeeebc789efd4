/*
 * Builds a Compose Shape for a tooltip bubble: a rounded rectangle plus a triangular pointer on
 * one side. createOutline traces the rectangle clockwise with four quarter arcs and closes it. It
 * then calls addPointer to append the pointer as a second closed sub-path. addPointer turns the
 * pointer's dp values into pixels and clamps its offset. It uses pointerOffset to turn that offset
 * into a start position along the chosen edge.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.ui.componentlibrary.ToolTipComp.Pointer
import com.pridetix.geocaching.intro.ui.componentlibrary.ToolTipComp.Pointer.Companion.PointerDirection

/**
 * tipSize sets the corner radius; the pointer's size comes from pointer.width and pointer.height
 * instead.
 */
internal class TooltipShape(
    private val pointer: Pointer,
    private val tipSize: Dp = 16.dp
) : Shape {

    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        // The arc box is twice tipSize in pixels, so the corner radius equals tipSize. For
        // example, 16dp at density 2 gives a 64px box with a 32px radius.
        val curveSize = (tipSize.value * density.density) * 2
        // Rounded rectangle first, then the pointer as a separate sub-path
        return Outline.Generic(Path().apply {
            // Each arcTo call first joins a line from the current point to the arc's start, so the
            // outline stays continuous through all four corners.
            moveTo(0f, curveSize)
            arcTo(Rect(Offset(x = 0f, y = 0f), Size(curveSize, curveSize)), 180f, 90f, false)
            lineTo(size.width - curveSize, 0f)
            arcTo(
                Rect(Offset(size.width - curveSize, 0f), Size(curveSize, curveSize)),
                270f,
                90f,
                false
            )
            // Runs down the right edge to the top of the bottom-right corner box.
            lineTo(size.width, size.height - curveSize)
            arcTo(
                Rect(
                    Offset(size.width - curveSize, size.height - curveSize),
                    Size(curveSize, curveSize)
                ),
                0f,
                90f,
                false
            )
            // Runs along the bottom edge back to the bottom-left corner box.
            lineTo(curveSize, size.height)
            arcTo(
                Rect(Offset(0f, size.height - curveSize), Size(curveSize, curveSize)),
                90f,
                90f,
                false
            )
            lineTo(0f, curveSize)
            close()

            addPointer(this, size, pointer, density)
            close()
        })
    }

    /**
     * Selects whether pointerOffset measures along the width or the height.
     */
    private enum class Mode {
        Height,
        Width
    }

    // Negative offsets are measured back from the far edge
    private fun pointerOffset(
        offset: Float,
        pointerSize: Float,
        size: Size,
        pointerOffset: Float,
        mode: Mode
    ): Float {
        // With a zero or positive offset the result is the second argument plus offset. With a
        // negative offset it counts back from the far edge, minus both the fourth and the second
        // arguments.
        return when (mode) {
            Mode.Height -> when {
                offset >= 0 -> pointerSize + offset
                else -> size.height + offset - pointerOffset - pointerSize
            }
            Mode.Width -> when {
                offset >= 0 -> pointerSize + offset
                else -> size.width + offset - pointerOffset - pointerSize
            }
        }
    }

    private fun addPointer(
        path: Path,
        size: Size,
        pointer: Pointer,
        density: Density,
    ) {
        // The pointer's base spans this width, and each of its two strokes covers half of it.
        val pointerSize = pointer.width.dpToPx(density)
        // This margin of 14.5dp in pixels keeps the pointer away from the edges.
        val tooltipMinimumEdgeOffset = (14.5f * density.density)
        val offset = pointer.offset.dpToPx(density)
        // The bounds come from the width for every direction. For example, a width of 200 and a
        // margin of 29 limit the offset to -171..171.
        val offsetClamped = offset.coerceIn(
            -(size.width) + tooltipMinimumEdgeOffset,
            size.width - tooltipMinimumEdgeOffset
        )

        // Each direction moves to a start point on its edge, then draws two relative lines out to
        // the tip and back, so the triangle's base lies on that edge.
        when (pointer.direction) {
            PointerDirection.UP -> {
                // The edge margin is passed second and the pointer width fourth. So with density
                // 2, an offset of 10dp gives 29 + 20 = 49px. With width 200, offset -20px and
                // pointer width 24px it gives 200 - 20 - 24 - 29 = 127px.
                val xOffset = pointerOffset(
                    offsetClamped,
                    tooltipMinimumEdgeOffset,
                    size,
                    pointerSize,
                    Mode.Width
                )
                path.moveTo(xOffset, 0f)
                val linePointSize = pointerSize / 2
                // A negative y goes above the top edge, so the tip points up by pointer.height.
                path.relativeLineTo(linePointSize, -pointer.height.dpToPx(density))
                path.relativeLineTo(linePointSize, pointer.height.dpToPx(density))
            }
            // This uses Mode.Width because the start point moves along the bottom edge; the value
            // is an x coordinate.
            PointerDirection.DOWN -> {
                val yOffset = pointerOffset(
                    offsetClamped,
                    tooltipMinimumEdgeOffset,
                    size,
                    pointerSize,
                    Mode.Width
                )
                // The path starts on the bottom edge, and the first stroke goes below it so the
                // tip points down.
                path.moveTo(yOffset, size.height)
                val linePointSize = pointerSize / 2
                path.relativeLineTo(linePointSize, pointer.height.dpToPx(density))
                path.relativeLineTo(linePointSize, -pointer.height.dpToPx(density))
            }
            // LEFT and RIGHT measure along the height. Their tips extend past x = 0 or x = width
            // by pointer.height.
            PointerDirection.LEFT -> {
                val xOffset = pointerOffset(
                    offsetClamped,
                    tooltipMinimumEdgeOffset,
                    size,
                    pointerSize,
                    Mode.Height
                )
                path.moveTo(0f, xOffset)
                val start = pointerSize / 2
                path.relativeLineTo(-pointer.height.dpToPx(density), start)
                path.relativeLineTo(pointer.height.dpToPx(density), start)
            }
            PointerDirection.RIGHT -> {
                val yOffset = pointerOffset(
                    offsetClamped,
                    tooltipMinimumEdgeOffset,
                    size,
                    pointerSize,
                    Mode.Height
                )
                path.moveTo(size.width, yOffset)
                val start = pointerSize / 2
                path.relativeLineTo(pointer.height.dpToPx(density), start)
                path.relativeLineTo(-pointer.height.dpToPx(density), start)
            }
            // Both strokes run along the bottom edge with zero height, so this sub-path encloses
            // no area.
            PointerDirection.GONE -> {
                // A positive offset starts at offset plus margin, for example 20 + 29 = 49px. A
                // zero or negative offset is counted from the width instead.
                val xOffset = if (offsetClamped > 0) {
                    offsetClamped + tooltipMinimumEdgeOffset
                } else {
                    size.width + offsetClamped + tooltipMinimumEdgeOffset
                }
                path.moveTo(xOffset, size.height)
                val linePointSize = pointerSize / 2
                path.relativeLineTo(linePointSize, 0f)
                path.relativeLineTo(linePointSize, 0f)
            }
        }
    }
}
