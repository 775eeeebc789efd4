/*
 * Fills a find-count cell. It shows the count, or a max label above 999, and picks the text colour
 * and background from the count's range.
 */
package com.pridetix.geocaching.intro.statistics.melsalia

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pridetix.geocaching.intro.R

class FindsCell(findView: View,
                coordinates: GridCoordinates,
                width: Int, height: Int) : GridCell(findView, width, height) {
    private val cellView = findView
    override fun bind(cellType: CellType) {
        val textView = cellView.findViewById<TextView>(R.id.finds_grid_cell)!!
        // The cast holds because buildView creates FindsCell only for FindsCellType, whose value
        // is an Int.
        val findsCount = cellType.value as Int
        textView.apply {
            // A count of 1000 or more shows dt_grid_cell_max, while 999 still prints as digits.
            text = if (findsCount > 999) {
                cellView.context.getString(R.string.dt_grid_cell_max)
            } else {
                findsCount.toString()
            }
            val cellBackgrounds = backgroundForCount(findsCount)
            // Counts from 0 to 9 get black text and all others white. For example, 150 shows white
            // text on the lots background, and 0 shows black text on the base background.
            setTextColor(
                    ContextCompat.getColor(context,
                            if (findsCount in 0..9) {
                                R.color.gc_black
                            } else {
                                android.R.color.white
                            }))
            setBackgroundResource(cellBackgrounds)
        }
    }
}
