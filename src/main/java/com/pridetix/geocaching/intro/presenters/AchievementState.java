/*
 * Models achievement screen state as a closed hierarchy. The private constructors mean only the
 * nested classes can extend it, so a Campaign state is either Treasures, which carries a list, or
 * the single shared None instance.
 */
package com.pridetix.geocaching.intro.presenters;

import com.pridetix.geocaching.intro.campaigns.digitaltreasure.TreasureAndCampaign;

import java.util.List;

public abstract class AchievementState {
    private AchievementState() {}

    public abstract static class Campaign extends AchievementState {
        private Campaign() { }

        public static final class Treasures extends Campaign {
            /**
             * Stored as passed in, and the getter returns this same reference.
             */
            private final List<TreasureAndCampaign> treasures;

            public Treasures(List<TreasureAndCampaign> treasures) {
                this.treasures = treasures;
            }

            public final List<TreasureAndCampaign> getTreasures() {
                return treasures;
            }
        }

        public static final class None extends Campaign {
            public static final None INSTANCE = new None();

            private None() { }
        }
    }
}
