/*
 * Handles a checkbox click by sending the filter view a copy of its treasure, with isChecked taken
 * from the box's state after the click.
 */
package com.pridetix.geocaching.intro.search.filters.digitaltreasures

import android.view.View
import android.widget.CheckBox

class TreasureCheckboxClickListener(
    private val checkBox: CheckBox,
    private val treasure: DigitalTreasureFilterItem.Treasure,
    private val treasureFilterUpdater: DigitalTreasureFilterView
) : View.OnClickListener {
    override fun onClick(view: View?) {
        treasureFilterUpdater.showFilterGroup(treasure.copy(isChecked = checkBox.isChecked))
    }
}
