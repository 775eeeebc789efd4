/*
 * Models a campaign's phases as a closed set of singleton subclasses. The private constructor
 * stops subclasses being declared outside this class, so instanceof checks on these five cover
 * every case.
 */
package com.pridetix.geocaching.intro.campaign;

public abstract class CampaignChronistic {
    /**
     * Only Active and GracePeriod count as collectible; Inactive, Preview and ReadOnly all return
     * false.
     */
    public final boolean isCollectible() {
        return this instanceof Active || this instanceof GracePeriod;
    }

    private CampaignChronistic() {
    }

    public static final class Inactive extends CampaignChronistic {
        public static final Inactive INSTANCE = new Inactive();

        private Inactive() {
            super();
        }
    }

    public static final class Preview extends CampaignChronistic {
        public static final Preview INSTANCE = new Preview();

        private Preview() {
            super();
        }
    }

    public static final class Active extends CampaignChronistic {
        public static final Active INSTANCE = new Active();

        private Active() {
            super();
        }
    }

    public static final class GracePeriod extends CampaignChronistic {
        public static final GracePeriod INSTANCE = new GracePeriod();

        private GracePeriod() {
            super();
        }
    }

    public static final class ReadOnly extends CampaignChronistic {
        public static final ReadOnly INSTANCE = new ReadOnly();

        private ReadOnly() {
            super();
        }
    }
}
