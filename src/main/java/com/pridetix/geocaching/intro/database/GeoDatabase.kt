/*
 * Defines the app's Room database. The annotation lists every table entity and the schema version,
 * the abstract class exposes one generated DAO per accessor, and the companion builds and caches
 * one process-wide instance. getInstance(), the instance property and getOrCreate() all go through
 * a single double-checked lock, while create() builds a fresh, uncached database. Building applies
 * the spec and migrations from Migrations before build(), so any schema change needs a version
 * bump here plus a matching migration.
 */
package com.pridetix.geocaching.intro.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.RoomDatabase.Builder
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.database.adventures.AdventureEntity
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignDao
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignLevelDao
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignSetDao
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureDao
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.GeocacheDigitalTreasureDao
import com.pridetix.geocaching.intro.database.campaign.treasureids.UserDigitalTreasureFilterPrefDao
import com.pridetix.geocaching.intro.database.marketing.MarketingCampaignDao
import com.pridetix.geocaching.intro.database.drafts.DraftEntity
import com.pridetix.geocaching.intro.database.drafts.images.DraftDeviceImageEntity
import com.pridetix.geocaching.intro.database.drafts.images.DraftServerImageEntity
import com.pridetix.geocaching.intro.database.drafts.images.syncing.DraftImagePendingCreate
import com.pridetix.geocaching.intro.database.drafts.images.syncing.DraftImagePendingDelete
import com.pridetix.geocaching.intro.database.drafts.images.syncing.LogImagePendingPost
import com.pridetix.geocaching.intro.database.drafts.syncing.DraftPendingCreate
import com.pridetix.geocaching.intro.database.drafts.syncing.DraftPendingDelete
import com.pridetix.geocaching.intro.database.drafts.syncing.DraftPendingUpdate
import com.pridetix.geocaching.intro.database.drafts.syncing.LogPendingPost
import com.pridetix.geocaching.intro.database.geocaches.GeocacheLogEntity
import com.pridetix.geocaching.intro.database.geocaches.GeocacheLogLastUpdatedEntity
import com.pridetix.geocaching.intro.database.geocaches.HighlyFavoritedCaches
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheEntity
import com.pridetix.geocaching.intro.database.geocaches.UserGeocacheDataEntity
import com.pridetix.geocaching.intro.database.profile.HideRefWithOrdinal
import com.pridetix.geocaching.intro.database.profile.ProfileCampaignCarouselEntity
import com.pridetix.geocaching.intro.database.profile.UserAdventure
import com.pridetix.geocaching.intro.database.profile.UserFinds
import com.pridetix.geocaching.intro.database.profile.UserMilestoneEntity
import com.pridetix.geocaching.intro.database.profile.souvenirs.Souvenir2
import com.pridetix.geocaching.intro.database.push.DigitalTreasureAward
import com.pridetix.geocaching.intro.database.push.QueuedNotification
import com.pridetix.geocaching.intro.database.push.SouvenirAward
import com.pridetix.geocaching.intro.database.repo.VectorMapPointEntity
import com.pridetix.geocaching.intro.database.repo.VectorMapTileMeta
import com.pridetix.geocaching.intro.database.signatures.Signature
import com.pridetix.geocaching.intro.database.adventures.AdventuresDao
import com.pridetix.geocaching.intro.database.drafts.DraftDao
import com.pridetix.geocaching.intro.database.drafts.images.DraftImageDao
import com.pridetix.geocaching.intro.database.drafts.images.DraftImageQueries
import com.pridetix.geocaching.intro.database.drafts.images.syncing.ImageSyncDao
import com.pridetix.geocaching.intro.database.drafts.images.syncing.ImageSyncRecordDao
import com.pridetix.geocaching.intro.database.drafts.images.syncing.ImageUploadDao
import com.pridetix.geocaching.intro.database.drafts.syncing.DraftSyncDao
import com.pridetix.geocaching.intro.database.drafts.syncing.DraftSyncRecordDao
import com.pridetix.geocaching.intro.database.drafts.syncing.DraftUploadDao
import com.pridetix.geocaching.intro.database.drafts.syncing.PendingDraftDao
import com.pridetix.geocaching.intro.database.geocaches.GeocacheByCodeDao
import com.pridetix.geocaching.intro.database.geocaches.GeocacheLogDao
import com.pridetix.geocaching.intro.database.geocaches.GeocacheWriteDao
import com.pridetix.geocaching.intro.database.geocaches.HighlyFavoritedDao
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheDao
import com.pridetix.geocaching.intro.database.profile.FindsDao
import com.pridetix.geocaching.intro.database.profile.HidesDao
import com.pridetix.geocaching.intro.database.profile.ProfileDao
import com.pridetix.geocaching.intro.database.profile.ProfileListDao
import com.pridetix.geocaching.intro.database.profile.UserAdventuresDao
import com.pridetix.geocaching.intro.database.profile.souvenirs.SouvenirsDao
import com.pridetix.geocaching.intro.database.push.PendingPushDao
import com.pridetix.geocaching.intro.database.push.PushRecordDao
import com.pridetix.geocaching.intro.database.push.PushSettingsDao
import com.pridetix.geocaching.intro.database.repo.CodeEntryStore
import com.pridetix.geocaching.intro.database.repo.RepoMarker
import com.pridetix.geocaching.intro.database.signatures.SignatureDao

/**
 * Room creates one table per listed entity. Adding, removing or changing an entity changes the
 * schema, which requires raising version (now 26) and a migration path from the previous version.
 * exportSchema = true makes Room write each version's schema as JSON, which migrations can be
 * checked against.
 */
@Database(
        entities = arrayOf(
                AdventureEntity::class,
                DigitalTreasureAward::class,
                DraftDeviceImageEntity::class,
                DraftEntity::class,
                DraftImagePendingCreate::class,
                DraftImagePendingDelete::class,
                DraftPendingCreate::class,
                DraftPendingDelete::class,
                DraftPendingUpdate::class,
                DraftServerImageEntity::class,
                GeocacheLogEntity::class,
                GeocacheLogLastUpdatedEntity::class,
                HideRefWithOrdinal::class,
                HighlyFavoritedCaches::class,
                LiteGeocacheEntity::class,
                LogImagePendingPost::class,
                LogPendingPost::class,
                ProfileCampaignCarouselEntity::class,
                QueuedNotification::class,
                Signature::class,
                SouvenirAward::class,
                Souvenir2::class,
                UserAdventure::class,
                UserFinds::class,
                UserGeocacheDataEntity::class,
                UserMilestoneEntity::class,
                VectorMapPointEntity::class,
                VectorMapTileMeta::class),
        version = 26,
        exportSchema = true
)
/**
 * Room generates the concrete subclass at compile time. The class stays abstract and is obtained
 * only through the builder in the companion.
 */
abstract class GeoDatabase : RoomDatabase() {
    /**
     * Room implements each abstract DAO property. The declared type, not the name, decides which
     * DAO comes back, so draftPendingCreateDao yields a DraftSyncDao and vectorMapPointDao a
     * RepoMarker.
     */
    abstract val draftDao: DraftDao

    abstract val draftPendingCreateDao: DraftSyncDao
    abstract val draftPendingDeleteDao: DraftUploadDao
    abstract val vectorMapPointDao: RepoMarker

    abstract val adventuresDao: AdventuresDao

    abstract val campaignCarouselDao: ProfileDao

    abstract val geocacheLogLastUpdatedDao: GeocacheByCodeDao

    abstract val draftDeviceImageDao: DraftImageDao
    abstract val draftImagePendingCreateDao: ImageSyncDao
    abstract val draftImagePendingDeleteDao: ImageUploadDao
    abstract val draftServerImageDao: DraftImageQueries
    abstract val vectorMapTileMetaDao: CodeEntryStore
    abstract val digitalTreasureAwardDao: PushRecordDao
    abstract val souvenirAwardDao: PushSettingsDao
    abstract val geocacheUserDataDao: GeocacheWriteDao
    abstract val geocacheLogDao: GeocacheLogDao
    abstract val logImagePendingPostDao: ImageSyncRecordDao
    abstract val highlyFavoritedDao: HighlyFavoritedDao
    abstract val findsDao: FindsDao
    abstract val souvenirsDao: SouvenirsDao
    abstract val signatureDao: SignatureDao
    abstract val hidesDao: HidesDao
    abstract val userAdventuresDao: UserAdventuresDao
    abstract val userMilestonesDao: ProfileListDao
    abstract val liteGeocacheDao: LiteGeocacheDao
    abstract val logPendingPostDao: DraftSyncRecordDao
    abstract val draftPendingUpdateDao: PendingDraftDao
    abstract val notificationQueueingDao: PendingPushDao

    /**
     * These accessors use function syntax instead of properties. Room treats both forms alike,
     * generating a body that returns the DAO of the declared return type.
     */
    abstract fun digitalTreasureCampaignDao(): DigitalTreasureCampaignDao
    abstract fun digitalTreasureCampaignLevelDao(): DigitalTreasureCampaignLevelDao
    abstract fun digitalTreasureCampaignSetDao(): DigitalTreasureCampaignSetDao
    abstract fun digitalTreasureDao(): DigitalTreasureDao
    abstract fun geocacheDigitalTreasureDao(): GeocacheDigitalTreasureDao
    abstract fun marketingCampaignDao(): MarketingCampaignDao
    abstract fun userDigitalTreasureFilterPreferenceDao(): UserDigitalTreasureFilterPrefDao

    companion object {
        @Volatile
        private var INSTANCE: GeoDatabase? = null

        //create database from builder
        fun create(
                context: Context,
                name: String = "geo_database"
        ): GeoDatabase {
            // Each call builds a new database object over the named file and neither reads nor
            // sets INSTANCE; only getOrCreate yields the shared one. The spec is registered before
            // configure() adds migrations and builds.
            return Room.databaseBuilder(context, GeoDatabase::class.java, name)
                    .addAutoMigrationSpec(Migrations.AppDatabase.NoOpCallback())
                    .configure()
        }

        private fun Builder<GeoDatabase>.configure(): GeoDatabase {
            /*
            NB: by default Room removes all old tables when Entities change.  However if
            you want a migration you must explicitly include it in the list from `migrations`.
            So immediately before (or after) any schema changes per the above version bump,
            the new table creations or changes must included a Migration definition.
            * */
            this.fallbackToDestructiveMigration(false)
            // Registered migrations take precedence over the destructive fallback. Room uses them
            // when they chain from the installed version to 26, for example 24→25 then 25→26 for a
            // user on 24, and falls back only when a step is missing. The spread passes the array
            // as varargs.
            this.addMigrations(*Migrations.getMigrations())

            // Room opens the file and runs pending migrations lazily on first access, not during
            // build().
            return this
                    .build()
        }

        // The names most callers use for the shared instance.
        @JvmStatic
        fun getInstance(): GeoDatabase = getOrCreate()

        val instance: GeoDatabase
            @JvmName("instance") get() = getOrCreate()

        //singleton instance
        fun getOrCreate(): GeoDatabase {
            // Double-checked locking: the first read skips the lock once the database exists.
            // Inside synchronized on the companion the read repeats, so if two threads race on
            // first use, the second finds the instance the first stored and builds no second
            // database.
            return INSTANCE ?: synchronized(this) {
                // The context comes from GeoApplication.instance, which must be set before the
                // first call. apply stores the new database in INSTANCE while the lock is still
                // held, then returns it.
                INSTANCE ?: create(
                        GeoApplication.instance
                ).apply {
                    INSTANCE = this
                }
            }
        }
    }
}
