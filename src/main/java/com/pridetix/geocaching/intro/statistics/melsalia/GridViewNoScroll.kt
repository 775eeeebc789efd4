package com.pridetix.geocaching.intro.statistics.melsalia

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

/**
 * A GridView that measures itself to the full height of all its rows, so it never scrolls on its
 * own and the screen around it scrolls instead (the statistics difficulty/terrain grid).
 */
class GridViewNoScroll @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GridView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The largest AT_MOST height lets every row be laid out at once.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
