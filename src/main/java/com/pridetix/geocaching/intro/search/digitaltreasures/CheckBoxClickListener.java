/*
 * Turns a click on a treasure's checkbox into a new Treasure item carrying the box's state and
 * passes it to the updater.
 */
package com.pridetix.geocaching.intro.search.digitaltreasures;

import android.view.View;
import android.widget.CheckBox;

// reports the checkbox state after it was clicked
final class CheckBoxClickListener implements View.OnClickListener {
	final CheckBox checkBox;
	final DigitalTreasureFilterItem.Treasure treasure;
	final TreasureFilterUpdater updater;

	@Override
	public final void onClick(View view) {
		// Mask 3 keeps the bound treasure's pref and data and takes the checkbox's state as it is
		// after the click, so the two null arguments are never used.
		updater.onTreasureChanged(
				DigitalTreasureFilterItem.Treasure.copy(
						treasure, null, null, checkBox.isChecked() , 3, null)
		);
	}

	CheckBoxClickListener(CheckBox checkBox, DigitalTreasureFilterItem.Treasure treasure, TreasureFilterUpdater updater) {
		this.checkBox = checkBox;
		this.treasure = treasure;
		this.updater = updater;
	}
}
