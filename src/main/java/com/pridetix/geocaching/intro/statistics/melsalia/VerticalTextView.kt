/*
 * A text view drawn a quarter turn round so that it reads from bottom to top. onMeasure swaps the
 * measured width and height, and onDraw rotates the canvas. onDraw then draws the text itself in
 * the default text colour and uppercases it when shouldBeAllCaps is set.
 */
package com.pridetix.geocaching.intro.statistics.melsalia

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale

class VerticalTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        private val shouldBeAllCaps: Boolean = false
) : AppCompatTextView(context, attrs, defStyleAttr) {


    //need to reverse these for hoz//vert
    private var measuredHeight: Int = 0
    /**
     * These hold the sizes from before the swap, so measuredHeight equals the view's final width.
     */
    private var measuredWidth: Int = 0

    private val textBounds = Rect()
    override fun onDraw(canvas: Canvas) {

        canvas.apply {
            save()
            // Moves the origin to the bottom-right corner; after the -90 rotation, x points up and
            // y points right.
            translate(measuredHeight.toFloat(), measuredWidth.toFloat())
            rotate(-90f)

            paint.color = textColors.defaultColor


            super.getText().toString().let {
                val txt = if (shouldBeAllCaps) it.uppercase(Locale.getDefault()) else it
                // The baseline y = (text height − view width) / 2 centres the glyphs across the
                // width. For example, with width 40 and text height 20, the baseline sits 10 px
                // left of the right edge.
                paint.getTextBounds(txt, 0, txt.length, textBounds)
                //supporting the drawable gravity using compound padding
                canvas.drawText(txt, compoundPaddingLeft.toFloat(), (textBounds.height() - measuredHeight) / 2f, paint)
            }
            restore()
        }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measuredWidth = getMeasuredWidth()
        measuredHeight = getMeasuredHeight()
        // Swaps the dimensions so the view takes up its rotated footprint.
        setMeasuredDimension(measuredHeight, measuredWidth)
    }
}
