/*
 * Callback for filter rows: onTreasureChanged receives a new Treasure copy carrying the changed
 * checked state.
 */
package com.pridetix.geocaching.intro.search.digitaltreasures;

import com.pridetix.geocaching.intro.campaign.WowLevel;

public interface TreasureFilterUpdater {
	void onTreasureChanged(DigitalTreasureFilterItem.Treasure treasure);

	void onLevelChanged(boolean isChecked, WowLevel level);
}
