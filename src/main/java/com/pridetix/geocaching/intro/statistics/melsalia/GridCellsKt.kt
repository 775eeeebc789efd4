package com.pridetix.geocaching.intro.statistics.melsalia

import android.view.View
import androidx.annotation.DrawableRes
import com.pridetix.geocaching.intro.R

/**
 * Picks the cell wrapper matching the cell type; a new wrapper is created for each view passed in.
 */
fun CellType.buildView(
        view: View,
        width: Int,
        height: Int,
        coordinates: GridCoordinates
): GridCell = when (this) {
    is CellType.LabelCellType -> LabelCell(view, width, height)
    is CellType.FindsCellType -> FindsCell(view, coordinates, width, height)
    is CellType.BlankCellType -> BlankCell(view, width, height)
}

/**
 * Defaults to the base background for counts without a background specified.
 *
 * @param[count] number of finds
 *
 * @return resource file id
 */
@DrawableRes
fun backgroundForCount(count: Int): Int {
    // Zero and negative counts fall back to the base background. Example: 25 finds gets the "many"
    // background, 24 gets "some".
    return when (count) {
        in 1..9 -> R.drawable.grid_background_few
        in 10..24 -> R.drawable.grid_background_some
        in 25..99 -> R.drawable.grid_background_many
        in 100..Int.MAX_VALUE -> R.drawable.grid_background_lots
        else -> R.drawable.grid_background
    }
}
