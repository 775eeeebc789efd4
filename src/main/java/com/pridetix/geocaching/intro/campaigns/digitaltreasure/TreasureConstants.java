/*
 * Interface with no methods or constants of its own; its Companion field points at a singleton
 * with a private constructor and no members, so implementing it adds nothing beyond the type
 * itself.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure;

public interface TreasureConstants {
    com.pridetix.geocaching.intro.campaigns.digitaltreasure.TreasureConstants.TreasureConstantsCompanion Companion = com.pridetix.geocaching.intro.campaigns.digitaltreasure.TreasureConstants.TreasureConstantsCompanion.INSTANCE;

    final class TreasureConstantsCompanion {
        static final com.pridetix.geocaching.intro.campaigns.digitaltreasure.TreasureConstants.TreasureConstantsCompanion INSTANCE = new com.pridetix.geocaching.intro.campaigns.digitaltreasure.TreasureConstants.TreasureConstantsCompanion();

        private TreasureConstantsCompanion() {
        }
    }
}
