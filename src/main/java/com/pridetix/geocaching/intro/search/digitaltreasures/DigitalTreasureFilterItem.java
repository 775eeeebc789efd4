/*
 * Models the two kinds of row in the digital treasure filter list: a campaign level header and a
 * treasure row, each holding its data and a checked flag. Items are treated as values: a changed
 * state comes from copy or copyWith, which build a new object. equals and hashCode use every field
 * of each kind, so two rows with the same data and flag are interchangeable.
 */
package com.pridetix.geocaching.intro.search.digitaltreasures;

import com.pridetix.geocaching.intro.campaign.WowLevel;
import com.pridetix.geocaching.intro.campaign.WowTreasure;
import com.pridetix.geocaching.intro.database.campaign.treasureids.UserDigitalTreasureFilterPref;

import k.i0.d.j_2;
import k.i0.d.q_2;

public abstract class DigitalTreasureFilterItem {
	private DigitalTreasureFilterItem() {
	}

	/**
	 * The argument is ignored; both subclasses pass null.
	 */
	public DigitalTreasureFilterItem(j_2 marker) {
		this();
	}

	/**
	 * Header row for one campaign level, identified in the list by its level code.
	 */
	public static final class CampaignLevelHeader extends DigitalTreasureFilterItem {
		private final WowLevel levelData;
		private final boolean isChecked;

		public CampaignLevelHeader(WowLevel wowLevel, boolean isChecked) {
			super(null);
			q_2.b(wowLevel, "data");
			this.levelData = wowLevel;
			this.isChecked = isChecked;
		}

		public final WowLevel getLevelData() {
			return levelData;
		}

		public final boolean isChecked() {
			return isChecked;
		}

		@Override
		public String toString() {
			return "Level - " + levelData.getTitleRes();
		}

		// bit 0 of the mask keeps the current level, bit 1 the current checked state
		public static CampaignLevelHeader copy(CampaignLevelHeader header, WowLevel wowLevel, boolean isChecked, int mask, Object marker) {
			// With mask 1, for example, the header keeps its own level and takes the passed
			// isChecked. With mask 3 it returns an equal copy. With mask 0 both arguments are
			// used. The marker is never read.
			return header.copyWith((mask & 1) != 0 ? header.levelData : wowLevel, (mask & 2) != 0 ? header.isChecked : isChecked);
		}

		/**
		 * Returns the same level as getLevelData.
		 */
		public final WowLevel component1() {
			return levelData;
		}

		public final CampaignLevelHeader copyWith(WowLevel wowLevel, boolean isChecked) {
			q_2.b(wowLevel, "data");
			return new CampaignLevelHeader(wowLevel, isChecked);
		}

		/**
		 * Two headers are equal when their levels compare equal through q_2.a and their checked
		 * flags match.
		 */
		@Override
		public boolean equals(Object o) {
			if (this != o) {
				if (o instanceof CampaignLevelHeader) {
					CampaignLevelHeader other = (CampaignLevelHeader) o;
					if (q_2.a(levelData, other.levelData) && isChecked == other.isChecked) {
						return true;
					}
				}
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			WowLevel level = levelData;
			// For a level hash of 10 and checked true, this gives 10 * 31 + 1 = 311. A null level
			// counts as 0.
			int result = (level != null ? level.hashCode() : 0) * 31;
			int checked = isChecked ? 1 : 0;
			return result + checked;
		}
	}

	/**
	 * Row for one treasure: the pref supplies the treasure id that identifies the row, and the
	 * data supplies its name and image resources.
	 */
	public static final class Treasure extends DigitalTreasureFilterItem {
		private final WowTreasure treasureData;
		private final UserDigitalTreasureFilterPref treasure;
		/**
		 * Assigned only in the constructor, so a new state needs a new object from copy or
		 * copyWith.
		 */
		private boolean isChecked;

		public Treasure(UserDigitalTreasureFilterPref digitalTreasurePref, WowTreasure treasureData, boolean isChecked) {
			super(null);
			q_2.b(digitalTreasurePref, "pref");
			q_2.b(treasureData, "data");
			this.treasure = digitalTreasurePref;
			this.treasureData = treasureData;
			this.isChecked = isChecked;
		}

		public final WowTreasure getTreasureData() {
			return treasureData;
		}

		public final UserDigitalTreasureFilterPref getPref() {
			return treasure;
		}

		public final boolean isChecked() {
			return isChecked;
		}

		@Override
		public String toString() {
			return "Treasure - " + treasure.getTreasureId() + " - isChecked: " + isChecked;
		}

		// bits 0, 1 and 2 of the mask keep the current pref, data and checked state
		public static Treasure copy(Treasure item, UserDigitalTreasureFilterPref digitalTreasurePref,
				WowTreasure treasureData, boolean isChecked, int mask, Object marker) {
			// With mask 3, as the click handlers use, the pref and data are kept and only
			// isChecked comes from the argument. Mask 7 gives an equal copy, and the marker is
			// never read.
			return item.copyWith((mask & 1) != 0 ? item.treasure : digitalTreasurePref,
					(mask & 2) != 0 ? item.treasureData : treasureData, (mask & 4) != 0 ? item.isChecked : isChecked);
		}

		public final Treasure copyWith(UserDigitalTreasureFilterPref digitalTreasurePref, WowTreasure treasureData, boolean isChecked) {
			q_2.b(digitalTreasurePref, "pref");
			q_2.b(treasureData, "data");
			return new Treasure(digitalTreasurePref, treasureData, isChecked);
		}

		@Override
		public boolean equals(Object o) {
			if (this != o) {
				if (o instanceof Treasure) {
					Treasure other = (Treasure) o;
					if (q_2.a(treasure, other.treasure) && q_2.a(treasureData, other.treasureData) && isChecked == other.isChecked) {
						return true;
					}
				}
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			UserDigitalTreasureFilterPref pref = treasure;
			int result = (pref != null ? pref.hashCode() : 0) * 31;
			WowTreasure data = treasureData;
			// With pref hash 2, data hash 5 and checked true, this gives (2 * 31 + 5) * 31 + 1 =
			// 2078.
			result = (result + (data != null ? data.hashCode() : 0)) * 31;
			int checked = isChecked ? 1 : 0;
			return result + checked;
		}
	}
}
