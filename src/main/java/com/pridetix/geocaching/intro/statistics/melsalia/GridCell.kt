/*
 * A base wrapper that sets a cell view's width and height when it is constructed. Subclasses
 * override bind to show the cell's value.
 */
package com.pridetix.geocaching.intro.statistics.melsalia

import android.view.View

abstract class GridCell(private val cellView: View, private val cellWidth: Int, private val cellHeight: Int) {
    init {
        cellView.apply {
            layoutParams = layoutParams.apply {
                height = cellHeight
                width = cellWidth
            }
        }
    }

    open fun bind(cellType: CellType) {}
}
