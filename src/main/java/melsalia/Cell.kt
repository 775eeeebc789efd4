/*
 * Base for grid cells. Creating one sets the view's layout params to the given size and reassigns
 * them so the view applies it. Subclasses override the empty bind to show content.
 */
package melsalia

import android.view.View

abstract class Cell(private val cellView: View, private val width: Int, private val height: Int) {
    init {
        with(cellView.layoutParams) {
            this.height = height
            this.width = width
            cellView.layoutParams = this
        }
    }

    open fun bind(cellType: CellType) {}
}
