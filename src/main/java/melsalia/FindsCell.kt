/*
 * Shows a find count in its text view and colours it with the pair that backgroundFor picks for
 * that count.
 */
package melsalia

import android.view.View

import androidx.core.content.ContextCompat

import com.google.android.material.textview.MaterialTextView
import com.pridetix.geocaching.intro.R

class FindsCell(private val findView: View, private val coordinates: Coordinates, width: Int, height: Int) : Cell(findView, width, height) {

    override fun bind(cellType: CellType) {
        findView.findViewById<MaterialTextView>(R.id.finds_grid_cell)
                .apply {
                    // This cast holds only for CellType.Finds, whose value is an Int; a Label's
                    // Double would throw here.
                    val value = cellType.value as Int

                    // Counts above 999, such as 1200, show a fixed string instead, while the
                    // colour still follows the real count.
                    text = if (value > 999) findView.context.getString(R.string.dt_grid_cell_max) else value.toString()

                    val (background, textColorRes) = backgroundFor(value)

                    setTextColor(ContextCompat.getColor(context, textColorRes))
                    setBackgroundResource(background)
                }
    }
}
