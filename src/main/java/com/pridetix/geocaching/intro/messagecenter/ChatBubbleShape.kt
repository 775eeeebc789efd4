/*
 * Builds a Compose outline for a chat bubble as one closed path traced clockwise from the left
 * edge near the top-left corner. It uses a quarter-circle arc at each corner and a triangular tail
 * spliced into either the right or the left edge. The tail's apex lies arrowWidth outside the
 * given size, so the drawn shape extends past the layout bounds.
 */
package com.pridetix.geocaching.intro.messagecenter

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

/**
 * rectangle segments with curved corner segments and a pointy arrow on the left side,
 * or on the right side when the bubble is not outgoing
 */
class ChatBubbleShape(
    private val arrowWidth: Float,
    private val arrowHeight: Float,
    private val isOutgoing: Boolean = true,
    private val cornerRadius: Dp = 4.dp
) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        // Converts the dp radius to pixels, e.g. 4.dp at density 2.5 gives 10px. Each arc's
        // bounding box is a cornerDiameter square, so corners curve with that pixel radius.
        val pixelCornerRadius = cornerRadius.value * density.density
        val cornerDiameter = 2 * pixelCornerRadius

        return Outline.Generic(Path().apply {
            moveTo(0f, cornerDiameter)
            // Compose measures angles clockwise from the positive x axis, so 180° sweeping 90°
            // traces the top-left corner toward the top edge.
            arcTo(
                Rect(Offset.Zero, Size(cornerDiameter, cornerDiameter)),
                startAngleDegrees = 180.0f,
                sweepAngleDegrees = 90.0f,
                forceMoveTo = false
            )
            lineTo(size.width - cornerDiameter, 0f)
            arcTo(
                Rect(Offset(size.width - cornerDiameter, 0f), Size(cornerDiameter, cornerDiameter)),
                startAngleDegrees = 270f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false
            )
            // The incoming tail starts just below the top-right corner box, and arrowWidth and
            // arrowHeight are used as raw pixels without density scaling. E.g. with cornerDiameter
            // 20, arrowHeight 16 and arrowWidth 8, it passes through (w,20), (w+8,28) and (w,36).
            if (!isOutgoing) {
                lineTo(size.width, cornerDiameter)
                lineTo(size.width + arrowWidth, arrowHeight / 2 + cornerDiameter)
                lineTo(size.width, arrowHeight + cornerDiameter)
            }
            lineTo(size.width, size.height - cornerDiameter)
            arcTo(
                Rect(
                    Offset(
                        size.width - cornerDiameter,
                        size.height - cornerDiameter
                    ), Size(cornerDiameter, cornerDiameter)
                ),
                startAngleDegrees = 0f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false
            )

            lineTo(cornerDiameter, size.height)
            arcTo(
                Rect(
                    Offset(
                        0f,
                        size.height - cornerDiameter
                    ), Size(cornerDiameter, cornerDiameter)
                ),
                startAngleDegrees = 90f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false
            )

            // The outgoing tail sits at the same heights on the left edge but is traced upward.
            // The next lineTo returns to the edge and completes the triangle.
            if (isOutgoing) {
                lineTo(0f, arrowHeight + cornerDiameter)
                lineTo(-arrowWidth, arrowHeight / 2 + cornerDiameter)
            }
            lineTo(0f, cornerDiameter)
            close()
        })
    }
}
