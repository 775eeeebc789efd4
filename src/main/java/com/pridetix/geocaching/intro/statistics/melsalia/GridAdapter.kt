/*
 * Feeds a GridView with a 10 by 10 difficulty and terrain table that is built once from the user's
 * counts. populate turns the counts into rows through buildGrid and flattens them into cells in
 * row-major order, which matches the view's 10 columns. getView inflates or reuses a layout for
 * the cell's kind. buildView then wraps the view in a GridCell that sizes it and binds the value;
 * the wrapper is dropped and the view is returned.
 */
package com.pridetix.geocaching.intro.statistics.melsalia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.statistics.UserStatsEntity

/**
 * Difficulty and terrain grid built from the user's stats.
 */

class GridAdapter(private val cellHeight: Int, private val cellWidth: Int) : BaseAdapter() {

    /**
     * A flat row-major list, so a cell's position equals row * 10 + column.
     */
    private val cells = mutableListOf<CellType>()


    /**
     * Turns list of counts into list of grid rows and columns
     */
    private fun buildGrid(list: List<Int>): List<List<CellType>> {
        // Row 0 and column 0 hold labels, so only 81 of the 100 cells take counts. The list needs
        // at least 81 entries or list[countIndex] throws, and any extra entries are ignored.
        val gridRows = mutableListOf<List<CellType>>()
        // Both counters rise by 0.5 before use, so the labels run 1.0, 1.5 … 5.0 across columns 1
        // to 9 and down rows 1 to 9.
        var dCounter = 0.5  // labels along the top row
        var tCounter = 0.5 // labels down the first column
        var countIndex = 0

        for (rowIndex in 0 until 10) {
            val gridColumns = mutableListOf<CellType>()
            for (colIndex in 0 until 10) {
                when {
                    // top-left corner
                    colIndex == 0 && rowIndex == 0 -> {
                        gridColumns.add(CellType.BlankCellType(
                                GridCoordinates(colIndex, rowIndex)))
                    }
                    rowIndex == 0 && colIndex > 0 -> {
                        dCounter += .5
                        gridColumns.add(CellType.LabelCellType(dCounter, GridCoordinates(
                                colIndex, rowIndex)))
                    }
                    colIndex == 0 && rowIndex > 0 -> {
                        tCounter += .5
                        gridColumns.add(CellType.LabelCellType(tCounter, GridCoordinates(
                                colIndex, rowIndex)))
                    }
                    else -> {
                        // Counts are used row by row. For example, list[10] lands at row 2, column
                        // 2, under labels 1.5 and 1.5.
                        gridColumns.add(CellType.FindsCellType(list[countIndex],
                                GridCoordinates(colIndex, rowIndex)))
                        countIndex++
                    }
                }
            }
            gridRows.add(gridColumns)
        }
        return gridRows
    }

    /**
     * Builds the grid from the user's stats if it hasn't been built yet.
     */
    fun populate(user: UserStatsEntity) {
        // Only the first call builds the grid; later calls, even with new stats, leave cells
        // unchanged.
        if (cells.isEmpty()) {
            val rawData = user.difficultyTerrainStatistics.difficultyTerrainCounts
            buildGrid(rawData).forEach {
                it.forEach { cell ->
                    cells.add(cell)
                }
            }
            // Makes the GridView query the count and views again now that cells are filled.
            notifyDataSetChanged()
        }
    }

    override fun getItem(position: Int): CellType = cells[position]

    override fun getCount(): Int = cells.size

    override fun getItemId(position: Int): Long = cells[position].hashCode().toLong()

    /**
     * Values stay below getViewTypeCount, so a recycled convertView only comes back for a position
     * of the same kind and its inflated layout fits the cell.
     */
    override fun getItemViewType(position: Int): Int {
        return when (cells[position]) {
            is CellType.LabelCellType -> 0
            is CellType.FindsCellType -> 1
            is CellType.BlankCellType -> 2
        }
    }

    override fun getViewTypeCount(): Int = 3

    /**
     * A recycled view of the cell's type is reused, or a new one is inflated; either way it is
     * sized and bound.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
            (convertView ?: LayoutInflater.from(parent.context)
                    .inflate(when (cells[position]) {
                        is CellType.LabelCellType -> R.layout.melsalia_label_viewholder
                        is CellType.FindsCellType -> R.layout.melsalia_finds_viewholder
                        is CellType.BlankCellType -> R.layout.melsalia_blank_viewholder
                    }, parent, false)).let {
                        // A new GridCell is made on every call, so recycled views are resized and
                        // rebound too. Inflating with the parent gives the view the layout params
                        // that GridCell's init edits.
                        cells[position].buildView(it, cellWidth, cellHeight,
                                cells[position].coordinates).bind(cells[position])
                        it
                    }
}
