package com.pridetix.geocaching.intro.statistics.melsalia

import android.view.View
import android.widget.TextView
import com.pridetix.geocaching.intro.R

class LabelCell(findView: View, width: Int, height: Int) : GridCell(findView, width, height) {
    private val cellView3 = findView
    override fun bind(cellType: CellType) {
        val textView3 = cellView3.findViewById<TextView>(R.id.melsalia_label_viewholder)!!
        textView3.apply {
            // Label values are Doubles, so they print with a decimal: 1.0, 1.5 … 5.0.
            text = cellType.value.toString()
        }
    }
}
