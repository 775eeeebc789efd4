package com.pridetix.geocaching.intro.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import kotlin.math.roundToInt

/**
 * A rounded tag behind its text (the "NEW" tag of TextWithNewTag), in theme colours: [background]
 * fills the tag and [text] draws the characters on it. RoundedBackgroundSpan does the same with
 * colour resource ids. The corner radius is 4dp.
 */
class TagBackgroundSpan(
    context: Context,
    private val background: Color,
    private val text: Color
) : ReplacementSpan() {

    private val cornerRadius = 4 * context.resources.displayMetrics.density

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        paint.measureText(text, start, end).roundToInt()

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val rect = RectF(x, top.toFloat(), x + paint.measureText(text, start, end), bottom.toFloat())
        paint.color = background.toArgb()
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        paint.color = this.text.toArgb()
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
    }
}
