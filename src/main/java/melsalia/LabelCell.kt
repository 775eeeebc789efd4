/*
 * Shows a label cell's value to one decimal place, for example 2.5, using the device locale's
 * decimal separator.
 */
package melsalia

import android.view.View

import com.google.android.material.textview.MaterialTextView
import com.pridetix.geocaching.intro.R

import java.util.Locale

class LabelCell(private val findView: View, width: Int, height: Int) : Cell(findView, width, height) {

    override fun bind(cellType: CellType) {
        findView.findViewById<MaterialTextView>(R.id.melsalia_label_viewholder)
                .apply {
                    // %f needs a floating value, which Label's Double supplies.
                    text = String.format(Locale.getDefault(), "%2.1f", cellType.value)
                }
    }
}
