/*
 * Compares two filter list items in two ways. Method b decides whether they stand for the same
 * entry: headers match by level code and treasures by treasure id. Method a decides whether the
 * shown state is unchanged. In both methods a header and a treasure never match.
 */
package com.pridetix.geocaching.intro.search.digitaltreasures;

import k.i0.d.q_2;

public final class DigitalTreasureDiffCallback extends androidx.recyclerview.widget.h_2.d_2<DigitalTreasureFilterItem> {

	// true when both items show the same state
	@Override
	public boolean a(DigitalTreasureFilterItem oldItem, DigitalTreasureFilterItem newItem) {
		q_2.b(oldItem, "oldItem");
		q_2.b(newItem, "newItem");

		// Only the level code and the checked flag are compared, so other fields of the level,
		// such as its title resource, do not count as a change.
		if (oldItem instanceof DigitalTreasureFilterItem.CampaignLevelHeader && newItem instanceof DigitalTreasureFilterItem.CampaignLevelHeader) {
			DigitalTreasureFilterItem.CampaignLevelHeader oldHeaderItem = (DigitalTreasureFilterItem.CampaignLevelHeader) oldItem;
			int oldCode = oldHeaderItem.getLevelData().getCode();
			int newCode = ((DigitalTreasureFilterItem.CampaignLevelHeader) newItem).getLevelData().getCode();
			return oldCode == newCode && oldHeaderItem.isChecked() == ((DigitalTreasureFilterItem.CampaignLevelHeader) newItem).isChecked();
		} else if (oldItem instanceof DigitalTreasureFilterItem.Treasure && newItem instanceof DigitalTreasureFilterItem.Treasure) {
			// For treasures only the checked flag is compared, so two treasures with different
			// pref or data but the same flag count as showing the same state here.
			boolean currentChecked = ((DigitalTreasureFilterItem.Treasure) oldItem).isChecked();
			boolean newDataChecked = ((DigitalTreasureFilterItem.Treasure) newItem).isChecked();
			return currentChecked == newDataChecked;
		}
		return false;
	}

	// true when both items refer to the same treasure or level
	@Override
	public boolean b(DigitalTreasureFilterItem oldItem, DigitalTreasureFilterItem newItem) {
		q_2.b(oldItem, "oldItem");
		q_2.b(newItem, "newItem");

		// Treasures are the same entry when their prefs carry the same treasure id, whatever their
		// checked state.
		if (oldItem instanceof DigitalTreasureFilterItem.Treasure && newItem instanceof DigitalTreasureFilterItem.Treasure) {
			long oldId = ((DigitalTreasureFilterItem.Treasure) oldItem).getPref().getTreasureId();
			long newId = ((DigitalTreasureFilterItem.Treasure) newItem).getPref().getTreasureId();
			return oldId == newId;
		} else if (oldItem instanceof DigitalTreasureFilterItem.CampaignLevelHeader && newItem instanceof DigitalTreasureFilterItem.CampaignLevelHeader) {
			int oldCode = ((DigitalTreasureFilterItem.CampaignLevelHeader) oldItem).getLevelData().getCode();
			int newCode = ((DigitalTreasureFilterItem.CampaignLevelHeader) newItem).getLevelData().getCode();
			return oldCode == newCode;
		}
		// Reached for mixed kinds, a header against a treasure in either order.
		return false;
	}
}
