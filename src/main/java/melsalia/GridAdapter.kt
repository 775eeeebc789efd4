/*
 * Lays out a 10 by 10 grid as one flat list. The top-left cell is blank, row 0 and column 0 hold
 * labels, and the other 81 cells hold the user's find counts. setUser fills the list once and
 * notifies the view. getView inflates a layout for each cell kind and binds a newly created Cell
 * onto that view.
 */
package melsalia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.statistics.UserStatsEntity

class GridAdapter(private val cellHeight: Int, private val cellWidth: Int) : BaseAdapter() {
    private val cells = mutableListOf<CellType>()

    private fun buildGrid(list: List<Int>): List<List<CellType>> {
        val result = mutableListOf<MutableList<CellType>>()
        var counter = 0
        // Both labels start at .5 and rise by .5 before each use, so each axis reads 1.0 to 5.0
        // across its nine label cells.
        var difficultyLabel = .5
        var terrainLabel = .5
        for (i in 0..9) {
            val row = mutableListOf<CellType>()
            for (j in 0..9) {
                if (j == 0 && i == 0) {
                    row.add(CellType.Blank(Coordinates(j, i)))
                } else if (i == 0 && j > 0) {
                    difficultyLabel += .5
                    row.add(CellType.Label(difficultyLabel, Coordinates(j, i)))
                } else if (j == 0 && i > 0) {
                    terrainLabel += .5
                    row.add(CellType.Label(terrainLabel, Coordinates(j, i)))
                } else {
                    // Counts are consumed in row order, so the list needs at least 81 entries or
                    // this throws. Entry k lands in row k/9+1, column k%9+1; for example, entry 10
                    // goes to row 2, column 2.
                    row.add(CellType.Finds(list[counter++], Coordinates(j, i)))
                }
            }
            result.add(row)
        }

        return result
    }

    fun setUser(user: UserStatsEntity) {
        // Only a call made while the list is empty fills the grid; later calls leave it as it is.
        if (cells.isEmpty()) {
            buildGrid(user.difficultyTerrainStatistics.findCounts)
                .flatten().let {
                    cells.addAll(it)
                    
                    notifyDataSetChanged()
                }
        }
    }

    override fun getItem(position: Int) = cells[position]

    override fun getCount() = cells.size

    override fun getItemId(position: Int) = cells[position].hashCode().toLong()

    /**
     * These numbers must stay below getViewTypeCount, so that a recycled convertView always has
     * the layout of the same cell kind.
     */
    override fun getItemViewType(position: Int): Int {
        return when (cells[position]) {
            is CellType.Label -> 0
            is CellType.Finds -> 1
            is CellType.Blank -> 2
        }
    }

    override fun getViewTypeCount() = 3

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context)
            .let {
                val layout = when (cells[position]) {
                    is CellType.Label -> R.layout.melsalia_label_viewholder
                    is CellType.Finds -> R.layout.melsalia_finds_viewholder
                    is CellType.Blank -> R.layout.melsalia_blank_viewholder
                }
                it.inflate(
                    layout,
                    parent,
                    false
                )
            }

        // A new Cell is created on every call, including for a recycled view, so the view is
        // resized and its content rebound each time.
        cells[position].create(view, cellWidth, cellHeight, cells[position].coordinates).bind(cells[position])

        return view
    }
}
