/*
 * Replaces the normal rendering of a text range with the text drawn over a rounded rectangle. Both
 * colours are resource ids, resolved on every draw.
 */
package com.pridetix.geocaching.intro.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt

class RoundedBackgroundSpan (
    private val context: Context,
    private val backgroundColor: Int,
    private val textColor: Int
) : ReplacementSpan() {

    /**
     * The width is the measured text alone and fm is left untouched, so the span adds no padding
     * and keeps the line height.
     */
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val width = paint.measureText(text, start, end)
        return width.roundToInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint){
        var left = x
        val right = left + measureTextWidth(paint, text, start, end)
        val rectF = RectF(left, top.toFloat(), right, bottom.toFloat())
        paint.color = ContextCompat.getColor(context, backgroundColor)
        // The rectangle covers the whole line from top to bottom. The text is drawn after it so it
        // sits on top, which leaves the paint set to textColor.
        canvas.drawRoundRect(rectF, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)
        paint.color = ContextCompat.getColor(context, textColor)
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
    }

    private fun measureTextWidth(paint: Paint, text: CharSequence, start: Int, end: Int): Float {
        return paint.measureText(text, start, end)
    }

    companion object {
        private const val cornerRadius = 8 // Corner radius in pixels
    }
}
