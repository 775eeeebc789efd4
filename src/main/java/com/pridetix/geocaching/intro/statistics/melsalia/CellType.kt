/*
 * Models the three kinds of grid entry, each holding the number it shows and its row and column
 * position.
 */
package com.pridetix.geocaching.intro.statistics.melsalia

sealed class CellType(val value: Number, val coordinates: GridCoordinates) {
    /**
     * Blank cells carry 0, which is never displayed.
     */
    class BlankCellType(coordinates: GridCoordinates) : CellType(0, coordinates)
    class LabelCellType(value: Double, coordinates: GridCoordinates) : CellType(value, coordinates)
    class FindsCellType(value: Int, coordinates: GridCoordinates) : CellType(value, coordinates)
}
