/*
 * Kinds of grid cell, each with a numeric value and a position; Blank's value is always 0.
 */
package melsalia

sealed class CellType(val value: Number, val coordinates: Coordinates) {
    class Blank(coordinates: Coordinates) : CellType(0, coordinates)
    class Finds(value: Int, coordinates: Coordinates) : CellType(value, coordinates)
    class Label(value: Double, coordinates: Coordinates) : CellType(value, coordinates)
}
