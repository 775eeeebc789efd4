/*
 * Shows a label cell's Double value as text, so 1.5 reads "1.5" and 2.0 reads "2.0".
 */
package com.pridetix.geocaching.intro.statistics.melsalia

import android.view.View
import android.widget.TextView
import com.pridetix.geocaching.intro.R

class LabelCell(findView: View, width: Int, height: Int) : GridCell(findView, width, height) {
    private val cellView = findView
    override fun bind(cellType: CellType) {
        val textView = cellView.findViewById<TextView>(R.id.melsalia_label_viewholder)!!
        textView.apply {
            text = cellType.value.toString()
        }
    }
}
