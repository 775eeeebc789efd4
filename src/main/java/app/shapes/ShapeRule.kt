package app.shapes

import kotlin.math.sqrt

/**
 * Given a coordinate, determine whether the QR Code module should be filled.
 *
 * x is the column index of the module, y the row index, matrixWidth the dimension of the matrix
 * and quietzone the size of the quiet zone, provided for convenience.
 */
fun interface ShapeRule : ModuleRule<Boolean> {

    /**
     * This rule fills every pixel and ignores all of its arguments.
     */
    object AlwaysRule : ShapeRule {
        override fun shouldFill(x: Int, y: Int, matrixWidth: Int, quietzone: Int, neighbors: Neighbors)
                = true
    }

    /**
     * specifically, tests that the coordinate is within the radius of the circle contained within the module
     * @param size a percentage between (0..1) where 0 represents the minimum circle (just 1 pixel, even if there are dark neighbors), and 1 represents the maximum circle (will touch all edges if there are dark neighbors)
     */
    data class Circle(val size: Float = 1f) : ShapeRule {

        /**
         * size is clamped to 0.5..1 before use, so any size at or below 0.5 gives a radius of a
         * quarter of matrixWidth. For matrixWidth 10, size 1 gives radius 5, and size 0.2 gives
         * 2.5.
         */
        override fun shouldFill(x: Int, y: Int, matrixWidth: Int, quietzone: Int, neighbors: Neighbors): Boolean {
            //the maximum circle we can draw is one that touches the edges of all dark neighbors.
            val radius = matrixWidth / 2.0 * size.coerceIn(0.5f, 1f)

            //center of the module
            val center = matrixWidth / 2.0

            val dx = center - x
            val dy = center - y
            // The comparison is strict, so a point exactly on the radius is left empty. The
            // distance is taken from the integer coordinate with no half-pixel offset.
            return sqrt(dx * dx + dy * dy) < radius
        }

        companion object
    }

    /**
     * Creates a quarter-round corner towards one or more of the center of the code if it is not obscured by a dark neighbor
     */
    data class RoundCorners(
        val topLeft: Boolean = true,
        val topRight: Boolean = true,
        val bottomLeft: Boolean = true,
        val bottomRight: Boolean = true,
    ) : ShapeRule {

        override fun shouldFill(x: Int, y: Int, matrixWidth: Int, quietzone: Int, neighbors: Neighbors): Boolean {
            // A corner flag is cleared when either orthogonal neighbor on that side is dark, so a
            // corner rounds only where both of its sides are open.
            return testCorner(
                x, y, matrixWidth, quietzone, neighbors,
                //if a corner isn't selected, or the neighbors obstruct the corner slot
                topLeft && !neighbors.top && !neighbors.left,
                topRight && !neighbors.top && !neighbors.right,
                bottomLeft && !neighbors.bottom && !neighbors.left,
                bottomRight && !neighbors.bottom && !neighbors.right,
            )
        }

        companion object {

            /**
             * Order of precedence: no dark neighbors gives a full circle, then all four orthogonal
             * neighbors give a solid fill, and only then is the corner test done.
             */
            fun testCorner(
                x: Int,
                y: Int,
                matrixWidth: Int,
                quietzone: Int,
                neighbors: Neighbors,
                tl: Boolean,
                tr: Boolean,
                bl: Boolean,
                br: Boolean,
            ): Boolean {

                if (!neighbors.hasAny) {
                    //draw an even rounded shape, because none of the other shapes look good.
                    return Circle(1f).shouldFill(x, y, matrixWidth, quietzone, neighbors)
                }

                if (neighbors.hasAllNondiagonal) {
                    //do the default, since we're not going to round an internal corner.
                    //normally you'd opt for the default shape handler anyway
                    return AlwaysRule.shouldFill(x, y, matrixWidth, quietzone, neighbors)
                }

                //center of the module, and the corner circle centers offset from it
                val center = matrixWidth / 2f
                // The offset is a fixed 0.25 in coordinate units, whatever matrixWidth is. For
                // matrixWidth 10 the corner centers sit at 4.75 and 5.25.
                val offset = .25

                val cornerCenter = center.toDouble()
                val top = cornerCenter - offset
                val bottom = cornerCenter + offset

                //choose a corner, this is the center of the circle
                val (cx, cy) = when {
                    // The four regions cannot overlap, because x and y must be below top or above
                    // bottom. A point in the band between top and bottom on either axis falls
                    // through to ModuleShape.Default.
                    tl && x < top && y < top -> top to top
                    tr && x > bottom && y < top -> bottom to top
                    bl && x < top && y > bottom -> top to bottom
                    br && x > bottom && y > bottom -> bottom to bottom
                    else -> return ModuleShape.Default.shouldFill(x, y, matrixWidth, quietzone, neighbors)
                }

                //test that the point is within the radius of the circle
                fun dist(x1: Double, y1: Double, x2: Double, y2: Double) = sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2))

                // The corner radius equals top, which is center minus 0.25, so matrixWidth 10
                // gives radius 4.75. Points exactly on it are not filled.
                return dist(cx, cy, x.toDouble(), y.toDouble()) < top //don't pick larger than a med fillet
            }
        }

    }


}
