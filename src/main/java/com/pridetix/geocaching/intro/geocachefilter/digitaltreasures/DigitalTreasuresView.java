/*
 * View contract for the digital treasures filter: it shows a WOW level together with premium
 * status, and takes a treasure to filter on.
 */
package com.pridetix.geocaching.intro.geocachefilter.digitaltreasures;

import com.pridetix.geocaching.intro.campaigns.WOWLevelStaticData;

public interface DigitalTreasuresView {
    void showWowLevel(boolean isPremium, WOWLevelStaticData wowLevel);

    void setFilterListener(DigitalTreasureFilterItem.Treasure treasure);
}
