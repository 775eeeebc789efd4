/*
 * Builds and opens the SQLite schema behind GeoDatabase through Room, and hands out one lazily
 * created DAO object per data area. createOpenHelper wires a RoomOpenHelper delegate that creates,
 * drops, validates and opens the 24 application tables plus room_master_table.
 * createInvalidationTracker registers the same 24 table names so that writes to them can be
 * observed. Each DAO getter builds its Impl on first call, passes this database to it, and returns
 * that same instance afterwards under double-checked locking on a volatile field. clearAllTables
 * empties every table in one transaction and then compacts the file, and getRequiredTypeConverters
 * reports the converter classes each DAO Impl declares.
 */
package com.pridetix.geocaching.intro.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.pridetix.geocaching.intro.database.adventures.AdventuresDao;
import com.pridetix.geocaching.intro.database.adventures.AdventuresDaoImpl;
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignDao;
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignDaoImpl;
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignLevelDao;
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignLevelDaoImpl;
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignSetDao;
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignSetDaoImpl;
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureDao;
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureDaoImpl;
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.GeocacheDigitalTreasureDao;
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.GeocacheDigitalTreasureDaoImpl;
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.MetaSouvenirDao;
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.MetaSouvenirDaoImpl;
import com.pridetix.geocaching.intro.database.geocaches.GeocacheUserDataDao;
import com.pridetix.geocaching.intro.database.geocaches.GeocacheUserDataDaoImpl;
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheDao;
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheDaoImpl;
import com.pridetix.geocaching.intro.geocacheactivity.GeocacheLogDao;
import com.pridetix.geocaching.intro.geocacheactivity.GeocacheLogDaoImpl;
import com.pridetix.geocaching.intro.geocacheactivity.GeocacheLogLastUpdatedDao;
import com.pridetix.geocaching.intro.geocacheactivity.GeocacheLogLastUpdatedDaoImpl;
import com.pridetix.geocaching.intro.statistics.UserMilestoneDao;
import com.pridetix.geocaching.intro.statistics.UserMilestoneDaoImpl;

import draft.db.DraftDeviceImageDao;
import draft.db.DraftDeviceImageDaoImpl;
import draft.db.DraftServerImageDao;
import draft.db.DraftServerImageDaoImpl;

import drafts.DraftDao;
import app.database.logs.DraftDaoImpl;

import draftsyncing.DraftPendingCreateDao;
import draftsyncing.DraftPendingCreateDaoImpl;
import draftsyncing.DraftPendingDeleteDao;
import draftsyncing.DraftPendingDeleteDaoImpl;
import draftsyncing.DraftPendingUpdateDao;
import draftsyncing.DraftPendingUpdateDaoImpl;
import draftsyncing.LogPendingPostDao;
import draftsyncing.LogPendingPostDaoImpl;

import imagesyncing.DraftImagePendingCreateDao;
import imagesyncing.DraftImagePendingCreateDaoImpl;
import imagesyncing.DraftImagePendingDeleteDao;
import imagesyncing.DraftImagePendingDeleteDaoImpl;
import imagesyncing.LogImagePendingPostDao;
import imagesyncing.LogImagePendingPostDaoImpl;

import marketing.MarketingCampaignDao;
import marketing.MarketingCampaignDaoImpl;

import usercampaign.UserDigitalTreasureFilterPrefDao;
import usercampaign.UserDigitalTreasureFilterPrefDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete GeoDatabase that fills in the abstract DAO getters and the schema hooks Room calls. The
 * schema appears here in five places that must agree table by table: createAllTables,
 * dropAllTables, clearAllTables, the invalidation tracker's name list and onValidateSchema. The
 * stored identity hash must also agree with the value RoomOpenHelper is given. A table or column
 * changed in one place but not in the others either fails validation on open or leaves rows behind
 * on clear.
 */
public final class GeoDatabase_Impl extends GeoDatabase {
    /**
     * Lazily built DAO instances, one per getter. Each field stays null until its getter first
     * runs and is not reassigned afterwards. volatile lets the unlocked null check in a getter see
     * a fully constructed object that another thread wrote inside the lock.
     */
    private volatile AdventuresDao adventuresDaoField;

    private volatile DigitalTreasureCampaignDao digitalTreasureCampaignDaoField;

    /**
     * Backs getDigitalTreasureCampaignLevelDao; the field name is shorter than the getter name, so
     * pair fields with getters by their declared type when editing.
     */
    private volatile DigitalTreasureCampaignLevelDao digitalTreasureLevelDaoField;

    private volatile DigitalTreasureCampaignSetDao digitalTreasureSetDaoField;

    /**
     * Backs getDigitalTreasureDao; as with the neighbouring fields, the name does not mirror the
     * getter, so go by the type DigitalTreasureDao.
     */
    private volatile DigitalTreasureDao digitalTreasureTreasureDaoField;

    /**
     * Backs getMetaSouvenirDao even though its name follows a different pattern; the declared type
     * MetaSouvenirDao is what ties it to that getter.
     */
    private volatile MetaSouvenirDao digitalTreasureMetaDaoField;

    private volatile DraftDeviceImageDao draftDeviceImageDaoField;

    private volatile DraftImagePendingCreateDao draftImagePendingCreateDaoField;

    private volatile DraftImagePendingDeleteDao draftImagePendingDeleteDaoField;

    private volatile DraftServerImageDao draftServerImageDaoField;

    /**
     * Backs getDraftDao; the instance stored here is a DraftDaoImpl from a different package than
     * the DraftDao interface it implements.
     */
    private volatile DraftDao draftDaoField;

    private volatile DraftPendingCreateDao draftPendingCreateDaoField;

    private volatile DraftPendingDeleteDao draftPendingDeleteDaoField;

    private volatile DraftPendingUpdateDao draftPendingUpdateDaoField;

    private volatile GeocacheDigitalTreasureDao geocacheDigitalTreasureDaoField;

    private volatile GeocacheLogDao geocacheLogDaoField;

    private volatile GeocacheLogLastUpdatedDao geocacheLogLastUpdatedDaoField;

    private volatile LiteGeocacheDao liteGeocacheDaoField;

    private volatile LogImagePendingPostDao logImagePendingPostDaoField;

    private volatile LogPendingPostDao logPendingPostDaoField;

    private volatile MarketingCampaignDao marketingCampaignDaoField;

    /**
     * Backs getUserDigitalTreasureFilterPrefDao; its name is shortened compared with the getter
     * and the type.
     */
    private volatile UserDigitalTreasureFilterPrefDao userFilterPrefDaoField;

    private volatile GeocacheUserDataDao geocacheUserDataDaoField;

    /**
     * Backs getUserMilestoneDao; the field name does not match the getter or the UserMilestoneDao
     * type it holds, so search by type when changing it.
     */
    private volatile UserMilestoneDao statisticsDaoField;

    /**
     * Returns the single AdventuresDaoImpl for this database and caches it in adventuresDaoField.
     * The first check runs without a lock, so every call after the first costs one volatile read.
     * Only while the field is still null does a thread lock this database and check again, so two
     * threads racing on the first call still end up sharing one instance. The Impl is handed this
     * database object in its constructor.
     */
    @Override
    public AdventuresDao getAdventuresDao() {
        // Fast path: once the field is set it is returned without taking the monitor.
        if (adventuresDaoField != null) {
            return adventuresDaoField;
        }
        else {
            // Locks on this database object. Every getter in this class uses that same monitor, so
            // first-time construction of different DAOs is serialised, although each construction
            // is a single constructor call.
            synchronized(this) {
                // Second check inside the lock. Another thread may have created the Impl between
                // the unlocked read and acquiring the monitor; without this check a second
                // instance would overwrite the first, and callers could hold two different DAO
                // objects.
                if(adventuresDaoField == null) {
                    adventuresDaoField = new AdventuresDaoImpl(this);
                }
                // Returned while still holding the lock, so the caller gets exactly the value this
                // thread either wrote or found already set.
                return adventuresDaoField;
            }
        }
    }

    /**
     * Same double-checked creation as getAdventuresDao, for DigitalTreasureCampaignDaoImpl, cached
     * in digitalTreasureCampaignDaoField and shared by all callers after the first.
     */
    @Override
    public DigitalTreasureCampaignDao getDigitalTreasureCampaignDao() {
        if (digitalTreasureCampaignDaoField != null) {
            return digitalTreasureCampaignDaoField;
        }
        else {
            synchronized(this) {
                if(digitalTreasureCampaignDaoField == null) {
                    digitalTreasureCampaignDaoField = new DigitalTreasureCampaignDaoImpl(this);
                }
                return digitalTreasureCampaignDaoField;
            }
        }
    }

    /**
     * Double-checked creation of the DigitalTreasureCampaignLevelDaoImpl stored in
     * digitalTreasureLevelDaoField; after the first call every caller receives the same object.
     */
    @Override
    public DigitalTreasureCampaignLevelDao getDigitalTreasureCampaignLevelDao() {
        if (digitalTreasureLevelDaoField != null) {
            return digitalTreasureLevelDaoField;
        }
        else {
            synchronized(this) {
                if(digitalTreasureLevelDaoField == null) {
                    digitalTreasureLevelDaoField = new DigitalTreasureCampaignLevelDaoImpl(this);
                }
                return digitalTreasureLevelDaoField;
            }
        }
    }

    /**
     * Double-checked creation of the DigitalTreasureCampaignSetDaoImpl, cached in
     * digitalTreasureSetDaoField and returned without locking once set.
     */
    @Override
    public DigitalTreasureCampaignSetDao getDigitalTreasureCampaignSetDao() {
        if (digitalTreasureSetDaoField != null) {
            return digitalTreasureSetDaoField;
        }
        else {
            synchronized(this) {
                if(digitalTreasureSetDaoField == null) {
                    digitalTreasureSetDaoField = new DigitalTreasureCampaignSetDaoImpl(this);
                }
                return digitalTreasureSetDaoField;
            }
        }
    }

    /**
     * Double-checked creation of the DigitalTreasureDaoImpl, stored in
     * digitalTreasureTreasureDaoField; the lock is only taken while that field is still null.
     */
    @Override
    public DigitalTreasureDao getDigitalTreasureDao() {
        if (digitalTreasureTreasureDaoField != null) {
            return digitalTreasureTreasureDaoField;
        }
        else {
            synchronized(this) {
                if(digitalTreasureTreasureDaoField == null) {
                    digitalTreasureTreasureDaoField = new DigitalTreasureDaoImpl(this);
                }
                return digitalTreasureTreasureDaoField;
            }
        }
    }

    /**
     * Double-checked creation of the MetaSouvenirDaoImpl, held in digitalTreasureMetaDaoField and
     * returned unchanged on every later call.
     */
    @Override
    public MetaSouvenirDao getMetaSouvenirDao() {
        if (digitalTreasureMetaDaoField != null) {
            return digitalTreasureMetaDaoField;
        }
        else {
            synchronized(this) {
                if(digitalTreasureMetaDaoField == null) {
                    digitalTreasureMetaDaoField = new MetaSouvenirDaoImpl(this);
                }
                return digitalTreasureMetaDaoField;
            }
        }
    }

    /**
     * Double-checked creation of the DraftDeviceImageDaoImpl cached in draftDeviceImageDaoField;
     * concurrent first calls still yield a single instance.
     */
    @Override
    public DraftDeviceImageDao getDraftDeviceImageDao() {
        if (draftDeviceImageDaoField != null) {
            return draftDeviceImageDaoField;
        }
        else {
            synchronized(this) {
                if(draftDeviceImageDaoField == null) {
                    draftDeviceImageDaoField = new DraftDeviceImageDaoImpl(this);
                }
                return draftDeviceImageDaoField;
            }
        }
    }

    /**
     * Double-checked creation of the DraftImagePendingCreateDaoImpl cached in
     * draftImagePendingCreateDaoField.
     */
    @Override
    public DraftImagePendingCreateDao getDraftImagePendingCreateDao() {
        if (draftImagePendingCreateDaoField != null) {
            return draftImagePendingCreateDaoField;
        }
        else {
            synchronized(this) {
                if(draftImagePendingCreateDaoField == null) {
                    draftImagePendingCreateDaoField = new DraftImagePendingCreateDaoImpl(this);
                }
                return draftImagePendingCreateDaoField;
            }
        }
    }

    /**
     * Double-checked creation of the DraftImagePendingDeleteDaoImpl cached in
     * draftImagePendingDeleteDaoField; the unlocked read covers every call after the first.
     */
    @Override
    public DraftImagePendingDeleteDao getDraftImagePendingDeleteDao() {
        if (draftImagePendingDeleteDaoField != null) {
            return draftImagePendingDeleteDaoField;
        }
        else {
            synchronized(this) {
                if(draftImagePendingDeleteDaoField == null) {
                    draftImagePendingDeleteDaoField = new DraftImagePendingDeleteDaoImpl(this);
                }
                return draftImagePendingDeleteDaoField;
            }
        }
    }

    /**
     * Double-checked creation of the DraftServerImageDaoImpl cached in draftServerImageDaoField.
     */
    @Override
    public DraftServerImageDao getDraftServerImageDao() {
        if (draftServerImageDaoField != null) {
            return draftServerImageDaoField;
        }
        else {
            synchronized(this) {
                if(draftServerImageDaoField == null) {
                    draftServerImageDaoField = new DraftServerImageDaoImpl(this);
                }
                return draftServerImageDaoField;
            }
        }
    }

    /**
     * Double-checked creation of the DraftDaoImpl stored in draftDaoField, returned through the
     * DraftDao interface type.
     */
    @Override
    public DraftDao getDraftDao() {
        if (draftDaoField != null) {
            return draftDaoField;
        }
        else {
            synchronized(this) {
                if(draftDaoField == null) {
                    draftDaoField = new DraftDaoImpl(this);
                }
                return draftDaoField;
            }
        }
    }

    /**
     * Double-checked creation of the DraftPendingCreateDaoImpl cached in
     * draftPendingCreateDaoField.
     */
    @Override
    public DraftPendingCreateDao getDraftPendingCreateDao() {
        if (draftPendingCreateDaoField != null) {
            return draftPendingCreateDaoField;
        }
        else {
            synchronized(this) {
                if(draftPendingCreateDaoField == null) {
                    draftPendingCreateDaoField = new DraftPendingCreateDaoImpl(this);
                }
                return draftPendingCreateDaoField;
            }
        }
    }

    /**
     * Double-checked creation of the DraftPendingDeleteDaoImpl cached in
     * draftPendingDeleteDaoField.
     */
    @Override
    public DraftPendingDeleteDao getDraftPendingDeleteDao() {
        if (draftPendingDeleteDaoField != null) {
            return draftPendingDeleteDaoField;
        }
        else {
            synchronized(this) {
                if(draftPendingDeleteDaoField == null) {
                    draftPendingDeleteDaoField = new DraftPendingDeleteDaoImpl(this);
                }
                return draftPendingDeleteDaoField;
            }
        }
    }

    /**
     * Double-checked creation of the DraftPendingUpdateDaoImpl cached in
     * draftPendingUpdateDaoField.
     */
    @Override
    public DraftPendingUpdateDao getDraftPendingUpdateDao() {
        if (draftPendingUpdateDaoField != null) {
            return draftPendingUpdateDaoField;
        }
        else {
            synchronized(this) {
                if(draftPendingUpdateDaoField == null) {
                    draftPendingUpdateDaoField = new DraftPendingUpdateDaoImpl(this);
                }
                return draftPendingUpdateDaoField;
            }
        }
    }

    /**
     * Double-checked creation of the GeocacheDigitalTreasureDaoImpl cached in
     * geocacheDigitalTreasureDaoField.
     */
    @Override
    public GeocacheDigitalTreasureDao getGeocacheDigitalTreasureDao() {
        if (geocacheDigitalTreasureDaoField != null) {
            return geocacheDigitalTreasureDaoField;
        }
        else {
            synchronized(this) {
                if(geocacheDigitalTreasureDaoField == null) {
                    geocacheDigitalTreasureDaoField = new GeocacheDigitalTreasureDaoImpl(this);
                }
                return geocacheDigitalTreasureDaoField;
            }
        }
    }

    /**
     * Double-checked creation of the GeocacheLogDaoImpl cached in geocacheLogDaoField.
     */
    @Override
    public GeocacheLogDao getGeocacheLogDao() {
        if (geocacheLogDaoField != null) {
            return geocacheLogDaoField;
        }
        else {
            synchronized(this) {
                if(geocacheLogDaoField == null) {
                    geocacheLogDaoField = new GeocacheLogDaoImpl(this);
                }
                return geocacheLogDaoField;
            }
        }
    }

    /**
     * Double-checked creation of the GeocacheLogLastUpdatedDaoImpl cached in
     * geocacheLogLastUpdatedDaoField.
     */
    @Override
    public GeocacheLogLastUpdatedDao getGeocacheLogLastUpdatedDao() {
        if (geocacheLogLastUpdatedDaoField != null) {
            return geocacheLogLastUpdatedDaoField;
        }
        else {
            synchronized(this) {
                if(geocacheLogLastUpdatedDaoField == null) {
                    geocacheLogLastUpdatedDaoField = new GeocacheLogLastUpdatedDaoImpl(this);
                }
                return geocacheLogLastUpdatedDaoField;
            }
        }
    }

    /**
     * Double-checked creation of the LiteGeocacheDaoImpl cached in liteGeocacheDaoField.
     */
    @Override
    public LiteGeocacheDao getLiteGeocacheDao() {
        if (liteGeocacheDaoField != null) {
            return liteGeocacheDaoField;
        }
        else {
            synchronized(this) {
                if(liteGeocacheDaoField == null) {
                    liteGeocacheDaoField = new LiteGeocacheDaoImpl(this);
                }
                return liteGeocacheDaoField;
            }
        }
    }

    /**
     * Double-checked creation of the LogImagePendingPostDaoImpl cached in
     * logImagePendingPostDaoField.
     */
    @Override
    public LogImagePendingPostDao getLogImagePendingPostDao() {
        if (logImagePendingPostDaoField != null) {
            return logImagePendingPostDaoField;
        }
        else {
            synchronized(this) {
                if(logImagePendingPostDaoField == null) {
                    logImagePendingPostDaoField = new LogImagePendingPostDaoImpl(this);
                }
                return logImagePendingPostDaoField;
            }
        }
    }

    /**
     * Double-checked creation of the LogPendingPostDaoImpl cached in logPendingPostDaoField.
     */
    @Override
    public LogPendingPostDao getLogPendingPostDao() {
        if (logPendingPostDaoField != null) {
            return logPendingPostDaoField;
        }
        else {
            synchronized(this) {
                if(logPendingPostDaoField == null) {
                    logPendingPostDaoField = new LogPendingPostDaoImpl(this);
                }
                return logPendingPostDaoField;
            }
        }
    }

    /**
     * Double-checked creation of the MarketingCampaignDaoImpl cached in marketingCampaignDaoField.
     */
    @Override
    public MarketingCampaignDao getMarketingCampaignDao() {
        if (marketingCampaignDaoField != null) {
            return marketingCampaignDaoField;
        }
        else {
            synchronized(this) {
                if(marketingCampaignDaoField == null) {
                    marketingCampaignDaoField = new MarketingCampaignDaoImpl(this);
                }
                return marketingCampaignDaoField;
            }
        }
    }

    /**
     * Double-checked creation of the UserDigitalTreasureFilterPrefDaoImpl, kept in the
     * shorter-named userFilterPrefDaoField.
     */
    @Override
    public UserDigitalTreasureFilterPrefDao getUserDigitalTreasureFilterPrefDao() {
        if (userFilterPrefDaoField != null) {
            return userFilterPrefDaoField;
        }
        else {
            synchronized(this) {
                if(userFilterPrefDaoField == null) {
                    userFilterPrefDaoField = new UserDigitalTreasureFilterPrefDaoImpl(this);
                }
                return userFilterPrefDaoField;
            }
        }
    }

    /**
     * Double-checked creation of the GeocacheUserDataDaoImpl cached in geocacheUserDataDaoField.
     */
    @Override
    public GeocacheUserDataDao getGeocacheUserDataDao() {
        if (geocacheUserDataDaoField != null) {
            return geocacheUserDataDaoField;
        }
        else {
            synchronized(this) {
                if(geocacheUserDataDaoField == null) {
                    geocacheUserDataDaoField = new GeocacheUserDataDaoImpl(this);
                }
                return geocacheUserDataDaoField;
            }
        }
    }

    /**
     * Double-checked creation of the UserMilestoneDaoImpl, kept in statisticsDaoField despite that
     * field's unrelated name.
     */
    @Override
    public UserMilestoneDao getUserMilestoneDao() {
        if (statisticsDaoField != null) {
            return statisticsDaoField;
        }
        else {
            synchronized(this) {
                if(statisticsDaoField == null) {
                    statisticsDaoField = new UserMilestoneDaoImpl(this);
                }
                return statisticsDaoField;
            }
        }
    }

    /**
     * Deletes every row from all 24 application tables, leaving the schema and room_master_table
     * in place, then checkpoints the write-ahead log and vacuums the file. It must run off the
     * main thread, and the VACUUM only happens outside any caller's transaction. If a DELETE
     * throws, setTransactionSuccessful is never reached and endTransaction rolls every delete
     * back, so the tables end up either all cleared or all untouched. The finally block still runs
     * the checkpoint and vacuum before the exception propagates.
     */
    @Override
    public void clearAllTables() {
        // Room's guard: throws when called on the main thread unless the builder allowed
        // main-thread queries.
        super.assertNotMainThread();
        // Gets the writable connection. If the database is not open yet, this call can trigger
        // creation or migration and then onOpen in the delegate below, so foreign keys are already
        // on by the time the deletes run.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // On API 21 (LOLLIPOP) and later, foreign-key checks are deferred to the commit; older
        // devices instead switch enforcement off around the whole clear.
        final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
        try {
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = FALSE");
            }
            // All 24 deletes share this one transaction, which gives the all-or-nothing behaviour
            // and a single commit instead of 24.
            super.beginTransaction();
            if (_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }
            // The deletes follow the same table order as the invalidation tracker's list. Adding a
            // table to the schema means adding a DELETE here too, or clearAllTables will leave
            // that table's rows behind.
            _db.execSQL("DELETE FROM `user_digital_treasure_filter_preferences`");
            // With foreign keys on, ON DELETE CASCADE actions still fire immediately even though
            // checks are deferred. For example, deleting campaign 5 here already removes its
            // levels, then their sets and treasures, so the next three statements may find those
            // tables empty.
            _db.execSQL("DELETE FROM `digital_treasure_campaigns`");
            _db.execSQL("DELETE FROM `digital_treasure_campaign_levels`");
            _db.execSQL("DELETE FROM `digital_treasure_campaign_sets`");
            _db.execSQL("DELETE FROM `digital_treasures`");
            _db.execSQL("DELETE FROM `marketing_campaigns`");
            // geocache_digital_treasures rows reference lite_geocaches, which is only emptied
            // further down. Deleting the child first is harmless in any mode, because removing
            // child rows never breaks a reference.
            _db.execSQL("DELETE FROM `geocache_digital_treasures`");
            // Both draft image tables reference drafts by guid, and drafts is cleared further down
            // at its own DELETE; the image rows are removed directly here first.
            _db.execSQL("DELETE FROM `draft_device_images`");
            _db.execSQL("DELETE FROM `draft_server_images`");
            _db.execSQL("DELETE FROM `draft_images_pending_create`");
            _db.execSQL("DELETE FROM `log_images_pending_post`");
            _db.execSQL("DELETE FROM `draft_images_pending_delete`");
            _db.execSQL("DELETE FROM `drafts_pending_create`");
            _db.execSQL("DELETE FROM `drafts_pending_delete`");
            _db.execSQL("DELETE FROM `logs_pending_post`");
            _db.execSQL("DELETE FROM `drafts_pending_update`");
            // With foreign keys on, emptying drafts would cascade to the two draft image tables,
            // but those tables were already cleared above.
            _db.execSQL("DELETE FROM `drafts`");
            // Parent of geocache_user_data and geocache_digital_treasures. With enforcement on,
            // this delete cascades into both; the user-data delete on the next line then does the
            // work only on older devices, where enforcement was switched off.
            _db.execSQL("DELETE FROM `lite_geocaches`");
            _db.execSQL("DELETE FROM `geocache_user_data`");
            _db.execSQL("DELETE FROM `geocache_logs`");
            _db.execSQL("DELETE FROM `adventures`");
            _db.execSQL("DELETE FROM `digital_treasure_meta_souvenirs`");
            _db.execSQL("DELETE FROM `geocache_log_last_updated`");
            _db.execSQL("DELETE FROM `user_milestones`");
            // Marks the transaction for commit. Any exception thrown before this point leaves it
            // unmarked, so endTransaction rolls back.
            super.setTransactionSuccessful();
        } finally {
            // Commits or rolls back. With deferral on, the postponed foreign-key checks run at
            // this commit; because every referencing table was emptied, no dangling reference can
            // remain for them to reject.
            super.endTransaction();
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = TRUE");
            }
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when the caller wrapped
            // this call in its own outer transaction. In that case the freed pages stay in the
            // file until some later vacuum.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Builds the tracker Room uses to notify observers when any of these 24 tables is written. The
     * two empty maps mean no shadow full-text tables and no views take part. The names listed must
     * be tables that exist in createAllTables, and a new table must be added here before queries
     * on it can be observed.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_digital_treasure_filter_preferences", "digital_treasure_campaigns", "digital_treasure_campaign_levels", "digital_treasure_campaign_sets", "digital_treasures", "marketing_campaigns", "geocache_digital_treasures", "draft_device_images", "draft_server_images", "draft_images_pending_create", "log_images_pending_post", "draft_images_pending_delete", "drafts_pending_create", "drafts_pending_delete", "logs_pending_post", "drafts_pending_update", "drafts", "lite_geocaches", "geocache_user_data", "geocache_logs", "adventures", "digital_treasure_meta_souvenirs", "geocache_log_last_updated", "user_milestones");
    }

    /**
     * Builds the SQLite open helper Room uses for every connection to this file. The
     * RoomOpenHelper delegate supplies version 7 of the schema: how to create and drop it, what to
     * run on open and around migrations, and how to check that an existing file matches. After the
     * delegate come two hash strings. The first must equal the one createAllTables writes into
     * room_master_table, and Room rejects a file whose stored hash matches neither of them.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Delegate(7) sets the schema version. When a file at a lower version is opened and no
        // migration covers the gap, Room either throws or, if the builder allows destructive
        // fallback, calls dropAllTables and then createAllTables.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(7) {
            // Runs on a brand-new file, and after a destructive fallback, to build every table,
            // index and the identity row. IF NOT EXISTS makes each statement harmless when the
            // object already exists. Parent tables need not be created before their children,
            // because SQLite resolves foreign-key targets only when rows are written, not when a
            // table is created.
            @Override
            public void createAllTables(final SupportSQLiteDatabase db) {
                // The composite key (parentCampaignId, treasurePrefId) lets the same
                // treasurePrefId appear once per campaign. Deleting campaign 5 removes every
                // preference row with parentCampaignId 5 through ON DELETE CASCADE. Changing a
                // referenced campaignId while rows still point at it is refused (NO ACTION) rather
                // than carried over.
                db.execSQL("CREATE TABLE IF NOT EXISTS `user_digital_treasure_filter_preferences` (`treasurePrefId` INTEGER NOT NULL, `parentCampaignId` INTEGER NOT NULL, `levelId` INTEGER NOT NULL, `isApplied` INTEGER NOT NULL, PRIMARY KEY(`parentCampaignId`, `treasurePrefId`), FOREIGN KEY(`parentCampaignId`) REFERENCES `digital_treasure_campaigns`(`campaignId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Root of the campaign tree: levels and filter preferences point here through
                // campaignId. Among the five date columns only startDateUtc is NOT NULL; the other
                // four may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `digital_treasure_campaigns` (`ordinal` INTEGER NOT NULL, `campaignId` INTEGER NOT NULL, `campaignLevelUnlocked` INTEGER NOT NULL, `preStartDateUtc` TEXT, `startDateUtc` TEXT NOT NULL, `endDateUtc` TEXT, `graceEndDateUtc` TEXT, `postEndDateUtc` TEXT, `userHasOptedIn` INTEGER NOT NULL, PRIMARY KEY(`campaignId`))");
                // Each level belongs to one campaign through parentCampaignId and is deleted along
                // with it. souvenirId is nullable and carries no foreign key, so the database does
                // not tie it to digital_treasure_meta_souvenirs.
                db.execSQL("CREATE TABLE IF NOT EXISTS `digital_treasure_campaign_levels` (`parentCampaignId` INTEGER NOT NULL, `levelId` INTEGER NOT NULL, `souvenirId` INTEGER, `levelNumber` INTEGER NOT NULL, `isLocked` INTEGER NOT NULL, `startDateUtc` TEXT NOT NULL, `endDateUtc` TEXT, PRIMARY KEY(`levelId`), FOREIGN KEY(`parentCampaignId`) REFERENCES `digital_treasure_campaigns`(`campaignId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Indexes the child side of the campaign foreign key, so a cascading delete from a
                // campaign, or a lookup of a campaign's levels, does not scan the whole table.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_digital_treasure_campaign_levels_parentCampaignId` ON `digital_treasure_campaign_levels` (`parentCampaignId`)");
                // Third link of the chain campaigns, levels, sets, treasures. Removing a level
                // removes its sets, which in turn removes their treasures, so deleting one
                // campaign clears the whole branch beneath it.
                db.execSQL("CREATE TABLE IF NOT EXISTS `digital_treasure_campaign_sets` (`setId` INTEGER NOT NULL, `parentLevelId` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`setId`), FOREIGN KEY(`parentLevelId`) REFERENCES `digital_treasure_campaign_levels`(`levelId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Child-key index on parentLevelId, serving the cascade from levels and lookups of
                // a level's sets.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_digital_treasure_campaign_sets_parentLevelId` ON `digital_treasure_campaign_sets` (`parentLevelId`)");
                // Leaf of the chain. Each treasure has exactly one parent set, and both counters
                // are NOT NULL, so every insert must supply them, even when they are zero.
                db.execSQL("CREATE TABLE IF NOT EXISTS `digital_treasures` (`treasureId` INTEGER NOT NULL, `parentSetId` INTEGER NOT NULL, `numberOfTreasuresUserCollected` INTEGER NOT NULL, `numberOfTreasureRequired` INTEGER NOT NULL, PRIMARY KEY(`treasureId`), FOREIGN KEY(`parentSetId`) REFERENCES `digital_treasure_campaign_sets`(`setId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Child-key index on parentSetId for cascades from sets and for lookups of a set's
                // treasures.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_digital_treasures_parentSetId` ON `digital_treasures` (`parentSetId`)");
                // Stands alone with no foreign keys. Every column, including iconData and the link
                // texts, is NOT NULL, so a row lacking any of them cannot be inserted.
                db.execSQL("CREATE TABLE IF NOT EXISTS `marketing_campaigns` (`campaignId` INTEGER NOT NULL, `iconData` TEXT NOT NULL, `linkSubText` TEXT NOT NULL, `linkText` TEXT NOT NULL, `linkVisibleEndDateUtc` TEXT NOT NULL, `linkVisibleStartDateUtc` TEXT NOT NULL, `ordinal` INTEGER NOT NULL, `pageTitle` TEXT NOT NULL, `relativeUrl` TEXT NOT NULL, `trackingTagValue` TEXT NOT NULL, PRIMARY KEY(`campaignId`))");
                // Links a geocache reference code to treasure ids, with one row per
                // (geocacheRefCode, treasureId) pair. Only geocacheRefCode is a foreign key, to
                // lite_geocaches. With enforcement on, the cache must be stored there first, and
                // its links disappear when it is deleted. treasureId and campaignId are not
                // constrained by the database.
                db.execSQL("CREATE TABLE IF NOT EXISTS `geocache_digital_treasures` (`geocacheRefCode` TEXT NOT NULL, `campaignId` INTEGER NOT NULL, `treasureId` INTEGER NOT NULL, PRIMARY KEY(`geocacheRefCode`, `treasureId`), FOREIGN KEY(`geocacheRefCode`) REFERENCES `lite_geocaches`(`refCode`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // The primary key is draftGuid, so a draft has at most one row here, and a second
                // insert for the same draft conflicts on the key. The row is deleted when the
                // drafts row with that guid is deleted.
                db.execSQL("CREATE TABLE IF NOT EXISTS `draft_device_images` (`draftGuid` TEXT NOT NULL, `imageGuid` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `url` TEXT NOT NULL, PRIMARY KEY(`draftGuid`), FOREIGN KEY(`draftGuid`) REFERENCES `drafts`(`guid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Same shape and cascade as draft_device_images, plus a required
                // parentDraftRefCode that has no foreign key of its own. Again, there is at most
                // one row per draftGuid.
                db.execSQL("CREATE TABLE IF NOT EXISTS `draft_server_images` (`draftGuid` TEXT NOT NULL, `parentDraftRefCode` TEXT NOT NULL, `imageGuid` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `url` TEXT NOT NULL, PRIMARY KEY(`draftGuid`), FOREIGN KEY(`draftGuid`) REFERENCES `drafts`(`guid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // A queue table with no foreign key, so its rows stay when the draft they name is
                // deleted. draftRefCode may be null, and the key allows one pending image per
                // draftGuid.
                db.execSQL("CREATE TABLE IF NOT EXISTS `draft_images_pending_create` (`draftGuid` TEXT NOT NULL, `draftRefCode` TEXT, `imageGuid` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `url` TEXT NOT NULL, PRIMARY KEY(`draftGuid`))");
                // One row per logGuid, with no foreign keys; logRefCode may be null while the
                // image fields mirror draft_images_pending_create.
                db.execSQL("CREATE TABLE IF NOT EXISTS `log_images_pending_post` (`logGuid` TEXT NOT NULL, `logRefCode` TEXT, `imageGuid` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `url` TEXT NOT NULL, PRIMARY KEY(`logGuid`))");
                // Keyed by imageGuid, so each image can be queued for deletion only once,
                // whichever draftRefCode it is filed under.
                db.execSQL("CREATE TABLE IF NOT EXISTS `draft_images_pending_delete` (`draftRefCode` TEXT NOT NULL, `imageGuid` TEXT NOT NULL, PRIMARY KEY(`imageGuid`))");
                // Keyed by guid, with no link to drafts; geoRefCode, note and dateLoggedUtc are
                // all required.
                db.execSQL("CREATE TABLE IF NOT EXISTS `drafts_pending_create` (`geoRefCode` TEXT NOT NULL, `guid` TEXT NOT NULL, `logType` INTEGER NOT NULL, `note` TEXT NOT NULL, `dateLoggedUtc` TEXT NOT NULL, `useFavoritePoint` INTEGER NOT NULL, PRIMARY KEY(`guid`))");
                // A single-column table: the key itself is the whole row, so queuing the same
                // draftRefCode twice conflicts.
                db.execSQL("CREATE TABLE IF NOT EXISTS `drafts_pending_delete` (`draftRefCode` TEXT NOT NULL, PRIMARY KEY(`draftRefCode`))");
                // Keyed by guid. associatedDraftRefCodeForImagePatching is the only nullable
                // column, and there are no foreign keys to drafts or geocaches.
                db.execSQL("CREATE TABLE IF NOT EXISTS `logs_pending_post` (`guid` TEXT NOT NULL, `geocacheRefCode` TEXT NOT NULL, `hasImage` INTEGER NOT NULL, `note` TEXT NOT NULL, `dateLoggedUtc` TEXT NOT NULL, `logType` INTEGER NOT NULL, `favorited` INTEGER NOT NULL, `associatedDraftRefCodeForImagePatching` TEXT, PRIMARY KEY(`guid`))");
                // Keyed by refCode, so only one pending update per draft reference code can be
                // stored at a time; a second insert conflicts on the key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `drafts_pending_update` (`refCode` TEXT NOT NULL, `logType` INTEGER NOT NULL, `note` TEXT NOT NULL, `dateLoggedUtc` TEXT NOT NULL, `useFavoritePoint` INTEGER NOT NULL, PRIMARY KEY(`refCode`))");
                // Parent of both draft image tables through guid. refCode is nullable, so a draft
                // row can exist before it has one.
                db.execSQL("CREATE TABLE IF NOT EXISTS `drafts` (`guid` TEXT NOT NULL, `refCode` TEXT, `geoRefCode` TEXT NOT NULL, `imageCount` INTEGER NOT NULL, `logType` INTEGER NOT NULL, `note` TEXT NOT NULL, `dateLoggedUtc` TEXT NOT NULL, `useFavoritePoint` INTEGER NOT NULL, PRIMARY KEY(`guid`))");
                // onValidateSchema expects this unique index, so it must stay even though guid is
                // already the primary key.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_drafts_guid` ON `drafts` (`guid`)");
                // Unique on refCode. SQLite treats NULLs as distinct in unique indices, so any
                // number of drafts may lack a refCode, but two drafts can never share the same
                // non-null refCode.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_drafts_refCode` ON `drafts` (`refCode`)");
                // Parent of geocache_user_data and geocache_digital_treasures through refCode.
                // difficulty, terrain and the coordinates are REAL, the three optional dates are
                // nullable INTEGER, and timeAdded is required. The owner_ columns are NOT NULL
                // while the geotour_ columns may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `lite_geocaches` (`refCode` TEXT NOT NULL, `name` TEXT NOT NULL, `difficulty` REAL NOT NULL, `terrain` REAL NOT NULL, `favoritePoints` INTEGER NOT NULL, `trackableCount` INTEGER NOT NULL, `placedDate` INTEGER, `eventStartDate` INTEGER, `dateLastVisited` INTEGER, `placedBy` TEXT, `cacheType` INTEGER NOT NULL, `containerType` INTEGER NOT NULL, `timeAdded` INTEGER NOT NULL, `isLocked` INTEGER NOT NULL, `isArchived` INTEGER NOT NULL, `isPremiumOnly` INTEGER NOT NULL, `isAvailable` INTEGER NOT NULL, `isPublished` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `owner_referenceCode` TEXT NOT NULL, `owner_username` TEXT NOT NULL, `geotour_referenceCode` TEXT, `geotour_name` TEXT, PRIMARY KEY(`refCode`))");
                // At most one user-data row per geocache, removed together with its lite_geocaches
                // row. Its own latitude and longitude are nullable, unlike those in
                // lite_geocaches.
                db.execSQL("CREATE TABLE IF NOT EXISTS `geocache_user_data` (`geocacheRefCode` TEXT NOT NULL, `foundDate` INTEGER, `dnfDate` INTEGER, `willAttendDate` INTEGER, `favorited` INTEGER NOT NULL, `latitude` REAL, `longitude` REAL, PRIMARY KEY(`geocacheRefCode`), FOREIGN KEY(`geocacheRefCode`) REFERENCES `lite_geocaches`(`refCode`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Keyed by logReferenceCode, not by logCode or id. cacheRefCode has no foreign
                // key, so these rows are not removed when the matching lite_geocaches row is.
                db.execSQL("CREATE TABLE IF NOT EXISTS `geocache_logs` (`logCode` INTEGER NOT NULL, `cacheRefCode` TEXT NOT NULL, `logReferenceCode` TEXT NOT NULL, `isTextRot13` INTEGER NOT NULL, `imageCount` INTEGER NOT NULL, `logBody` TEXT NOT NULL, `logDateUtc` TEXT NOT NULL, `logTypeID` INTEGER NOT NULL, `updatedLat` REAL NOT NULL, `updatedLng` REAL NOT NULL, `avatarUrl` TEXT NOT NULL, `guid` TEXT NOT NULL, `id` INTEGER NOT NULL, `referenceCode` TEXT NOT NULL, `username` TEXT NOT NULL, PRIMARY KEY(`logReferenceCode`))");
                // Keyed by a TEXT id, with every column required and no relation to any other
                // table.
                db.execSQL("CREATE TABLE IF NOT EXISTS `adventures` (`firebaseDynamicLink` TEXT NOT NULL, `id` TEXT NOT NULL, `isCompleted` INTEGER NOT NULL, `isOwned` INTEGER NOT NULL, `ratingsAverage` REAL NOT NULL, `ratingsTotalCount` INTEGER NOT NULL, `stagesTotalCount` INTEGER NOT NULL, `title` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, PRIMARY KEY(`id`))");
                // Keyed by souvenirId; awardedOnLevelComplete is required and indexed below for
                // lookups by that value.
                db.execSQL("CREATE TABLE IF NOT EXISTS `digital_treasure_meta_souvenirs` (`ordinal` INTEGER NOT NULL, `awardedOnLevelComplete` INTEGER NOT NULL, `souvenirId` INTEGER NOT NULL, PRIMARY KEY(`souvenirId`))");
                // A non-unique index, so many souvenirs may share the same awardedOnLevelComplete
                // value.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_digital_treasure_meta_souvenirs_awardedOnLevelComplete` ON `digital_treasure_meta_souvenirs` (`awardedOnLevelComplete`)");
                // One row per cacheRefCode holding a required INTEGER lastUpdated. There is no
                // foreign key to lite_geocaches or geocache_logs.
                db.execSQL("CREATE TABLE IF NOT EXISTS `geocache_log_last_updated` (`cacheRefCode` TEXT NOT NULL, `lastUpdated` INTEGER NOT NULL, PRIMARY KEY(`cacheRefCode`))");
                // The primary key is rank, so at most one milestone is stored per rank value.
                // geocacheCode and geocacheTypeId are nullable, while the found date and timezone
                // id are required.
                db.execSQL("CREATE TABLE IF NOT EXISTS `user_milestones` (`geocacheCode` TEXT, `geocacheFoundDateUtc` TEXT NOT NULL, `geocacheTypeId` INTEGER, `ianaTimezoneId` TEXT NOT NULL, `isArchived` INTEGER NOT NULL, `isAvailable` INTEGER NOT NULL, `logTypeId` INTEGER NOT NULL, `name` TEXT NOT NULL, `rank` INTEGER NOT NULL, PRIMARY KEY(`rank`))");
                // Room's bookkeeping table. It is not named in clearAllTables, dropAllTables or
                // the tracker list, so its row survives clears and destructive rebuilds.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash under the fixed row id 42. INSERT OR REPLACE keeps a
                // single row even if this runs again. The literal must stay identical to the first
                // hash string passed to RoomOpenHelper below.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd04f1dd2fcd58145457335d6b16d52ef')");
            }

            // Used on Room's destructive path to remove every application table before
            // createAllTables rebuilds them; their indices go with them. room_master_table is left
            // in place, and createAllTables later overwrites its row. After the drops, every
            // registered callback is told through onDestructiveMigration.
            @Override
            public void dropAllTables(final SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `user_digital_treasure_filter_preferences`");
                db.execSQL("DROP TABLE IF EXISTS `digital_treasure_campaigns`");
                db.execSQL("DROP TABLE IF EXISTS `digital_treasure_campaign_levels`");
                db.execSQL("DROP TABLE IF EXISTS `digital_treasure_campaign_sets`");
                db.execSQL("DROP TABLE IF EXISTS `digital_treasures`");
                db.execSQL("DROP TABLE IF EXISTS `marketing_campaigns`");
                db.execSQL("DROP TABLE IF EXISTS `geocache_digital_treasures`");
                db.execSQL("DROP TABLE IF EXISTS `draft_device_images`");
                db.execSQL("DROP TABLE IF EXISTS `draft_server_images`");
                db.execSQL("DROP TABLE IF EXISTS `draft_images_pending_create`");
                db.execSQL("DROP TABLE IF EXISTS `log_images_pending_post`");
                db.execSQL("DROP TABLE IF EXISTS `draft_images_pending_delete`");
                db.execSQL("DROP TABLE IF EXISTS `drafts_pending_create`");
                db.execSQL("DROP TABLE IF EXISTS `drafts_pending_delete`");
                db.execSQL("DROP TABLE IF EXISTS `logs_pending_post`");
                db.execSQL("DROP TABLE IF EXISTS `drafts_pending_update`");
                db.execSQL("DROP TABLE IF EXISTS `drafts`");
                db.execSQL("DROP TABLE IF EXISTS `lite_geocaches`");
                db.execSQL("DROP TABLE IF EXISTS `geocache_user_data`");
                db.execSQL("DROP TABLE IF EXISTS `geocache_logs`");
                db.execSQL("DROP TABLE IF EXISTS `adventures`");
                db.execSQL("DROP TABLE IF EXISTS `digital_treasure_meta_souvenirs`");
                db.execSQL("DROP TABLE IF EXISTS `geocache_log_last_updated`");
                db.execSQL("DROP TABLE IF EXISTS `user_milestones`");
                // mCallbacks holds the callbacks added on the database builder and is null when
                // none were added. The loop indexes with a saved size rather than using an
                // iterator.
                if (mCallbacks != null) {
                    final int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            // Called by RoomOpenHelper after createAllTables on a new file. It only forwards to
            // the builder's callbacks, in list order.
            @Override
            protected void onCreate(final SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    final int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            // Runs on every opening of the file, after any creation or migration. The order
            // matters: mDatabase is set before callbacks can use it, foreign keys are turned on
            // before any DAO writes so the CASCADE rules in the schema take effect, and the
            // invalidation tracker is prepared on this connection before user callbacks run.
            @Override
            public void onOpen(final SupportSQLiteDatabase db) {
                mDatabase = db;
                db.execSQL("PRAGMA foreign_keys = ON");
                // Prepares the change-tracking state on this connection that the tracker from
                // createInvalidationTracker relies on to notify observers.
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    final int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            // Runs before Room applies migrations and drops the sync triggers Room keeps for
            // full-text tables, so migrations can alter tables freely. None of the tables created
            // above is a full-text table.
            @Override
            public void onPreMigrate(final SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Compares the schema Room expects with what the file actually contains, one table at
            // a time, and returns at the first mismatch with a message showing both sides. It runs
            // after migrations, so a migration that leaves out or mistypes a column, foreign key
            // or index is caught here. The blocks follow the same table order as createAllTables.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
                // TableInfo.Column takes the name, declared type, NOT NULL flag, position in the
                // primary key (0 when the column is not part of it), default value, and a trailing
                // marker that every column here passes as 1.
                final HashMap<String, TableInfo.Column> _columnsUserDigitalTreasureFilterPreferences = new HashMap<String, TableInfo.Column>(4);
                // Position 2 together with parentCampaignId's 1 below encodes PRIMARY
                // KEY(parentCampaignId, treasurePrefId); swapping the order in the CREATE
                // statement would fail this comparison.
                _columnsUserDigitalTreasureFilterPreferences.put("treasurePrefId", new TableInfo.Column("treasurePrefId", "INTEGER", true, 2, null, 1));
                _columnsUserDigitalTreasureFilterPreferences.put("parentCampaignId", new TableInfo.Column("parentCampaignId", "INTEGER", true, 1, null, 1));
                _columnsUserDigitalTreasureFilterPreferences.put("levelId", new TableInfo.Column("levelId", "INTEGER", true, 0, null, 1));
                _columnsUserDigitalTreasureFilterPreferences.put("isApplied", new TableInfo.Column("isApplied", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserDigitalTreasureFilterPreferences = new HashSet<TableInfo.ForeignKey>(1);
                // TableInfo.ForeignKey takes the referenced table, the on-delete action, the
                // on-update action, the local columns and the referenced columns. CASCADE and NO
                // ACTION here must match the CREATE statement.
                _foreignKeysUserDigitalTreasureFilterPreferences.add(new TableInfo.ForeignKey("digital_treasure_campaigns", "CASCADE", "NO ACTION",Arrays.asList("parentCampaignId"),Arrays.asList("campaignId")));
                final HashSet<TableInfo.Index> _indicesUserDigitalTreasureFilterPreferences = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUserDigitalTreasureFilterPreferences = new TableInfo("user_digital_treasure_filter_preferences", _columnsUserDigitalTreasureFilterPreferences, _foreignKeysUserDigitalTreasureFilterPreferences, _indicesUserDigitalTreasureFilterPreferences);
                // TableInfo.read inspects the live file's columns, foreign keys and indices. A
                // table that does not exist reads back with no columns, which fails the comparison
                // below.
                final TableInfo _existingUserDigitalTreasureFilterPreferences = TableInfo.read(db, "user_digital_treasure_filter_preferences");
                if (!_infoUserDigitalTreasureFilterPreferences.equals(_existingUserDigitalTreasureFilterPreferences)) {
                    // Returning false stops validation at this table, so later tables are not
                    // checked. RoomOpenHelper raises an error carrying this Expected/Found text.
                    return new RoomOpenHelper.ValidationResult(false, "user_digital_treasure_filter_preferences(com.pridetix.geocaching.intro.database.campaign.user.UserDigitalTreasureFilterPref).\n"
                            + " Expected:\n" + _infoUserDigitalTreasureFilterPreferences + "\n"
                            + " Found:\n" + _existingUserDigitalTreasureFilterPreferences);
                }
                // campaignId is the sole key column (position 1). The four nullable date columns
                // pass false for NOT NULL, matching the CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsDigitalTreasureCampaigns = new HashMap<String, TableInfo.Column>(9);
                _columnsDigitalTreasureCampaigns.put("ordinal", new TableInfo.Column("ordinal", "INTEGER", true, 0, null, 1));
                _columnsDigitalTreasureCampaigns.put("campaignId", new TableInfo.Column("campaignId", "INTEGER", true, 1, null, 1));
                _columnsDigitalTreasureCampaigns.put("campaignLevelUnlocked", new TableInfo.Column("campaignLevelUnlocked", "INTEGER", true, 0, null, 1));
                _columnsDigitalTreasureCampaigns.put("preStartDateUtc", new TableInfo.Column("preStartDateUtc", "TEXT", false, 0, null, 1));
                _columnsDigitalTreasureCampaigns.put("startDateUtc", new TableInfo.Column("startDateUtc", "TEXT", true, 0, null, 1));
                _columnsDigitalTreasureCampaigns.put("endDateUtc", new TableInfo.Column("endDateUtc", "TEXT", false, 0, null, 1));
                _columnsDigitalTreasureCampaigns.put("graceEndDateUtc", new TableInfo.Column("graceEndDateUtc", "TEXT", false, 0, null, 1));
                _columnsDigitalTreasureCampaigns.put("postEndDateUtc", new TableInfo.Column("postEndDateUtc", "TEXT", false, 0, null, 1));
                _columnsDigitalTreasureCampaigns.put("userHasOptedIn", new TableInfo.Column("userHasOptedIn", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDigitalTreasureCampaigns = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDigitalTreasureCampaigns = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDigitalTreasureCampaigns = new TableInfo("digital_treasure_campaigns", _columnsDigitalTreasureCampaigns, _foreignKeysDigitalTreasureCampaigns, _indicesDigitalTreasureCampaigns);
                final TableInfo _existingDigitalTreasureCampaigns = TableInfo.read(db, "digital_treasure_campaigns");
                if (!_infoDigitalTreasureCampaigns.equals(_existingDigitalTreasureCampaigns)) {
                    return new RoomOpenHelper.ValidationResult(false, "digital_treasure_campaigns(com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignEntity).\n"
                            + " Expected:\n" + _infoDigitalTreasureCampaigns + "\n"
                            + " Found:\n" + _existingDigitalTreasureCampaigns);
                }
                // Besides the campaign foreign key, this table is expected to carry one non-unique
                // index on parentCampaignId. TableInfo.Index takes a name, a unique flag and the
                // column list.
                final HashMap<String, TableInfo.Column> _columnsDigitalTreasureCampaignLevels = new HashMap<String, TableInfo.Column>(7);
                _columnsDigitalTreasureCampaignLevels.put("parentCampaignId", new TableInfo.Column("parentCampaignId", "INTEGER", true, 0, null, 1));
                _columnsDigitalTreasureCampaignLevels.put("levelId", new TableInfo.Column("levelId", "INTEGER", true, 1, null, 1));
                _columnsDigitalTreasureCampaignLevels.put("souvenirId", new TableInfo.Column("souvenirId", "INTEGER", false, 0, null, 1));
                _columnsDigitalTreasureCampaignLevels.put("levelNumber", new TableInfo.Column("levelNumber", "INTEGER", true, 0, null, 1));
                _columnsDigitalTreasureCampaignLevels.put("isLocked", new TableInfo.Column("isLocked", "INTEGER", true, 0, null, 1));
                _columnsDigitalTreasureCampaignLevels.put("startDateUtc", new TableInfo.Column("startDateUtc", "TEXT", true, 0, null, 1));
                _columnsDigitalTreasureCampaignLevels.put("endDateUtc", new TableInfo.Column("endDateUtc", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDigitalTreasureCampaignLevels = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysDigitalTreasureCampaignLevels.add(new TableInfo.ForeignKey("digital_treasure_campaigns", "CASCADE", "NO ACTION",Arrays.asList("parentCampaignId"),Arrays.asList("campaignId")));
                final HashSet<TableInfo.Index> _indicesDigitalTreasureCampaignLevels = new HashSet<TableInfo.Index>(1);
                _indicesDigitalTreasureCampaignLevels.add(new TableInfo.Index("index_digital_treasure_campaign_levels_parentCampaignId", false, Arrays.asList("parentCampaignId")));
                final TableInfo _infoDigitalTreasureCampaignLevels = new TableInfo("digital_treasure_campaign_levels", _columnsDigitalTreasureCampaignLevels, _foreignKeysDigitalTreasureCampaignLevels, _indicesDigitalTreasureCampaignLevels);
                final TableInfo _existingDigitalTreasureCampaignLevels = TableInfo.read(db, "digital_treasure_campaign_levels");
                if (!_infoDigitalTreasureCampaignLevels.equals(_existingDigitalTreasureCampaignLevels)) {
                    return new RoomOpenHelper.ValidationResult(false, "digital_treasure_campaign_levels(com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignLevelEntity).\n"
                            + " Expected:\n" + _infoDigitalTreasureCampaignLevels + "\n"
                            + " Found:\n" + _existingDigitalTreasureCampaignLevels);
                }
                // Expects the key on setId, the cascade from digital_treasure_campaign_levels
                // through parentLevelId, and the matching non-unique index.
                final HashMap<String, TableInfo.Column> _columnsDigitalTreasureCampaignSets = new HashMap<String, TableInfo.Column>(3);
                _columnsDigitalTreasureCampaignSets.put("setId", new TableInfo.Column("setId", "INTEGER", true, 1, null, 1));
                _columnsDigitalTreasureCampaignSets.put("parentLevelId", new TableInfo.Column("parentLevelId", "INTEGER", true, 0, null, 1));
                _columnsDigitalTreasureCampaignSets.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDigitalTreasureCampaignSets = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysDigitalTreasureCampaignSets.add(new TableInfo.ForeignKey("digital_treasure_campaign_levels", "CASCADE", "NO ACTION",Arrays.asList("parentLevelId"),Arrays.asList("levelId")));
                final HashSet<TableInfo.Index> _indicesDigitalTreasureCampaignSets = new HashSet<TableInfo.Index>(1);
                _indicesDigitalTreasureCampaignSets.add(new TableInfo.Index("index_digital_treasure_campaign_sets_parentLevelId", false, Arrays.asList("parentLevelId")));
                final TableInfo _infoDigitalTreasureCampaignSets = new TableInfo("digital_treasure_campaign_sets", _columnsDigitalTreasureCampaignSets, _foreignKeysDigitalTreasureCampaignSets, _indicesDigitalTreasureCampaignSets);
                final TableInfo _existingDigitalTreasureCampaignSets = TableInfo.read(db, "digital_treasure_campaign_sets");
                if (!_infoDigitalTreasureCampaignSets.equals(_existingDigitalTreasureCampaignSets)) {
                    return new RoomOpenHelper.ValidationResult(false, "digital_treasure_campaign_sets(com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignSetEntity).\n"
                            + " Expected:\n" + _infoDigitalTreasureCampaignSets + "\n"
                            + " Found:\n" + _existingDigitalTreasureCampaignSets);
                }
                // Expects the key on treasureId, the cascade from sets through parentSetId, and
                // its index; the two counters are NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsDigitalTreasures = new HashMap<String, TableInfo.Column>(4);
                _columnsDigitalTreasures.put("treasureId", new TableInfo.Column("treasureId", "INTEGER", true, 1, null, 1));
                _columnsDigitalTreasures.put("parentSetId", new TableInfo.Column("parentSetId", "INTEGER", true, 0, null, 1));
                _columnsDigitalTreasures.put("numberOfTreasuresUserCollected", new TableInfo.Column("numberOfTreasuresUserCollected", "INTEGER", true, 0, null, 1));
                _columnsDigitalTreasures.put("numberOfTreasureRequired", new TableInfo.Column("numberOfTreasureRequired", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDigitalTreasures = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysDigitalTreasures.add(new TableInfo.ForeignKey("digital_treasure_campaign_sets", "CASCADE", "NO ACTION",Arrays.asList("parentSetId"),Arrays.asList("setId")));
                final HashSet<TableInfo.Index> _indicesDigitalTreasures = new HashSet<TableInfo.Index>(1);
                _indicesDigitalTreasures.add(new TableInfo.Index("index_digital_treasures_parentSetId", false, Arrays.asList("parentSetId")));
                final TableInfo _infoDigitalTreasures = new TableInfo("digital_treasures", _columnsDigitalTreasures, _foreignKeysDigitalTreasures, _indicesDigitalTreasures);
                final TableInfo _existingDigitalTreasures = TableInfo.read(db, "digital_treasures");
                if (!_infoDigitalTreasures.equals(_existingDigitalTreasures)) {
                    return new RoomOpenHelper.ValidationResult(false, "digital_treasures(com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureEntity).\n"
                            + " Expected:\n" + _infoDigitalTreasures + "\n"
                            + " Found:\n" + _existingDigitalTreasures);
                }
                // Ten columns, all NOT NULL, with campaignId as the only key column and no foreign
                // keys or indices.
                final HashMap<String, TableInfo.Column> _columnsMarketingCampaigns = new HashMap<String, TableInfo.Column>(10);
                _columnsMarketingCampaigns.put("campaignId", new TableInfo.Column("campaignId", "INTEGER", true, 1, null, 1));
                _columnsMarketingCampaigns.put("iconData", new TableInfo.Column("iconData", "TEXT", true, 0, null, 1));
                _columnsMarketingCampaigns.put("linkSubText", new TableInfo.Column("linkSubText", "TEXT", true, 0, null, 1));
                _columnsMarketingCampaigns.put("linkText", new TableInfo.Column("linkText", "TEXT", true, 0, null, 1));
                _columnsMarketingCampaigns.put("linkVisibleEndDateUtc", new TableInfo.Column("linkVisibleEndDateUtc", "TEXT", true, 0, null, 1));
                _columnsMarketingCampaigns.put("linkVisibleStartDateUtc", new TableInfo.Column("linkVisibleStartDateUtc", "TEXT", true, 0, null, 1));
                _columnsMarketingCampaigns.put("ordinal", new TableInfo.Column("ordinal", "INTEGER", true, 0, null, 1));
                _columnsMarketingCampaigns.put("pageTitle", new TableInfo.Column("pageTitle", "TEXT", true, 0, null, 1));
                _columnsMarketingCampaigns.put("relativeUrl", new TableInfo.Column("relativeUrl", "TEXT", true, 0, null, 1));
                _columnsMarketingCampaigns.put("trackingTagValue", new TableInfo.Column("trackingTagValue", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMarketingCampaigns = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMarketingCampaigns = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMarketingCampaigns = new TableInfo("marketing_campaigns", _columnsMarketingCampaigns, _foreignKeysMarketingCampaigns, _indicesMarketingCampaigns);
                final TableInfo _existingMarketingCampaigns = TableInfo.read(db, "marketing_campaigns");
                if (!_infoMarketingCampaigns.equals(_existingMarketingCampaigns)) {
                    return new RoomOpenHelper.ValidationResult(false, "marketing_campaigns(com.pridetix.geocaching.intro.database.campaign.marketing.MarketingCampaignEntity).\n"
                            + " Expected:\n" + _infoMarketingCampaigns + "\n"
                            + " Found:\n" + _existingMarketingCampaigns);
                }
                // Key positions 1 for geocacheRefCode and 2 for treasureId match PRIMARY
                // KEY(geocacheRefCode, treasureId); campaignId is 0 because it is not part of the
                // key.
                final HashMap<String, TableInfo.Column> _columnsGeocacheDigitalTreasures = new HashMap<String, TableInfo.Column>(3);
                _columnsGeocacheDigitalTreasures.put("geocacheRefCode", new TableInfo.Column("geocacheRefCode", "TEXT", true, 1, null, 1));
                _columnsGeocacheDigitalTreasures.put("campaignId", new TableInfo.Column("campaignId", "INTEGER", true, 0, null, 1));
                _columnsGeocacheDigitalTreasures.put("treasureId", new TableInfo.Column("treasureId", "INTEGER", true, 2, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGeocacheDigitalTreasures = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysGeocacheDigitalTreasures.add(new TableInfo.ForeignKey("lite_geocaches", "CASCADE", "NO ACTION",Arrays.asList("geocacheRefCode"),Arrays.asList("refCode")));
                final HashSet<TableInfo.Index> _indicesGeocacheDigitalTreasures = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGeocacheDigitalTreasures = new TableInfo("geocache_digital_treasures", _columnsGeocacheDigitalTreasures, _foreignKeysGeocacheDigitalTreasures, _indicesGeocacheDigitalTreasures);
                final TableInfo _existingGeocacheDigitalTreasures = TableInfo.read(db, "geocache_digital_treasures");
                if (!_infoGeocacheDigitalTreasures.equals(_existingGeocacheDigitalTreasures)) {
                    return new RoomOpenHelper.ValidationResult(false, "geocache_digital_treasures(com.pridetix.geocaching.intro.database.campaign.digitaltreasure.GeocacheDigitalTreasureEntity).\n"
                            + " Expected:\n" + _infoGeocacheDigitalTreasures + "\n"
                            + " Found:\n" + _existingGeocacheDigitalTreasures);
                }
                // draftGuid is both the key and the foreign key to drafts; description is the only
                // nullable column.
                final HashMap<String, TableInfo.Column> _columnsDraftDeviceImages = new HashMap<String, TableInfo.Column>(5);
                _columnsDraftDeviceImages.put("draftGuid", new TableInfo.Column("draftGuid", "TEXT", true, 1, null, 1));
                _columnsDraftDeviceImages.put("imageGuid", new TableInfo.Column("imageGuid", "TEXT", true, 0, null, 1));
                _columnsDraftDeviceImages.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsDraftDeviceImages.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                _columnsDraftDeviceImages.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDraftDeviceImages = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysDraftDeviceImages.add(new TableInfo.ForeignKey("drafts", "CASCADE", "NO ACTION",Arrays.asList("draftGuid"),Arrays.asList("guid")));
                final HashSet<TableInfo.Index> _indicesDraftDeviceImages = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDraftDeviceImages = new TableInfo("draft_device_images", _columnsDraftDeviceImages, _foreignKeysDraftDeviceImages, _indicesDraftDeviceImages);
                final TableInfo _existingDraftDeviceImages = TableInfo.read(db, "draft_device_images");
                if (!_infoDraftDeviceImages.equals(_existingDraftDeviceImages)) {
                    return new RoomOpenHelper.ValidationResult(false, "draft_device_images(com.pridetix.geocaching.intro.database.drafts.images.DraftDeviceImageEntity).\n"
                            + " Expected:\n" + _infoDraftDeviceImages + "\n"
                            + " Found:\n" + _existingDraftDeviceImages);
                }
                // Like draft_device_images, with the extra required parentDraftRefCode; the
                // expected foreign key is the same cascade from drafts.
                final HashMap<String, TableInfo.Column> _columnsDraftServerImages = new HashMap<String, TableInfo.Column>(6);
                _columnsDraftServerImages.put("draftGuid", new TableInfo.Column("draftGuid", "TEXT", true, 1, null, 1));
                _columnsDraftServerImages.put("parentDraftRefCode", new TableInfo.Column("parentDraftRefCode", "TEXT", true, 0, null, 1));
                _columnsDraftServerImages.put("imageGuid", new TableInfo.Column("imageGuid", "TEXT", true, 0, null, 1));
                _columnsDraftServerImages.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsDraftServerImages.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                _columnsDraftServerImages.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDraftServerImages = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysDraftServerImages.add(new TableInfo.ForeignKey("drafts", "CASCADE", "NO ACTION",Arrays.asList("draftGuid"),Arrays.asList("guid")));
                final HashSet<TableInfo.Index> _indicesDraftServerImages = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDraftServerImages = new TableInfo("draft_server_images", _columnsDraftServerImages, _foreignKeysDraftServerImages, _indicesDraftServerImages);
                final TableInfo _existingDraftServerImages = TableInfo.read(db, "draft_server_images");
                if (!_infoDraftServerImages.equals(_existingDraftServerImages)) {
                    return new RoomOpenHelper.ValidationResult(false, "draft_server_images(com.pridetix.geocaching.intro.database.drafts.images.DraftServerImageEntity).\n"
                            + " Expected:\n" + _infoDraftServerImages + "\n"
                            + " Found:\n" + _existingDraftServerImages);
                }
                // Empty foreign-key and index sets: a file that had gained a foreign key on this
                // table would fail validation.
                final HashMap<String, TableInfo.Column> _columnsDraftImagesPendingCreate = new HashMap<String, TableInfo.Column>(6);
                _columnsDraftImagesPendingCreate.put("draftGuid", new TableInfo.Column("draftGuid", "TEXT", true, 1, null, 1));
                _columnsDraftImagesPendingCreate.put("draftRefCode", new TableInfo.Column("draftRefCode", "TEXT", false, 0, null, 1));
                _columnsDraftImagesPendingCreate.put("imageGuid", new TableInfo.Column("imageGuid", "TEXT", true, 0, null, 1));
                _columnsDraftImagesPendingCreate.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsDraftImagesPendingCreate.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                _columnsDraftImagesPendingCreate.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDraftImagesPendingCreate = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDraftImagesPendingCreate = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDraftImagesPendingCreate = new TableInfo("draft_images_pending_create", _columnsDraftImagesPendingCreate, _foreignKeysDraftImagesPendingCreate, _indicesDraftImagesPendingCreate);
                final TableInfo _existingDraftImagesPendingCreate = TableInfo.read(db, "draft_images_pending_create");
                if (!_infoDraftImagesPendingCreate.equals(_existingDraftImagesPendingCreate)) {
                    return new RoomOpenHelper.ValidationResult(false, "draft_images_pending_create(com.pridetix.geocaching.intro.database.drafts.images.syncing.DraftImagePendingCreate).\n"
                            + " Expected:\n" + _infoDraftImagesPendingCreate + "\n"
                            + " Found:\n" + _existingDraftImagesPendingCreate);
                }
                // Keyed by logGuid; logRefCode and description pass false for NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsLogImagesPendingPost = new HashMap<String, TableInfo.Column>(6);
                _columnsLogImagesPendingPost.put("logGuid", new TableInfo.Column("logGuid", "TEXT", true, 1, null, 1));
                _columnsLogImagesPendingPost.put("logRefCode", new TableInfo.Column("logRefCode", "TEXT", false, 0, null, 1));
                _columnsLogImagesPendingPost.put("imageGuid", new TableInfo.Column("imageGuid", "TEXT", true, 0, null, 1));
                _columnsLogImagesPendingPost.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsLogImagesPendingPost.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                _columnsLogImagesPendingPost.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLogImagesPendingPost = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLogImagesPendingPost = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLogImagesPendingPost = new TableInfo("log_images_pending_post", _columnsLogImagesPendingPost, _foreignKeysLogImagesPendingPost, _indicesLogImagesPendingPost);
                final TableInfo _existingLogImagesPendingPost = TableInfo.read(db, "log_images_pending_post");
                if (!_infoLogImagesPendingPost.equals(_existingLogImagesPendingPost)) {
                    return new RoomOpenHelper.ValidationResult(false, "log_images_pending_post(com.pridetix.geocaching.intro.database.drafts.images.syncing.LogImagePendingPost).\n"
                            + " Expected:\n" + _infoLogImagesPendingPost + "\n"
                            + " Found:\n" + _existingLogImagesPendingPost);
                }
                // imageGuid, declared second, is key position 1; draftRefCode is 0 because it is
                // not part of the key.
                final HashMap<String, TableInfo.Column> _columnsDraftImagesPendingDelete = new HashMap<String, TableInfo.Column>(2);
                _columnsDraftImagesPendingDelete.put("draftRefCode", new TableInfo.Column("draftRefCode", "TEXT", true, 0, null, 1));
                _columnsDraftImagesPendingDelete.put("imageGuid", new TableInfo.Column("imageGuid", "TEXT", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDraftImagesPendingDelete = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDraftImagesPendingDelete = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDraftImagesPendingDelete = new TableInfo("draft_images_pending_delete", _columnsDraftImagesPendingDelete, _foreignKeysDraftImagesPendingDelete, _indicesDraftImagesPendingDelete);
                final TableInfo _existingDraftImagesPendingDelete = TableInfo.read(db, "draft_images_pending_delete");
                if (!_infoDraftImagesPendingDelete.equals(_existingDraftImagesPendingDelete)) {
                    return new RoomOpenHelper.ValidationResult(false, "draft_images_pending_delete(com.pridetix.geocaching.intro.database.drafts.images.syncing.DraftImagePendingDelete).\n"
                            + " Expected:\n" + _infoDraftImagesPendingDelete + "\n"
                            + " Found:\n" + _existingDraftImagesPendingDelete);
                }
                // guid is the only key column, even though geoRefCode is listed first.
                final HashMap<String, TableInfo.Column> _columnsDraftsPendingCreate = new HashMap<String, TableInfo.Column>(6);
                _columnsDraftsPendingCreate.put("geoRefCode", new TableInfo.Column("geoRefCode", "TEXT", true, 0, null, 1));
                _columnsDraftsPendingCreate.put("guid", new TableInfo.Column("guid", "TEXT", true, 1, null, 1));
                _columnsDraftsPendingCreate.put("logType", new TableInfo.Column("logType", "INTEGER", true, 0, null, 1));
                _columnsDraftsPendingCreate.put("note", new TableInfo.Column("note", "TEXT", true, 0, null, 1));
                _columnsDraftsPendingCreate.put("dateLoggedUtc", new TableInfo.Column("dateLoggedUtc", "TEXT", true, 0, null, 1));
                _columnsDraftsPendingCreate.put("useFavoritePoint", new TableInfo.Column("useFavoritePoint", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDraftsPendingCreate = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDraftsPendingCreate = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDraftsPendingCreate = new TableInfo("drafts_pending_create", _columnsDraftsPendingCreate, _foreignKeysDraftsPendingCreate, _indicesDraftsPendingCreate);
                final TableInfo _existingDraftsPendingCreate = TableInfo.read(db, "drafts_pending_create");
                if (!_infoDraftsPendingCreate.equals(_existingDraftsPendingCreate)) {
                    return new RoomOpenHelper.ValidationResult(false, "drafts_pending_create(com.pridetix.geocaching.intro.database.drafts.syncing.DraftPendingCreate).\n"
                            + " Expected:\n" + _infoDraftsPendingCreate + "\n"
                            + " Found:\n" + _existingDraftsPendingCreate);
                }
                // A single column, which is also the whole primary key.
                final HashMap<String, TableInfo.Column> _columnsDraftsPendingDelete = new HashMap<String, TableInfo.Column>(1);
                _columnsDraftsPendingDelete.put("draftRefCode", new TableInfo.Column("draftRefCode", "TEXT", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDraftsPendingDelete = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDraftsPendingDelete = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDraftsPendingDelete = new TableInfo("drafts_pending_delete", _columnsDraftsPendingDelete, _foreignKeysDraftsPendingDelete, _indicesDraftsPendingDelete);
                final TableInfo _existingDraftsPendingDelete = TableInfo.read(db, "drafts_pending_delete");
                if (!_infoDraftsPendingDelete.equals(_existingDraftsPendingDelete)) {
                    return new RoomOpenHelper.ValidationResult(false, "drafts_pending_delete(com.pridetix.geocaching.intro.database.drafts.syncing.DraftPendingDelete).\n"
                            + " Expected:\n" + _infoDraftsPendingDelete + "\n"
                            + " Found:\n" + _existingDraftsPendingDelete);
                }
                // Eight columns keyed by guid; only associatedDraftRefCodeForImagePatching may be
                // null.
                final HashMap<String, TableInfo.Column> _columnsLogsPendingPost = new HashMap<String, TableInfo.Column>(8);
                _columnsLogsPendingPost.put("guid", new TableInfo.Column("guid", "TEXT", true, 1, null, 1));
                _columnsLogsPendingPost.put("geocacheRefCode", new TableInfo.Column("geocacheRefCode", "TEXT", true, 0, null, 1));
                _columnsLogsPendingPost.put("hasImage", new TableInfo.Column("hasImage", "INTEGER", true, 0, null, 1));
                _columnsLogsPendingPost.put("note", new TableInfo.Column("note", "TEXT", true, 0, null, 1));
                _columnsLogsPendingPost.put("dateLoggedUtc", new TableInfo.Column("dateLoggedUtc", "TEXT", true, 0, null, 1));
                _columnsLogsPendingPost.put("logType", new TableInfo.Column("logType", "INTEGER", true, 0, null, 1));
                _columnsLogsPendingPost.put("favorited", new TableInfo.Column("favorited", "INTEGER", true, 0, null, 1));
                _columnsLogsPendingPost.put("associatedDraftRefCodeForImagePatching", new TableInfo.Column("associatedDraftRefCodeForImagePatching", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLogsPendingPost = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLogsPendingPost = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLogsPendingPost = new TableInfo("logs_pending_post", _columnsLogsPendingPost, _foreignKeysLogsPendingPost, _indicesLogsPendingPost);
                final TableInfo _existingLogsPendingPost = TableInfo.read(db, "logs_pending_post");
                if (!_infoLogsPendingPost.equals(_existingLogsPendingPost)) {
                    return new RoomOpenHelper.ValidationResult(false, "logs_pending_post(com.pridetix.geocaching.intro.database.drafts.syncing.LogPendingPost).\n"
                            + " Expected:\n" + _infoLogsPendingPost + "\n"
                            + " Found:\n" + _existingLogsPendingPost);
                }
                // Keyed by refCode, with four required value columns and no relations.
                final HashMap<String, TableInfo.Column> _columnsDraftsPendingUpdate = new HashMap<String, TableInfo.Column>(5);
                _columnsDraftsPendingUpdate.put("refCode", new TableInfo.Column("refCode", "TEXT", true, 1, null, 1));
                _columnsDraftsPendingUpdate.put("logType", new TableInfo.Column("logType", "INTEGER", true, 0, null, 1));
                _columnsDraftsPendingUpdate.put("note", new TableInfo.Column("note", "TEXT", true, 0, null, 1));
                _columnsDraftsPendingUpdate.put("dateLoggedUtc", new TableInfo.Column("dateLoggedUtc", "TEXT", true, 0, null, 1));
                _columnsDraftsPendingUpdate.put("useFavoritePoint", new TableInfo.Column("useFavoritePoint", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDraftsPendingUpdate = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDraftsPendingUpdate = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDraftsPendingUpdate = new TableInfo("drafts_pending_update", _columnsDraftsPendingUpdate, _foreignKeysDraftsPendingUpdate, _indicesDraftsPendingUpdate);
                final TableInfo _existingDraftsPendingUpdate = TableInfo.read(db, "drafts_pending_update");
                if (!_infoDraftsPendingUpdate.equals(_existingDraftsPendingUpdate)) {
                    return new RoomOpenHelper.ValidationResult(false, "drafts_pending_update(com.pridetix.geocaching.intro.database.drafts.syncing.DraftPendingUpdate).\n"
                            + " Expected:\n" + _infoDraftsPendingUpdate + "\n"
                            + " Found:\n" + _existingDraftsPendingUpdate);
                }
                // Expects guid as the key, refCode nullable, and exactly two unique indices; no
                // foreign keys point out of drafts.
                final HashMap<String, TableInfo.Column> _columnsDrafts = new HashMap<String, TableInfo.Column>(8);
                _columnsDrafts.put("guid", new TableInfo.Column("guid", "TEXT", true, 1, null, 1));
                _columnsDrafts.put("refCode", new TableInfo.Column("refCode", "TEXT", false, 0, null, 1));
                _columnsDrafts.put("geoRefCode", new TableInfo.Column("geoRefCode", "TEXT", true, 0, null, 1));
                _columnsDrafts.put("imageCount", new TableInfo.Column("imageCount", "INTEGER", true, 0, null, 1));
                _columnsDrafts.put("logType", new TableInfo.Column("logType", "INTEGER", true, 0, null, 1));
                _columnsDrafts.put("note", new TableInfo.Column("note", "TEXT", true, 0, null, 1));
                _columnsDrafts.put("dateLoggedUtc", new TableInfo.Column("dateLoggedUtc", "TEXT", true, 0, null, 1));
                _columnsDrafts.put("useFavoritePoint", new TableInfo.Column("useFavoritePoint", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDrafts = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDrafts = new HashSet<TableInfo.Index>(2);
                // The true flag marks the index as unique; the comparison checks the flag, so
                // making it non-unique in the CREATE statement would fail here.
                _indicesDrafts.add(new TableInfo.Index("index_drafts_guid", true, Arrays.asList("guid")));
                _indicesDrafts.add(new TableInfo.Index("index_drafts_refCode", true, Arrays.asList("refCode")));
                final TableInfo _infoDrafts = new TableInfo("drafts", _columnsDrafts, _foreignKeysDrafts, _indicesDrafts);
                final TableInfo _existingDrafts = TableInfo.read(db, "drafts");
                if (!_infoDrafts.equals(_existingDrafts)) {
                    return new RoomOpenHelper.ValidationResult(false, "drafts(com.pridetix.geocaching.intro.database.drafts.DraftEntity).\n"
                            + " Expected:\n" + _infoDrafts + "\n"
                            + " Found:\n" + _existingDrafts);
                }
                // All 24 columns are checked. The nullable ones are the three optional dates,
                // placedBy and the two geotour_ columns.
                final HashMap<String, TableInfo.Column> _columnsLiteGeocaches = new HashMap<String, TableInfo.Column>(24);
                _columnsLiteGeocaches.put("refCode", new TableInfo.Column("refCode", "TEXT", true, 1, null, 1));
                _columnsLiteGeocaches.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsLiteGeocaches.put("difficulty", new TableInfo.Column("difficulty", "REAL", true, 0, null, 1));
                _columnsLiteGeocaches.put("terrain", new TableInfo.Column("terrain", "REAL", true, 0, null, 1));
                _columnsLiteGeocaches.put("favoritePoints", new TableInfo.Column("favoritePoints", "INTEGER", true, 0, null, 1));
                _columnsLiteGeocaches.put("trackableCount", new TableInfo.Column("trackableCount", "INTEGER", true, 0, null, 1));
                _columnsLiteGeocaches.put("placedDate", new TableInfo.Column("placedDate", "INTEGER", false, 0, null, 1));
                _columnsLiteGeocaches.put("eventStartDate", new TableInfo.Column("eventStartDate", "INTEGER", false, 0, null, 1));
                _columnsLiteGeocaches.put("dateLastVisited", new TableInfo.Column("dateLastVisited", "INTEGER", false, 0, null, 1));
                _columnsLiteGeocaches.put("placedBy", new TableInfo.Column("placedBy", "TEXT", false, 0, null, 1));
                _columnsLiteGeocaches.put("cacheType", new TableInfo.Column("cacheType", "INTEGER", true, 0, null, 1));
                _columnsLiteGeocaches.put("containerType", new TableInfo.Column("containerType", "INTEGER", true, 0, null, 1));
                _columnsLiteGeocaches.put("timeAdded", new TableInfo.Column("timeAdded", "INTEGER", true, 0, null, 1));
                _columnsLiteGeocaches.put("isLocked", new TableInfo.Column("isLocked", "INTEGER", true, 0, null, 1));
                _columnsLiteGeocaches.put("isArchived", new TableInfo.Column("isArchived", "INTEGER", true, 0, null, 1));
                _columnsLiteGeocaches.put("isPremiumOnly", new TableInfo.Column("isPremiumOnly", "INTEGER", true, 0, null, 1));
                _columnsLiteGeocaches.put("isAvailable", new TableInfo.Column("isAvailable", "INTEGER", true, 0, null, 1));
                _columnsLiteGeocaches.put("isPublished", new TableInfo.Column("isPublished", "INTEGER", true, 0, null, 1));
                _columnsLiteGeocaches.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columnsLiteGeocaches.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                _columnsLiteGeocaches.put("owner_referenceCode", new TableInfo.Column("owner_referenceCode", "TEXT", true, 0, null, 1));
                _columnsLiteGeocaches.put("owner_username", new TableInfo.Column("owner_username", "TEXT", true, 0, null, 1));
                _columnsLiteGeocaches.put("geotour_referenceCode", new TableInfo.Column("geotour_referenceCode", "TEXT", false, 0, null, 1));
                _columnsLiteGeocaches.put("geotour_name", new TableInfo.Column("geotour_name", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLiteGeocaches = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLiteGeocaches = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLiteGeocaches = new TableInfo("lite_geocaches", _columnsLiteGeocaches, _foreignKeysLiteGeocaches, _indicesLiteGeocaches);
                final TableInfo _existingLiteGeocaches = TableInfo.read(db, "lite_geocaches");
                if (!_infoLiteGeocaches.equals(_existingLiteGeocaches)) {
                    return new RoomOpenHelper.ValidationResult(false, "lite_geocaches(com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheEntity).\n"
                            + " Expected:\n" + _infoLiteGeocaches + "\n"
                            + " Found:\n" + _existingLiteGeocaches);
                }
                // Expects geocacheRefCode as both key and cascading foreign key to lite_geocaches,
                // with nullable dates and coordinates.
                final HashMap<String, TableInfo.Column> _columnsGeocacheUserData = new HashMap<String, TableInfo.Column>(7);
                _columnsGeocacheUserData.put("geocacheRefCode", new TableInfo.Column("geocacheRefCode", "TEXT", true, 1, null, 1));
                _columnsGeocacheUserData.put("foundDate", new TableInfo.Column("foundDate", "INTEGER", false, 0, null, 1));
                _columnsGeocacheUserData.put("dnfDate", new TableInfo.Column("dnfDate", "INTEGER", false, 0, null, 1));
                _columnsGeocacheUserData.put("willAttendDate", new TableInfo.Column("willAttendDate", "INTEGER", false, 0, null, 1));
                _columnsGeocacheUserData.put("favorited", new TableInfo.Column("favorited", "INTEGER", true, 0, null, 1));
                _columnsGeocacheUserData.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, 1));
                _columnsGeocacheUserData.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGeocacheUserData = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysGeocacheUserData.add(new TableInfo.ForeignKey("lite_geocaches", "CASCADE", "NO ACTION",Arrays.asList("geocacheRefCode"),Arrays.asList("refCode")));
                final HashSet<TableInfo.Index> _indicesGeocacheUserData = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGeocacheUserData = new TableInfo("geocache_user_data", _columnsGeocacheUserData, _foreignKeysGeocacheUserData, _indicesGeocacheUserData);
                final TableInfo _existingGeocacheUserData = TableInfo.read(db, "geocache_user_data");
                if (!_infoGeocacheUserData.equals(_existingGeocacheUserData)) {
                    return new RoomOpenHelper.ValidationResult(false, "geocache_user_data(com.pridetix.geocaching.intro.database.geocaches.UserGeocacheDataEntity).\n"
                            + " Expected:\n" + _infoGeocacheUserData + "\n"
                            + " Found:\n" + _existingGeocacheUserData);
                }
                // logReferenceCode is the key (position 1); logCode and id are ordinary NOT NULL
                // columns, and no foreign keys or indices are expected.
                final HashMap<String, TableInfo.Column> _columnsGeocacheLogs = new HashMap<String, TableInfo.Column>(15);
                _columnsGeocacheLogs.put("logCode", new TableInfo.Column("logCode", "INTEGER", true, 0, null, 1));
                _columnsGeocacheLogs.put("cacheRefCode", new TableInfo.Column("cacheRefCode", "TEXT", true, 0, null, 1));
                _columnsGeocacheLogs.put("logReferenceCode", new TableInfo.Column("logReferenceCode", "TEXT", true, 1, null, 1));
                _columnsGeocacheLogs.put("isTextRot13", new TableInfo.Column("isTextRot13", "INTEGER", true, 0, null, 1));
                _columnsGeocacheLogs.put("imageCount", new TableInfo.Column("imageCount", "INTEGER", true, 0, null, 1));
                _columnsGeocacheLogs.put("logBody", new TableInfo.Column("logBody", "TEXT", true, 0, null, 1));
                _columnsGeocacheLogs.put("logDateUtc", new TableInfo.Column("logDateUtc", "TEXT", true, 0, null, 1));
                _columnsGeocacheLogs.put("logTypeID", new TableInfo.Column("logTypeID", "INTEGER", true, 0, null, 1));
                _columnsGeocacheLogs.put("updatedLat", new TableInfo.Column("updatedLat", "REAL", true, 0, null, 1));
                _columnsGeocacheLogs.put("updatedLng", new TableInfo.Column("updatedLng", "REAL", true, 0, null, 1));
                _columnsGeocacheLogs.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", true, 0, null, 1));
                _columnsGeocacheLogs.put("guid", new TableInfo.Column("guid", "TEXT", true, 0, null, 1));
                _columnsGeocacheLogs.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
                _columnsGeocacheLogs.put("referenceCode", new TableInfo.Column("referenceCode", "TEXT", true, 0, null, 1));
                _columnsGeocacheLogs.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGeocacheLogs = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGeocacheLogs = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGeocacheLogs = new TableInfo("geocache_logs", _columnsGeocacheLogs, _foreignKeysGeocacheLogs, _indicesGeocacheLogs);
                final TableInfo _existingGeocacheLogs = TableInfo.read(db, "geocache_logs");
                if (!_infoGeocacheLogs.equals(_existingGeocacheLogs)) {
                    return new RoomOpenHelper.ValidationResult(false, "geocache_logs(com.pridetix.geocaching.intro.geocacheactivity.GeocacheLogEntity).\n"
                            + " Expected:\n" + _infoGeocacheLogs + "\n"
                            + " Found:\n" + _existingGeocacheLogs);
                }
                // Ten required columns keyed by the TEXT id.
                final HashMap<String, TableInfo.Column> _columnsAdventures = new HashMap<String, TableInfo.Column>(10);
                _columnsAdventures.put("firebaseDynamicLink", new TableInfo.Column("firebaseDynamicLink", "TEXT", true, 0, null, 1));
                _columnsAdventures.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsAdventures.put("isCompleted", new TableInfo.Column("isCompleted", "INTEGER", true, 0, null, 1));
                _columnsAdventures.put("isOwned", new TableInfo.Column("isOwned", "INTEGER", true, 0, null, 1));
                _columnsAdventures.put("ratingsAverage", new TableInfo.Column("ratingsAverage", "REAL", true, 0, null, 1));
                _columnsAdventures.put("ratingsTotalCount", new TableInfo.Column("ratingsTotalCount", "INTEGER", true, 0, null, 1));
                _columnsAdventures.put("stagesTotalCount", new TableInfo.Column("stagesTotalCount", "INTEGER", true, 0, null, 1));
                _columnsAdventures.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsAdventures.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columnsAdventures.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAdventures = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAdventures = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAdventures = new TableInfo("adventures", _columnsAdventures, _foreignKeysAdventures, _indicesAdventures);
                final TableInfo _existingAdventures = TableInfo.read(db, "adventures");
                if (!_infoAdventures.equals(_existingAdventures)) {
                    return new RoomOpenHelper.ValidationResult(false, "adventures(com.pridetix.geocaching.intro.database.adventures.AdventureEntity).\n"
                            + " Expected:\n" + _infoAdventures + "\n"
                            + " Found:\n" + _existingAdventures);
                }
                // Keyed by souvenirId, and expects the non-unique index on awardedOnLevelComplete.
                final HashMap<String, TableInfo.Column> _columnsDigitalTreasureMetaSouvenirs = new HashMap<String, TableInfo.Column>(3);
                _columnsDigitalTreasureMetaSouvenirs.put("ordinal", new TableInfo.Column("ordinal", "INTEGER", true, 0, null, 1));
                _columnsDigitalTreasureMetaSouvenirs.put("awardedOnLevelComplete", new TableInfo.Column("awardedOnLevelComplete", "INTEGER", true, 0, null, 1));
                _columnsDigitalTreasureMetaSouvenirs.put("souvenirId", new TableInfo.Column("souvenirId", "INTEGER", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDigitalTreasureMetaSouvenirs = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDigitalTreasureMetaSouvenirs = new HashSet<TableInfo.Index>(1);
                _indicesDigitalTreasureMetaSouvenirs.add(new TableInfo.Index("index_digital_treasure_meta_souvenirs_awardedOnLevelComplete", false, Arrays.asList("awardedOnLevelComplete")));
                final TableInfo _infoDigitalTreasureMetaSouvenirs = new TableInfo("digital_treasure_meta_souvenirs", _columnsDigitalTreasureMetaSouvenirs, _foreignKeysDigitalTreasureMetaSouvenirs, _indicesDigitalTreasureMetaSouvenirs);
                final TableInfo _existingDigitalTreasureMetaSouvenirs = TableInfo.read(db, "digital_treasure_meta_souvenirs");
                if (!_infoDigitalTreasureMetaSouvenirs.equals(_existingDigitalTreasureMetaSouvenirs)) {
                    return new RoomOpenHelper.ValidationResult(false, "digital_treasure_meta_souvenirs(com.pridetix.geocaching.intro.database.campaign.digitaltreasure.MetaSouvenirEntity).\n"
                            + " Expected:\n" + _infoDigitalTreasureMetaSouvenirs + "\n"
                            + " Found:\n" + _existingDigitalTreasureMetaSouvenirs);
                }
                // Two required columns keyed by cacheRefCode.
                final HashMap<String, TableInfo.Column> _columnsGeocacheLogLastUpdated = new HashMap<String, TableInfo.Column>(2);
                _columnsGeocacheLogLastUpdated.put("cacheRefCode", new TableInfo.Column("cacheRefCode", "TEXT", true, 1, null, 1));
                _columnsGeocacheLogLastUpdated.put("lastUpdated", new TableInfo.Column("lastUpdated", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGeocacheLogLastUpdated = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGeocacheLogLastUpdated = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGeocacheLogLastUpdated = new TableInfo("geocache_log_last_updated", _columnsGeocacheLogLastUpdated, _foreignKeysGeocacheLogLastUpdated, _indicesGeocacheLogLastUpdated);
                final TableInfo _existingGeocacheLogLastUpdated = TableInfo.read(db, "geocache_log_last_updated");
                if (!_infoGeocacheLogLastUpdated.equals(_existingGeocacheLogLastUpdated)) {
                    return new RoomOpenHelper.ValidationResult(false, "geocache_log_last_updated(com.pridetix.geocaching.intro.geocacheactivity.GeocacheLogLastUpdatedEntity).\n"
                            + " Expected:\n" + _infoGeocacheLogLastUpdated + "\n"
                            + " Found:\n" + _existingGeocacheLogLastUpdated);
                }
                // rank is the key; geocacheCode and geocacheTypeId are the only nullable columns.
                final HashMap<String, TableInfo.Column> _columnsUserMilestones = new HashMap<String, TableInfo.Column>(9);
                _columnsUserMilestones.put("geocacheCode", new TableInfo.Column("geocacheCode", "TEXT", false, 0, null, 1));
                _columnsUserMilestones.put("geocacheFoundDateUtc", new TableInfo.Column("geocacheFoundDateUtc", "TEXT", true, 0, null, 1));
                _columnsUserMilestones.put("geocacheTypeId", new TableInfo.Column("geocacheTypeId", "INTEGER", false, 0, null, 1));
                _columnsUserMilestones.put("ianaTimezoneId", new TableInfo.Column("ianaTimezoneId", "TEXT", true, 0, null, 1));
                _columnsUserMilestones.put("isArchived", new TableInfo.Column("isArchived", "INTEGER", true, 0, null, 1));
                _columnsUserMilestones.put("isAvailable", new TableInfo.Column("isAvailable", "INTEGER", true, 0, null, 1));
                _columnsUserMilestones.put("logTypeId", new TableInfo.Column("logTypeId", "INTEGER", true, 0, null, 1));
                _columnsUserMilestones.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsUserMilestones.put("rank", new TableInfo.Column("rank", "INTEGER", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserMilestones = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserMilestones = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUserMilestones = new TableInfo("user_milestones", _columnsUserMilestones, _foreignKeysUserMilestones, _indicesUserMilestones);
                final TableInfo _existingUserMilestones = TableInfo.read(db, "user_milestones");
                if (!_infoUserMilestones.equals(_existingUserMilestones)) {
                    return new RoomOpenHelper.ValidationResult(false, "user_milestones(com.pridetix.geocaching.intro.statistics.UserMilestoneEntity).\n"
                            + " Expected:\n" + _infoUserMilestones + "\n"
                            + " Found:\n" + _existingUserMilestones);
                }
                // Reached only when all 24 tables matched; no message is needed on success.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            // Empty: nothing is rebuilt after migrations.
            @Override
            public void onPostMigrate(final SupportSQLiteDatabase db) {}
        }, "d04f1dd2fcd58145457335d6b16d52ef", "0849cf634a8b08928a7bac28e8408cf9");
        // Passes the context and file name from the builder configuration, with the RoomOpenHelper
        // as the callback. A null name gives an in-memory database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        // The factory chosen on the Room builder creates the actual helper. No connection is
        // opened here; the file is opened when a readable or writable database is first requested,
        // as clearAllTables does.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Maps each DAO interface to the converter classes its Impl says it needs. RoomDatabase reads
     * this map during setup to check it against the converters supplied on the builder. There are
     * 24 entries, one per DAO getter above, in an order of their own.
     */
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Each value comes from a static getRequiredConverters on the Impl, so a DAO that gains a
        // converter needs no edit here as long as its entry stays in the map.
        _typeConvertersMap.put(UserDigitalTreasureFilterPrefDao.class, UserDigitalTreasureFilterPrefDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(DigitalTreasureCampaignDao.class, DigitalTreasureCampaignDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(DigitalTreasureCampaignLevelDao.class, DigitalTreasureCampaignLevelDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(DigitalTreasureDao.class, DigitalTreasureDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(MetaSouvenirDao.class, MetaSouvenirDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(GeocacheDigitalTreasureDao.class, GeocacheDigitalTreasureDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(MarketingCampaignDao.class, MarketingCampaignDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(DigitalTreasureCampaignSetDao.class, DigitalTreasureCampaignSetDaoImpl.getRequiredConverters());
        // DraftDao's entry uses the DraftDaoImpl imported from a different package, the same class
        // getDraftDao instantiates.
        _typeConvertersMap.put(DraftDao.class, DraftDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(DraftPendingCreateDao.class, DraftPendingCreateDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(DraftPendingUpdateDao.class, DraftPendingUpdateDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(DraftPendingDeleteDao.class, DraftPendingDeleteDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(DraftDeviceImageDao.class, DraftDeviceImageDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(DraftServerImageDao.class, DraftServerImageDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(DraftImagePendingCreateDao.class, DraftImagePendingCreateDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(DraftImagePendingDeleteDao.class, DraftImagePendingDeleteDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(LogPendingPostDao.class, LogPendingPostDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(LogImagePendingPostDao.class, LogImagePendingPostDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(LiteGeocacheDao.class, LiteGeocacheDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(GeocacheUserDataDao.class, GeocacheUserDataDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(UserMilestoneDao.class, UserMilestoneDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(GeocacheLogDao.class, GeocacheLogDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(GeocacheLogLastUpdatedDao.class, GeocacheLogLastUpdatedDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(AdventuresDao.class, AdventuresDaoImpl.getRequiredConverters());
        // Returns a fresh map on each call; nothing here caches it.
        return _typeConvertersMap;
    }
}
