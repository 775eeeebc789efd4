/*
 * Room database that exposes the DAOs for campaigns, treasures, marketing campaigns and user
 * filter preferences. A single shared instance lives in a volatile static field.
 * Companion.getDatabase builds it lazily with double-checked locking and stores it through
 * setInstance. Callers should go through getDatabase, because getInstance returns null until the
 * first build, and setInstance replaces whatever is already stored.
 */
package com.pridetix.geocaching.intro.database;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.pridetix.geocaching.intro.GeoApplication;

public abstract class GeoDatabase extends RoomDatabase {
    /**
     * The field is volatile so that a thread reading it outside the lock sees the fully published
     * reference that another thread wrote inside it.
     */
    private static volatile com.pridetix.geocaching.intro.database.GeoDatabase instance;

    public static final com.pridetix.geocaching.intro.database.GeoDatabase.Companion Companion = new com.pridetix.geocaching.intro.database.GeoDatabase.Companion();

    public abstract com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignLevelDao digitalTreasureCampaignLevelDao();

    public abstract com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignSetDao digitalTreasureCampaignSetDao();

    public abstract com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureDao digitalTreasureDao();

    public abstract com.pridetix.geocaching.intro.database.campaign.digitaltreasure.GeocacheDigitalTreasureDao geocacheDigitalTreasureDao();

    public abstract com.pridetix.geocaching.intro.database.marketingcampaign.MarketingCampaignDao marketingCampaignDao();

    public abstract com.pridetix.geocaching.intro.database.campaign.user.UserDigitalTreasureFilterPreferenceDao userDigitalTreasureFilterPreferenceDao();

    public abstract com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignDao digitalTreasureCampaignDao();

    public GeoDatabase() {
        super();
    }

    public static final void setInstance(com.pridetix.geocaching.intro.database.GeoDatabase database) {
        instance = database;
    }

    public static final com.pridetix.geocaching.intro.database.GeoDatabase getInstance() {
        return instance;
    }

    public static final class Companion {

        // Returns the shared database, building it on first use.
        public final com.pridetix.geocaching.intro.database.GeoDatabase getDatabase() {
            // Fast path: once the database exists, it is returned without taking the lock.
            GeoDatabase database = GeoDatabase.getInstance();
            if (database != null) {
                return database;
            }
            GeoDatabase database1;
            // Locks on the Companion singleton and checks again inside the lock, so two threads
            // that both passed the first null check still build only one database.
            synchronized (this) {
                database1 = GeoDatabase.getInstance();
                if (database1 == null) {
                    // Builds from the application context rather than a screen's context, so the
                    // database outlives any single screen, and stores it in the file
                    // "geo_database".
                    RoomDatabase.Builder<GeoDatabase> builder = Room.databaseBuilder(
                            GeoApplication.Companion.getInstance().getApplicationContext(), GeoDatabase.class,
                            "geo_database");
                    builder.c();
                    database1 = builder.build();
                    // Publishes the instance before the lock is released, so later callers take
                    // the fast path.
                    GeoDatabase.setInstance(database1);
                }
            }
            return database1;
        }

        private Companion() {
            super();
        }

    }
}
