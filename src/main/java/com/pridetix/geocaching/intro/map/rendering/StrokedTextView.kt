/*
 * Draws outlined text by rendering it twice, first filled in the text colour and then stroked in a
 * separate colour on top. The colour and width are read once from styled attributes at
 * construction, and a width of zero leaves drawing to the plain text view.
 */
package com.pridetix.geocaching.intro.map.rendering

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.pridetix.geocaching.intro.StyleableIds
import com.pridetix.geocaching.intro.util.ViewUtils

class StrokedTextView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int = 0,
    ) : AppCompatTextView(context, attrs, defStyle) {
        private var strokeWidth: Float
        private var strokeColor: Int

        init {
            if (attrs != null) {
                val typedArray =
                    context.obtainStyledAttributes(
                        attrs,
                        StyleableIds.RATING_ATTRS,
                    )
                // Index 0 holds the stroke colour, defaulting to the current text colour; index 1
                // holds the width, defaulting to 0.
                strokeColor = typedArray.getColor(0, currentTextColor)
                strokeWidth = typedArray.getFloat(1, 0f)
                // Widens each side of the padding by the width so the outline is not clipped at
                // the view edges.
                setPadding(
                    paddingLeft + strokeWidth.toInt(),
                    paddingTop + strokeWidth.toInt(),
                    paddingRight + strokeWidth.toInt(),
                    paddingBottom + strokeWidth.toInt(),
                )
                typedArray.recycle()
            } else {
                strokeColor = currentTextColor
                strokeWidth = 0f
            }
            this.strokeWidth = ViewUtils.dpToPx(context, strokeWidth).toFloat()
        }

        override fun onDraw(canvas: Canvas) {
            if (strokeWidth > 0) {
                val textPaint: Paint = this.paint
                textPaint.style = Paint.Style.FILL
                super.onDraw(canvas)
                val currentColor = currentTextColor
                textPaint.style = Paint.Style.STROKE
                textPaint.strokeJoin = Paint.Join.ROUND
                textPaint.strokeWidth = strokeWidth
                setTextColor(strokeColor)
                super.onDraw(canvas)
                // Restores the original colour after the stroke pass so the next fill pass uses
                // it.
                setTextColor(currentColor)
            } else {
                super.onDraw(canvas)
            }
        }

        companion object
    }
