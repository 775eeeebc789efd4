/*
 * Coil transformation that center-crops a bitmap to the requested size and clips it to a rectangle
 * with separately rounded corners. The constructor checks the radii, and computeOutputSize sets
 * the size of the new bitmap. transform then paints the input into that bitmap through a scaled
 * shader, filling only the rounded path. The cache key, equals and hashCode all depend only on the
 * four radii, so transformations with equal radii share cached results.
 */
package app.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader

import androidx.core.graphics.applyCanvas

import coil.decode.DecodeUtils
import coil.size.Dimension
import coil.size.Scale
import coil.size.Size
import coil.size.isOriginal
import coil.transform.Transformation

import kotlin.math.roundToInt

/**
 * A [Transformation] that rounds the corners of an image.
 */
class RoundedCornersTransformation(
        private val topLeftRadius: Float = 0f,
        private val topRightRadius: Float = 0f,
        private val bottomLeftRadius: Float = 0f,
        private val bottomRightRadius: Float = 0f
) : Transformation {

    /**
     * Holds the class name plus all four radii, so any change in a radius gives a different cache
     * key.
     */
    private val key = "${RoundedCornersTransformation::class.java.name}-" +
            "$topLeftRadius,$topRightRadius,$bottomLeftRadius,$bottomRightRadius"

    /**
     * Create a new [RoundedCornersTransformation] with all corners rounded by [radius].
     */
    constructor(radius: Float) : this(radius, radius, radius, radius)

    /**
     * Throws IllegalArgumentException when any radius is negative; zero leaves that corner square.
     */
    init {
        require(topLeftRadius >= 0 && topRightRadius >= 0 && bottomLeftRadius >= 0 && bottomRightRadius >= 0) {
            "All radii must be >= 0."
        }
    }

    override val cacheKey: String
        get() = key

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        // Bitmap filtering smooths the scaled pixels and anti-aliasing smooths the curved edges.
        val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
        val (outputWidth, outputHeight) = computeOutputSize(input, size)
        // Falls back to ARGB_8888 when the input reports no config.
        val output = Bitmap.createBitmap(outputWidth, outputHeight, input.config ?: Bitmap.Config.ARGB_8888)
        output.applyCanvas {
            // Clears the bitmap to transparent so pixels outside the rounded path stay
            // transparent.
            drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

            // Draw input in the destination rectangle using a centerCrop transformation.
            val scale = DecodeUtils.computeSizeMultiplier(input.width, input.height, outputWidth, outputHeight, Scale.FILL).toFloat()
            // Centers the scaled image, for example a 200x100 input into 100x100 gives scale 1, dx
            // -50 and dy 0, so the middle 100 pixels show.
            val dx = (outputWidth - input.width * scale) / 2
            val dy = (outputHeight - input.height * scale) / 2
            // preScale after setTranslate makes each point get scaled first and translated second.
            val matrix = Matrix().apply {
                setTranslate(dx, dy)
                preScale(scale, scale)
            }

            // Draw the input bitmap using the computed transformation matrix.
            paint.shader = BitmapShader(input, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply {
                // CLAMP repeats the edge pixels wherever the scaled image does not reach.
                setLocalMatrix(matrix)
            }
            // addRoundRect takes x and y radius pairs clockwise from the top left: top-left,
            // top-right, bottom-right, bottom-left. Equal x and y values give circular corners.
            val radii = floatArrayOf(topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius)
            // width and height here are the canvas's, so they match the output bitmap.
            val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
            val roundRect = Path().apply { addRoundRect(rect, radii, Path.Direction.CW) }
            drawPath(roundRect, paint)
        }
        return output
    }

    /**
     * An original size keeps the input dimensions, and two pixel sides are used exactly.
     * Otherwise, a side without a pixel value is passed as Int.MIN_VALUE, and both input sides are
     * scaled by the single returned multiplier, which keeps the aspect ratio.
     */
    private fun computeOutputSize(bitmap: Bitmap, size: Size): Pair<Int, Int> {
        if (size.isOriginal) return bitmap.width to bitmap.height

        val (width, height) = size
        if (width is Dimension.Pixels && height is Dimension.Pixels) {
            return width.px to height.px
        }

        val dstWidth = (size.width as? Dimension.Pixels)?.px ?: Int.MIN_VALUE
        val dstHeight = (size.height as? Dimension.Pixels)?.px ?: Int.MIN_VALUE
        val scale = DecodeUtils.computeSizeMultiplier(bitmap.width, bitmap.height, dstWidth, dstHeight, Scale.FILL)
        return (bitmap.width * scale).roundToInt() to (bitmap.height * scale).roundToInt()
    }

    /**
     * Compares only the radii, matching what cacheKey encodes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is RoundedCornersTransformation &&
                topLeftRadius == other.topLeftRadius &&
                topRightRadius == other.topRightRadius &&
                bottomLeftRadius == other.bottomLeftRadius &&
                bottomRightRadius == other.bottomRightRadius
    }

    /**
     * Combines the four radius hashes with the usual multiply-by-31 pattern, consistent with
     * equals.
     */
    override fun hashCode(): Int {
        var result = topLeftRadius.hashCode()
        result = 31 * result + topRightRadius.hashCode()
        result = 31 * result + bottomLeftRadius.hashCode()
        result = 31 * result + bottomRightRadius.hashCode()
        return result
    }
}
