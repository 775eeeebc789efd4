/*
 * Maps each cell type to its Cell subclass, and maps a find count to a pair of background drawable
 * and text colour resources.
 */
package melsalia

import android.view.View

import com.pridetix.geocaching.intro.R

/**
 * Coordinates are passed on only to FindsCell; the label and blank cells do not take them.
 */
fun CellType.create(view: View, width: Int, height: Int, coordinates: Coordinates): Cell {
    return when (this) {
        is CellType.Label -> LabelCell(view, width, height)
        is CellType.Finds -> FindsCell(view, coordinates, width, height)
        is CellType.Blank -> BlankCell(view, width, height)
    }
}

/**
 * Picks the background drawable and text colour of a cell from its find count.
 */
fun backgroundFor(value: Int): Pair<Int, Int> {
    val backgroundConfigs = Pair(R.drawable.grid_background_few, R.color.foreground_neutral_primary) to (1..9)
    val someConfigs = Pair(R.drawable.grid_background_some, R.color.foreground_neutral_primary)  to (10..24)
    val manyConfigs = Pair(R.drawable.grid_background_many, R.color.foreground_button_primary)  to (25..99)
    val lotsConfigs = Pair(R.drawable.grid_background_lots, R.color.foreground_button_primary)  to (100..199)
    val superLotsConfigs = Pair(R.drawable.grid_background_super_lots, R.color.foreground_button_primary)  to (200 .. Int.MAX_VALUE)
    val defaultConfigs = Pair(R.drawable.grid_background, R.color.foreground_neutral_primary)

    // Each entry pairs the resource pair with a count range, and .first keeps the resource pair.
    // The ranges are disjoint, so order does not change the match. A count of 0 or below matches
    // none and gets the plain background with the neutral colour. Example: 30 falls in 25..99,
    // giving the many drawable with the button colour.
    return listOf(backgroundConfigs, someConfigs, manyConfigs, lotsConfigs, superLotsConfigs)
            .firstOrNull { (_, range) -> value in range }
            ?.first ?: defaultConfigs
}
