/*
 * Implements the app's Room database over SQLite at schema version 26. It creates, drops and
 * checks 35 entity tables, exposes 35 DAOs that are each built on first use, and lists the
 * auto-migrations and type converters Room needs. Room drives it through createOpenDelegate: an
 * empty file gets createAllTables, and an older version runs migrations and then onPostMigrate.
 * onValidateSchema then compares live tables with their expected shapes, and onOpen switches on
 * foreign keys and starts change tracking. The table lists in the create, drop, clear and tracker
 * methods, the identity hash and the expected shapes all describe one schema and change together.
 */
package com.pridetix.geocaching.intro.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.pridetix.geocaching.intro.database.adventures.AdventuresDao
import com.pridetix.geocaching.intro.database.adventures.AdventuresDao_Impl
import com.pridetix.geocaching.intro.database.drafts.DraftDao
import com.pridetix.geocaching.intro.database.drafts.DraftsDao_Impl
import com.pridetix.geocaching.intro.database.drafts.images.DraftDeviceImageDao_Impl
import com.pridetix.geocaching.intro.database.drafts.images.DraftImageDao
import com.pridetix.geocaching.intro.database.drafts.images.DraftImageQueries
import com.pridetix.geocaching.intro.database.drafts.images.DraftServerImageDao_Impl
import com.pridetix.geocaching.intro.database.drafts.images.syncing.DraftImagePendingCreateDaoImpl
import com.pridetix.geocaching.intro.database.drafts.images.syncing.DraftImagePendingDeleteDaoImpl
import com.pridetix.geocaching.intro.database.drafts.images.syncing.ImageSyncDao
import com.pridetix.geocaching.intro.database.drafts.images.syncing.ImageSyncRecordDao
import com.pridetix.geocaching.intro.database.drafts.images.syncing.LogImagePendingPostDaoImpl
import com.pridetix.geocaching.intro.database.drafts.images.syncing.ImageUploadDao
import com.pridetix.geocaching.intro.database.drafts.syncing.DraftPendingCreateDao_Impl
import com.pridetix.geocaching.intro.database.drafts.syncing.DraftPendingDeleteDao_Impl
import com.pridetix.geocaching.intro.database.drafts.syncing.DraftSyncDao
import com.pridetix.geocaching.intro.database.drafts.syncing.DraftSyncRecordDao
import com.pridetix.geocaching.intro.database.drafts.syncing.DraftUploadDao
import com.pridetix.geocaching.intro.database.drafts.syncing.LogPendingPostDao_Impl
import com.pridetix.geocaching.intro.database.drafts.syncing.PendingDraftDao
import com.pridetix.geocaching.intro.database.drafts.syncing.PendingDraftUpdateDao_Impl
import com.pridetix.geocaching.intro.database.geocaches.GeocacheByCodeDao
import com.pridetix.geocaching.intro.database.geocaches.GeocacheLogDao
import com.pridetix.geocaching.intro.database.geocaches.GeocacheLogDao_Impl
import com.pridetix.geocaching.intro.database.geocaches.GeocacheLogLastUpdatedDao_Impl
import com.pridetix.geocaching.intro.database.geocaches.GeocacheUserDataDao_Impl
import com.pridetix.geocaching.intro.database.geocaches.GeocacheWriteDao
import com.pridetix.geocaching.intro.database.geocaches.HighlyFavoritedDao
import com.pridetix.geocaching.intro.database.geocaches.HighlyFavoritedDao_Impl
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheDao
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheDao_Impl
import com.pridetix.geocaching.intro.database.profile.ProfileDao
import com.pridetix.geocaching.intro.database.profile.CampaignCarouselDao_Impl
import com.pridetix.geocaching.intro.database.profile.FindsDao
import com.pridetix.geocaching.intro.database.profile.FindsDao_Impl
import com.pridetix.geocaching.intro.database.profile.HidesDao
import com.pridetix.geocaching.intro.database.profile.HidesDao_Impl
import com.pridetix.geocaching.intro.database.profile.ProfileListDao
import com.pridetix.geocaching.intro.database.profile.UserAdventuresDao
import com.pridetix.geocaching.intro.database.profile.UserAdventuresDao_Impl
import com.pridetix.geocaching.intro.database.profile.UserMilestonesDao_Impl
import com.pridetix.geocaching.intro.database.profile.souvenirs.SouvenirsDao
import com.pridetix.geocaching.intro.database.profile.souvenirs.SouvenirsDao_Impl
import com.pridetix.geocaching.intro.database.push.DigitalTreasureAwardDao_Impl
import com.pridetix.geocaching.intro.database.push.NotificationQueueingDao_Impl
import com.pridetix.geocaching.intro.database.push.PendingPushDao
import com.pridetix.geocaching.intro.database.push.PushRecordDao
import com.pridetix.geocaching.intro.database.push.PushSettingsDao
import com.pridetix.geocaching.intro.database.push.SouvenirAwardDao_Impl
import com.pridetix.geocaching.intro.database.repo.CodeEntryStore
import com.pridetix.geocaching.intro.database.repo.RepoMarker
import com.pridetix.geocaching.intro.database.repo.VectorMapPointDaoImpl
import com.pridetix.geocaching.intro.database.repo.VectorMapTileMetaDaoImpl
import com.pridetix.geocaching.intro.database.signatures.SignatureDao
import com.pridetix.geocaching.intro.database.signatures.SignatureDaoImpl
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignDao
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignDaoImpl
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignLevelDao
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignSetDao
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignSetDaoImpl
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureDao
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureDaoImpl
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureLevelDaoImpl
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.GeocacheDigitalTreasureDao
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.GeocacheDigitalTreasureDaoImpl
import com.pridetix.geocaching.intro.database.campaign.treasureids.UserDigitalTreasureFilterPrefDao
import com.pridetix.geocaching.intro.database.campaign.treasureids.UserDigitalTreasureFilterPrefDaoImpl
import com.pridetix.geocaching.intro.database.marketing.MarketingCampaignDao
import com.pridetix.geocaching.intro.database.marketingcampaign.MarketingCampaignDaoImpl
import kotlin.reflect.KClass

/**
 * Subclass of GeoDatabase that Room instantiates. The suppression silences unchecked-cast and
 * deprecation warnings for the whole class. Its own state is the set of DAO holders below, each
 * filled at most once.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
internal class GeoDatabase_Impl : GeoDatabase() {
  /**
   * Each DAO holder is a Kotlin lazy in the default synchronized mode. The first read of value
   * builds the implementation once, even when two threads ask at the same moment, and every later
   * read returns that same object. This one is declared as ProfileDao but built as
   * CampaignCarouselDao_Impl. The campaignCarouselDao getter exposes it, and the type converter
   * map is keyed by ProfileDao to match.
   */
  private val _campaignCarouselDao: Lazy<ProfileDao> = lazy {
    CampaignCarouselDao_Impl(this)
  }

  /**
   * Declared as DraftDao and built as DraftsDao_Impl. The holder name follows the implementation
   * while the getter draftDao follows the interface, so a search for one name will not find the
   * other.
   */
  private val _draftsDao: Lazy<DraftDao> = lazy {
    DraftsDao_Impl(this)
  }

  /**
   * Declared as DraftSyncDao but built as DraftPendingCreateDao_Impl. draftPendingCreateDao
   * returns it, and the converter map files this implementation's converters under DraftSyncDao.
   */
  private val _draftPendingCreateDao: Lazy<DraftSyncDao> = lazy {
    DraftPendingCreateDao_Impl(this)
  }

  /**
   * Built as PendingDraftUpdateDao_Impl and exposed by draftPendingUpdateDao as PendingDraftDao.
   * The converter entry must keep the PendingDraftDao key for the two to line up.
   */
  private val _pendingDraftUpdateDao: Lazy<PendingDraftDao> = lazy {
    PendingDraftUpdateDao_Impl(this)
  }

  /**
   * Declared as DraftUploadDao but built as DraftPendingDeleteDao_Impl and returned by
   * draftPendingDeleteDao. Changing the declared type also means changing the getter's return type
   * and the converter map key.
   */
  private val _draftPendingDeleteDao: Lazy<DraftUploadDao> = lazy {
    DraftPendingDeleteDao_Impl(this)
  }

  /**
   * A RepoMarker request is served by VectorMapPointDaoImpl; vectorMapPointDao returns this same
   * instance every time.
   */
  private val _repoMarkerDao: Lazy<RepoMarker> = lazy {
    // The implementation receives this database in its constructor, as every DAO built in this
    // class does, so its queries run against this database instance.
    VectorMapPointDaoImpl(this)
  }

  /**
   * Declared as DraftImageDao, built as DraftDeviceImageDao_Impl, and returned by
   * draftDeviceImageDao.
   */
  private val _draftDeviceImageDao: Lazy<DraftImageDao> = lazy {
    DraftDeviceImageDao_Impl(this)
  }

  /**
   * Declared as DraftImageQueries and built as DraftServerImageDao_Impl; draftServerImageDao
   * returns it.
   */
  private val _draftServerImageDao: Lazy<DraftImageQueries> = lazy {
    DraftServerImageDao_Impl(this)
  }

  /**
   * Declared as ImageSyncDao but built as DraftImagePendingCreateDaoImpl, whose name has no
   * underscore before Impl. Its converters come from requiredConverters rather than
   * getRequiredConverters.
   */
  private val _draftImagePendingCreateDao: Lazy<ImageSyncDao> = lazy {
    DraftImagePendingCreateDaoImpl(this)
  }

  /**
   * Declared as ImageUploadDao, built as DraftImagePendingDeleteDaoImpl and returned by
   * draftImagePendingDeleteDao.
   */
  private val _draftImagePendingDeleteDao: Lazy<ImageUploadDao> = lazy {
    DraftImagePendingDeleteDaoImpl(this)
  }

  /**
   * Declared as DraftSyncRecordDao and built as LogPendingPostDao_Impl; logPendingPostDao returns
   * it.
   */
  private val _logPendingPostDao: Lazy<DraftSyncRecordDao> = lazy {
    LogPendingPostDao_Impl(this)
  }

  /**
   * The holder is named _imageSyncRecordDao, its getter is logImagePendingPostDao and the object
   * is a LogImagePendingPostDaoImpl. All three names refer to the same instance.
   */
  private val _imageSyncRecordDao: Lazy<ImageSyncRecordDao> = lazy {
    LogImagePendingPostDaoImpl(this)
  }

  /**
   * Interface and implementation share the LiteGeocacheDao name; liteGeocacheDao returns it.
   */
  private val _liteGeocacheDao: Lazy<LiteGeocacheDao> = lazy {
    LiteGeocacheDao_Impl(this)
  }

  /**
   * Declared as GeocacheWriteDao but built as GeocacheUserDataDao_Impl; geocacheUserDataDao
   * returns it.
   */
  private val _geocacheUserDataDao: Lazy<GeocacheWriteDao> = lazy {
    GeocacheUserDataDao_Impl(this)
  }

  /**
   * Declared as ProfileListDao and built as UserMilestonesDao_Impl; userMilestonesDao returns it.
   */
  private val _userMilestonesDao: Lazy<ProfileListDao> = lazy {
    UserMilestonesDao_Impl(this)
  }

  /**
   * Interface and implementation share the GeocacheLogDao name. Its converter list comes from
   * getRequiredTypeConverters, a name no other entry in the converter map uses.
   */
  private val _geocacheLogDao: Lazy<GeocacheLogDao> = lazy {
    GeocacheLogDao_Impl(this)
  }

  /**
   * Declared as GeocacheByCodeDao and built as GeocacheLogLastUpdatedDao_Impl;
   * geocacheLogLastUpdatedDao returns it.
   */
  private val _geocacheLogLastUpdatedDao: Lazy<GeocacheByCodeDao> = lazy {
    GeocacheLogLastUpdatedDao_Impl(this)
  }

  /**
   * Declared as PushSettingsDao but built as SouvenirAwardDao_Impl and returned by
   * souvenirAwardDao.
   */
  private val _souvenirAwardDao: Lazy<PushSettingsDao> = lazy {
    SouvenirAwardDao_Impl(this)
  }

  /**
   * Declared as PushRecordDao and built as DigitalTreasureAwardDao_Impl; digitalTreasureAwardDao
   * returns it.
   */
  private val _digitalTreasureAwardDao: Lazy<PushRecordDao> = lazy {
    DigitalTreasureAwardDao_Impl(this)
  }

  /**
   * Declared as PendingPushDao and built as NotificationQueueingDao_Impl; notificationQueueingDao
   * returns it.
   */
  private val _notificationQueueingDao: Lazy<PendingPushDao> = lazy {
    NotificationQueueingDao_Impl(this)
  }

  /**
   * In this holder and the next four, the declared interface and the implementation share a base
   * name, unlike most holders above.
   */
  private val _adventuresDao: Lazy<AdventuresDao> = lazy {
    AdventuresDao_Impl(this)
  }

  private val _hidesDao: Lazy<HidesDao> = lazy {
    HidesDao_Impl(this)
  }

  private val _findsDao: Lazy<FindsDao> = lazy {
    FindsDao_Impl(this)
  }

  private val _userAdventuresDao: Lazy<UserAdventuresDao> = lazy {
    UserAdventuresDao_Impl(this)
  }

  private val _souvenirsDao: Lazy<SouvenirsDao> = lazy {
    SouvenirsDao_Impl(this)
  }

  /**
   * A CodeEntryStore request is served by VectorMapTileMetaDaoImpl; vectorMapTileMetaDao
   * returns this same instance every time.
   */
  private val _vectorMapTileMetaDao: Lazy<CodeEntryStore> = lazy {
    // Like the vector map point holder, this implementation reports its converter list through
    // getDependencies instead of getRequiredConverters.
    VectorMapTileMetaDaoImpl(this)
  }

  private val _highlyFavoritedDao: Lazy<HighlyFavoritedDao> = lazy {
    HighlyFavoritedDao_Impl(this)
  }

  /**
   * Built as SignatureDaoImpl; its converters also come from getDependencies.
   */
  private val _signatureDao: Lazy<SignatureDao> = lazy {
    SignatureDaoImpl(this)
  }

  /**
   * The seven campaign-family holders leave the type to inference, so each is a Lazy of its
   * implementation class. The accessor functions further down widen the value to the interface
   * type on return. Like the holders above, each is built on the first call and then reused.
   */
  private val _digitalTreasureCampaignDao = lazy { DigitalTreasureCampaignDaoImpl(this) }
  private val _digitalTreasureCampaignLevelDao = lazy { DigitalTreasureLevelDaoImpl(this) }
  private val _digitalTreasureCampaignSetDao = lazy { DigitalTreasureCampaignSetDaoImpl(this) }
  private val _digitalTreasureDao = lazy { DigitalTreasureDaoImpl(this) }
  private val _geocacheDigitalTreasureDao = lazy { GeocacheDigitalTreasureDaoImpl(this) }
  private val _marketingCampaignDao = lazy { MarketingCampaignDaoImpl(this) }
  private val _userDigitalTreasureFilterPrefDao = lazy { UserDigitalTreasureFilterPrefDaoImpl(this) }

  /**
   * Returns a fresh anonymous delegate each time it is called. That object carries the schema
   * version, the two identity hashes, and the callbacks Room uses to create, drop, check and open
   * the schema.
   */
  override fun createOpenDelegate(): RoomOpenDelegate {
    // 26 is the schema version Room compares with the version stored in the file to decide whether
    // migrations run. The first hash is the same string createAllTables writes into
    // room_master_table, and Room checks the stored value against these on open. A schema change
    // needs a new hash in both places.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(26,
        "058c4aef3530f138cd3f8c8a2cc1ea5c", "868b16f49154a8e65c476449d68d6086") {
      // Runs its statements in a fixed order, each with IF NOT EXISTS, so on a file where some
      // tables already exist those statements do nothing rather than fail. Some tables name a
      // foreign key parent that is created later in the list. SQLite accepts this because it only
      // looks up parent tables when rows are written.
      override fun createAllTables(connection: SQLiteConnection) {
        // Keyed by the text id, so a second insert with the same id conflicts. Every column is NOT
        // NULL, so SQLite rejects a row without coordinates or a title.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `adventures` (`deeplink` TEXT NOT NULL, `id` TEXT NOT NULL, `isCompleted` INTEGER NOT NULL, `isOwned` INTEGER NOT NULL, `ratingsAverage` REAL NOT NULL, `ratingsTotalCount` INTEGER NOT NULL, `stagesTotalCount` INTEGER NOT NULL, `title` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, PRIMARY KEY(`id`))")
        // The timestamp key is also the foreign key into queued_notification_table.timeOfInsert.
        // Each queued notification has at most one row here, and a row can only be inserted once
        // its parent exists. Deleting the queued row with timeOfInsert 500 also deletes the award
        // row with timestamp 500. Updating a parent key is NO ACTION, so SQLite refuses it while
        // this child still points at it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `digital_treasure_awards` (`timestamp` INTEGER NOT NULL, `campaignID` INTEGER NOT NULL, `treasureID` INTEGER NOT NULL, `rarityID` INTEGER NOT NULL, PRIMARY KEY(`timestamp`), FOREIGN KEY(`timestamp`) REFERENCES `queued_notification_table`(`timeOfInsert`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // draftGuid is both the primary key and the foreign key into drafts.guid, which limits
        // each draft to one row here. Deleting the draft removes the row through the cascade.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `draft_device_images` (`draftGuid` TEXT NOT NULL, `imageGuid` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `url` TEXT NOT NULL, PRIMARY KEY(`draftGuid`), FOREIGN KEY(`draftGuid`) REFERENCES `drafts`(`guid`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Keyed by guid; refCode is the only nullable column and has its own unique index below.
        // imageCount, logType and useFavoritePoint are stored as integers.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `drafts` (`guid` TEXT NOT NULL, `refCode` TEXT, `geoRefCode` TEXT NOT NULL, `imageCount` INTEGER NOT NULL, `logType` INTEGER NOT NULL, `note` TEXT NOT NULL, `dateLoggedUtc` TEXT NOT NULL, `useFavoritePoint` INTEGER NOT NULL, PRIMARY KEY(`guid`))")
        // The primary key already makes guid unique, but onValidateSchema expects an index with
        // exactly this name. A drafts table without it is reported as mismatched.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_drafts_guid` ON `drafts` (`guid`)")
        // SQLite treats NULLs as distinct in a unique index, so any number of drafts may have no
        // refCode. Two drafts with refCode "ABC" cannot both exist: the second insert fails unless
        // its conflict policy replaces the first.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_drafts_refCode` ON `drafts` (`refCode`)")
        // Keyed by draftGuid like draft_device_images, but with no foreign key, so deleting a
        // draft leaves any row here in place. draftRefCode may be null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `draft_images_pending_create` (`draftGuid` TEXT NOT NULL, `draftRefCode` TEXT, `imageGuid` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `url` TEXT NOT NULL, PRIMARY KEY(`draftGuid`))")
        // Keyed by imageGuid, so an image can be listed only once however many draft rows name it.
        // draftRefCode is required here, unlike in the create table above.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `draft_images_pending_delete` (`draftRefCode` TEXT NOT NULL, `imageGuid` TEXT NOT NULL, PRIMARY KEY(`imageGuid`))")
        // Keyed by guid. It repeats the editable columns of drafts but has neither refCode nor
        // imageCount and no link to drafts.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `drafts_pending_create` (`geoRefCode` TEXT NOT NULL, `guid` TEXT NOT NULL, `logType` INTEGER NOT NULL, `note` TEXT NOT NULL, `dateLoggedUtc` TEXT NOT NULL, `useFavoritePoint` INTEGER NOT NULL, PRIMARY KEY(`guid`))")
        // Holds nothing but its key, so a row's presence is all it records. Inserting the same
        // draftRefCode twice conflicts.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `drafts_pending_delete` (`draftRefCode` TEXT NOT NULL, PRIMARY KEY(`draftRefCode`))")
        // Keyed by refCode, not guid, so there is at most one row per refCode. The other columns
        // mirror the editable columns of drafts.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `drafts_pending_update` (`refCode` TEXT NOT NULL, `logType` INTEGER NOT NULL, `note` TEXT NOT NULL, `dateLoggedUtc` TEXT NOT NULL, `useFavoritePoint` INTEGER NOT NULL, PRIMARY KEY(`refCode`))")
        // Same shape and cascade as draft_device_images, plus a required parentDraftRefCode. The
        // key is still draftGuid, so each draft has at most one row here too.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `draft_server_images` (`draftGuid` TEXT NOT NULL, `parentDraftRefCode` TEXT NOT NULL, `imageGuid` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `url` TEXT NOT NULL, PRIMARY KEY(`draftGuid`), FOREIGN KEY(`draftGuid`) REFERENCES `drafts`(`guid`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Keyed by the text logReferenceCode; logCode and id are plain integers with no
        // uniqueness, so two rows may share them. All 18 columns are NOT NULL, including images,
        // which is stored as TEXT, and the two coordinate columns.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `geocache_logs` (`logCode` INTEGER NOT NULL, `cacheRefCode` TEXT NOT NULL, `logReferenceCode` TEXT NOT NULL, `isTextRot13` INTEGER NOT NULL, `imageCount` INTEGER NOT NULL, `logBody` TEXT NOT NULL, `logDateUtc` TEXT NOT NULL, `logTypeID` INTEGER NOT NULL, `updatedLat` REAL NOT NULL, `updatedLng` REAL NOT NULL, `images` TEXT NOT NULL, `usedFavoritePoint` INTEGER NOT NULL, `avatarUrl` TEXT NOT NULL, `guid` TEXT NOT NULL, `id` INTEGER NOT NULL, `findCount` INTEGER NOT NULL, `referenceCode` TEXT NOT NULL, `username` TEXT NOT NULL, PRIMARY KEY(`logReferenceCode`))")
        // One row per cacheRefCode with an integer lastUpdated. Nothing links it to geocache_logs
        // or lite_geocaches, so deleting rows there leaves this one in place.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `geocache_log_last_updated` (`cacheRefCode` TEXT NOT NULL, `lastUpdated` INTEGER NOT NULL, PRIMARY KEY(`cacheRefCode`))")
        // Keyed by referenceCode with an integer ordinal. ordinal has no unique constraint, so two
        // rows may carry the same value.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `hides` (`referenceCode` TEXT NOT NULL, `ordinal` INTEGER NOT NULL, PRIMARY KEY(`referenceCode`))")
        // One flag per refCode. lite_geocaches has its own isHighlyFavorited column, and no
        // foreign key ties the two tables together.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `highly_favorited` (`refCode` TEXT NOT NULL, `isHighlyFavorited` INTEGER NOT NULL, PRIMARY KEY(`refCode`))")
        // Keyed by refCode with 26 columns; the owner_ and geotour_ prefixed columns sit flat in
        // this table, the owner pair required and the geotour pair nullable. It is the parent of
        // geocache_user_data and geocache_digital_treasures. Deleting a row, including one removed
        // by a REPLACE conflict, also deletes that cache's rows in both.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `lite_geocaches` (`refCode` TEXT NOT NULL, `name` TEXT NOT NULL, `difficulty` REAL NOT NULL, `terrain` REAL NOT NULL, `favoritePoints` INTEGER NOT NULL, `trackableCount` INTEGER NOT NULL, `placedDate` INTEGER, `eventStartDate` INTEGER, `eventEndDate` INTEGER, `dateLastVisited` INTEGER, `placedBy` TEXT, `cacheType` INTEGER NOT NULL, `containerType` INTEGER NOT NULL, `timeAdded` INTEGER NOT NULL, `isLocked` INTEGER NOT NULL, `isArchived` INTEGER NOT NULL, `isPremiumOnly` INTEGER NOT NULL, `isAvailable` INTEGER NOT NULL, `isPublished` INTEGER NOT NULL, `isHighlyFavorited` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `owner_referenceCode` TEXT NOT NULL, `owner_username` TEXT NOT NULL, `geotour_referenceCode` TEXT, `geotour_name` TEXT, PRIMARY KEY(`refCode`))")
        // Keyed by logGuid, so each log has at most one row here. logRefCode may be null while the
        // other identifiers are required.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `log_images_pending_post` (`logGuid` TEXT NOT NULL, `logRefCode` TEXT, `imageGuid` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `url` TEXT NOT NULL, PRIMARY KEY(`logGuid`))")
        // Keyed by guid; associatedDraftRefCodeForImagePatching is the only nullable column.
        // favorited and hasImage are integers.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `logs_pending_post` (`guid` TEXT NOT NULL, `geocacheRefCode` TEXT NOT NULL, `hasImage` INTEGER NOT NULL, `note` TEXT NOT NULL, `dateLoggedUtc` TEXT NOT NULL, `logType` INTEGER NOT NULL, `favorited` INTEGER NOT NULL, `associatedDraftRefCodeForImagePatching` TEXT, PRIMARY KEY(`guid`))")
        // Keyed by campaignId. digitalTreasuresCampaignId is a nullable integer with no foreign
        // key into digital_treasure_campaigns, so a carousel row may name a campaign id absent
        // there. openLinkExternally is also a nullable integer, so it can be null, zero or
        // nonzero.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `profile_carousel_items` (`campaignId` INTEGER NOT NULL, `campaignType` INTEGER NOT NULL, `linkVisibleEndDateUtc` TEXT NOT NULL, `linkVisibleStartDateUtc` TEXT NOT NULL, `subtitleVisibleEndDateUtc` TEXT, `openLinkExternally` INTEGER, `ordinal` INTEGER NOT NULL, `pageTitle` TEXT NOT NULL, `imageUrl` TEXT, `relativeUrl` TEXT, `digitalTreasuresCampaignId` INTEGER, PRIMARY KEY(`campaignId`))")
        // Parent of digital_treasure_awards and souvenir_award_table through its primary key
        // timeOfInsert. Two rows inserted with the same timeOfInsert conflict, so that value must
        // be unique per queued entry.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `queued_notification_table` (`timeOfInsert` INTEGER NOT NULL, `enumeratedType` INTEGER NOT NULL, PRIMARY KEY(`timeOfInsert`))")
        // AUTOINCREMENT makes SQLite assign ids larger than any it has handed out before. After
        // rows 1, 2 and 3 are inserted and 3 is deleted, the next row gets 4, not 3. Nothing in
        // the schema limits isDefault to a single row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `signatures` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `text` TEXT NOT NULL, `isDefault` INTEGER NOT NULL)")
        // Same pattern as digital_treasure_awards: the timestamp key is also a cascading foreign
        // key to queued_notification_table. One queued entry therefore has at most one row here
        // and at most one in that table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `souvenir_award_table` (`timestamp` INTEGER NOT NULL, `souvenirID` INTEGER NOT NULL, `imageURL` TEXT NOT NULL, PRIMARY KEY(`timestamp`), FOREIGN KEY(`timestamp`) REFERENCES `queued_notification_table`(`timeOfInsert`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Keyed by an integer id without AUTOINCREMENT. discoveredUtc and imagePath may be null;
        // guid, thumbPath and title may not.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `souvenirs` (`id` INTEGER NOT NULL, `discoveredUtc` TEXT, `imagePath` TEXT, `guid` TEXT NOT NULL, `thumbPath` TEXT NOT NULL, `title` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // Shares most columns with adventures and adds publishedDate and ordinal. The completion
        // column is isComplete here but isCompleted there, so SQL written for both tables must use
        // each table's own name.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `hide_adventures` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `deeplink` TEXT NOT NULL, `publishedDate` TEXT NOT NULL, `ratingsAverage` REAL NOT NULL, `ratingsTotalCount` INTEGER NOT NULL, `isOwned` INTEGER NOT NULL, `isComplete` INTEGER NOT NULL, `stagesTotalCount` INTEGER NOT NULL, `ordinal` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, PRIMARY KEY(`id`))")
        // Same two-column shape as hides: a referenceCode key plus a non-unique ordinal.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `finds` (`referenceCode` TEXT NOT NULL, `ordinal` INTEGER NOT NULL, PRIMARY KEY(`referenceCode`))")
        // The key geocacheRefCode is also a cascading foreign key into lite_geocaches.refCode, so
        // a row can be written only after its cache exists and goes away with it. The coordinates
        // and the three date columns are nullable, unlike the coordinates in lite_geocaches.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `geocache_user_data` (`geocacheRefCode` TEXT NOT NULL, `foundDate` INTEGER, `dnfDate` INTEGER, `willAttendDate` INTEGER, `favorited` INTEGER NOT NULL, `isUnlocked` INTEGER NOT NULL, `latitude` REAL, `longitude` REAL, PRIMARY KEY(`geocacheRefCode`), FOREIGN KEY(`geocacheRefCode`) REFERENCES `lite_geocaches`(`refCode`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Keyed by the integer rank, so two milestones with the same rank conflict. geocacheCode
        // and geocacheTypeId may be null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_milestones` (`geocacheCode` TEXT, `geocacheFoundDateUtc` TEXT NOT NULL, `geocacheTypeId` INTEGER, `ianaTimezoneId` TEXT NOT NULL, `isArchived` INTEGER NOT NULL, `isAvailable` INTEGER NOT NULL, `logTypeId` INTEGER NOT NULL, `name` TEXT NOT NULL, `rank` INTEGER NOT NULL, PRIMARY KEY(`rank`))")
        // SQLite assigns id through AUTOINCREMENT. refCode and listRef are nullable, and unlike in
        // VectorMapTileMeta, listRef has no index here.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `vectorMapPoint` (`refCode` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `listRef` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // Mixed-case table name; every statement in this class uses the same spelling, and
        // onValidateSchema reads it under that spelling. tileType is the only required column
        // besides the key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `VectorMapTileMeta` (`listRef` TEXT, `mapFileName` TEXT, `tileType` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // Non-unique, so many tile rows may share a listRef. onValidateSchema expects the index
        // under exactly this name.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_VectorMapTileMeta_listRef` ON `VectorMapTileMeta` (`listRef`)")
        // The digital treasure and marketing campaign tables: each child's foreign key column is indexed or leads its key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_digital_treasure_filter_preferences` (`treasurePrefId` INTEGER NOT NULL, `parentCampaignId` INTEGER NOT NULL, `levelId` INTEGER NOT NULL, `isApplied` INTEGER NOT NULL, PRIMARY KEY(`parentCampaignId`, `treasurePrefId`), FOREIGN KEY(`parentCampaignId`) REFERENCES `digital_treasure_campaigns`(`campaignId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Root of a cascade chain: levels point at campaigns, sets at levels and treasures at
        // sets, and filter preferences also point at campaigns, all ON DELETE CASCADE. Deleting
        // campaign 5 removes its levels, those levels' sets, those sets' treasures and campaign
        // 5's filter preferences in one statement.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `digital_treasure_campaigns` (`ordinal` INTEGER NOT NULL, `campaignId` INTEGER NOT NULL, `campaignLevelUnlocked` INTEGER NOT NULL, `preStartDateUtc` TEXT, `completionSouvenirId` INTEGER, `startDateUtc` TEXT NOT NULL, `endDateUtc` TEXT, `graceEndDateUtc` TEXT, `postEndDateUtc` TEXT, `userHasOptedIn` INTEGER NOT NULL, PRIMARY KEY(`campaignId`))")
        // Keyed by levelId alone, so a level id must be unique across all campaigns, not just
        // within one. parentCampaignId is the cascading link upward.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `digital_treasure_campaign_levels` (`parentCampaignId` INTEGER NOT NULL, `levelId` INTEGER NOT NULL, `levelNumber` INTEGER NOT NULL, `completionSouvenirId` INTEGER, `isLocked` INTEGER NOT NULL, `startDateUtc` TEXT NOT NULL, `endDateUtc` TEXT, PRIMARY KEY(`levelId`), FOREIGN KEY(`parentCampaignId`) REFERENCES `digital_treasure_campaigns`(`campaignId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // SQLite looks up child rows by the foreign key column each time a parent row is deleted
        // or its key changes. Without this index, each campaign delete would scan the whole levels
        // table.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_digital_treasure_campaign_levels_parentCampaignId` ON `digital_treasure_campaign_levels` (`parentCampaignId`)")
        // Keyed by setId alone; parentLevelId links each set to a level and cascades from it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `digital_treasure_campaign_sets` (`setId` INTEGER NOT NULL, `parentLevelId` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`setId`), FOREIGN KEY(`parentLevelId`) REFERENCES `digital_treasure_campaign_levels`(`levelId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Lets a level delete find its sets through parentLevelId without scanning the whole sets
        // table.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_digital_treasure_campaign_sets_parentLevelId` ON `digital_treasure_campaign_sets` (`parentLevelId`)")
        // Keyed by treasureId. Both counts are required integers, and the schema does not keep the
        // collected count at or below the required one.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `digital_treasures` (`treasureId` INTEGER NOT NULL, `parentSetId` INTEGER NOT NULL, `numberOfTreasuresUserCollected` INTEGER NOT NULL, `numberOfTreasureRequired` INTEGER NOT NULL, PRIMARY KEY(`treasureId`), FOREIGN KEY(`parentSetId`) REFERENCES `digital_treasure_campaign_sets`(`setId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Lets a set delete find its treasures through parentSetId when the cascade runs.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_digital_treasures_parentSetId` ON `digital_treasures` (`parentSetId`)")
        // Standalone table keyed by campaignId with no foreign keys. All ten columns are NOT NULL,
        // so every text field needs a value, even an empty one.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `marketing_campaigns` (`campaignId` INTEGER NOT NULL, `iconData` TEXT NOT NULL, `linkSubText` TEXT NOT NULL, `linkText` TEXT NOT NULL, `linkVisibleEndDateUtc` TEXT NOT NULL, `linkVisibleStartDateUtc` TEXT NOT NULL, `ordinal` INTEGER NOT NULL, `pageTitle` TEXT NOT NULL, `relativeUrl` TEXT NOT NULL, `trackingTagValue` TEXT NOT NULL, PRIMARY KEY(`campaignId`))")
        // The two-column key makes each cache and treasure pair unique, so one treasureId cannot
        // be stored twice for a cache, even with a different campaignId. Only geocacheRefCode is a
        // foreign key; treasureId and campaignId are not linked to the treasure or campaign
        // tables. Deleting a campaign leaves these rows in place, while deleting the cache from
        // lite_geocaches removes them.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `geocache_digital_treasures` (`geocacheRefCode` TEXT NOT NULL, `campaignId` INTEGER NOT NULL, `treasureId` INTEGER NOT NULL, PRIMARY KEY(`geocacheRefCode`, `treasureId`), FOREIGN KEY(`geocacheRefCode`) REFERENCES `lite_geocaches`(`refCode`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Room's bookkeeping table for the identity hash. It is not an entity and is left out of
        // the drop, clear and tracker lists.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The fixed id makes this a single-row table: INSERT OR REPLACE overwrites that row each
        // time instead of adding one. The stored hash must equal the first hash passed to the
        // delegate's constructor.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '058c4aef3530f138cd3f8c8a2cc1ea5c')")
      }

      // Drops every entity table with IF EXISTS, so absent tables are skipped, and leaves
      // room_master_table in place. The names must match createAllTables. A table missing here
      // survives a rebuild in its old shape, because the create statement then skips it.
      override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `adventures`")
        connection.execSQL("DROP TABLE IF EXISTS `digital_treasure_awards`")
        connection.execSQL("DROP TABLE IF EXISTS `draft_device_images`")
        // With foreign keys on, SQLite empties a table before dropping it, and that implicit
        // delete runs the cascades. Dropping drafts here also clears draft_device_images and
        // draft_server_images before their own drop statements run.
        connection.execSQL("DROP TABLE IF EXISTS `drafts`")
        connection.execSQL("DROP TABLE IF EXISTS `draft_images_pending_create`")
        connection.execSQL("DROP TABLE IF EXISTS `draft_images_pending_delete`")
        connection.execSQL("DROP TABLE IF EXISTS `drafts_pending_create`")
        connection.execSQL("DROP TABLE IF EXISTS `drafts_pending_delete`")
        connection.execSQL("DROP TABLE IF EXISTS `drafts_pending_update`")
        connection.execSQL("DROP TABLE IF EXISTS `draft_server_images`")
        connection.execSQL("DROP TABLE IF EXISTS `geocache_logs`")
        connection.execSQL("DROP TABLE IF EXISTS `geocache_log_last_updated`")
        connection.execSQL("DROP TABLE IF EXISTS `hides`")
        connection.execSQL("DROP TABLE IF EXISTS `highly_favorited`")
        connection.execSQL("DROP TABLE IF EXISTS `lite_geocaches`")
        connection.execSQL("DROP TABLE IF EXISTS `log_images_pending_post`")
        connection.execSQL("DROP TABLE IF EXISTS `logs_pending_post`")
        connection.execSQL("DROP TABLE IF EXISTS `profile_carousel_items`")
        connection.execSQL("DROP TABLE IF EXISTS `queued_notification_table`")
        connection.execSQL("DROP TABLE IF EXISTS `signatures`")
        connection.execSQL("DROP TABLE IF EXISTS `souvenir_award_table`")
        connection.execSQL("DROP TABLE IF EXISTS `souvenirs`")
        connection.execSQL("DROP TABLE IF EXISTS `hide_adventures`")
        connection.execSQL("DROP TABLE IF EXISTS `finds`")
        connection.execSQL("DROP TABLE IF EXISTS `geocache_user_data`")
        connection.execSQL("DROP TABLE IF EXISTS `user_milestones`")
        connection.execSQL("DROP TABLE IF EXISTS `vectorMapPoint`")
        connection.execSQL("DROP TABLE IF EXISTS `VectorMapTileMeta`")
        // The campaign-family tables are dropped in the same order they are created.
        connection.execSQL("DROP TABLE IF EXISTS `user_digital_treasure_filter_preferences`")
        connection.execSQL("DROP TABLE IF EXISTS `digital_treasure_campaigns`")
        connection.execSQL("DROP TABLE IF EXISTS `digital_treasure_campaign_levels`")
        connection.execSQL("DROP TABLE IF EXISTS `digital_treasure_campaign_sets`")
        connection.execSQL("DROP TABLE IF EXISTS `digital_treasures`")
        connection.execSQL("DROP TABLE IF EXISTS `marketing_campaigns`")
        connection.execSQL("DROP TABLE IF EXISTS `geocache_digital_treasures`")
      }

      // No rows are inserted once the tables exist, so a new database starts with empty entity
      // tables and only the room_master_table row.
      override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs on every open, after any create or migrate step.
      override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(connection)
      }

      // Nothing runs before the migration steps start.
      override fun onPreMigrate(connection: SQLiteConnection) {
      }

      // Runs after the migration steps and before Room checks the schema with onValidateSchema.
      override fun onPostMigrate(connection: SQLiteConnection) {
        // Removes any FTS sync triggers a migration left behind, so the schema being checked
        // carries none.
        dropFtsSyncTriggers(connection)
      }

      // Builds an expected TableInfo for each table, reads the live one with read, and returns a
      // failed result for the first table whose columns, foreign keys or indices differ. Once one
      // table fails, later tables are not checked. The failure text names the table, the entity
      // class and both descriptions, which shows what a migration left in the wrong shape. The
      // checks end after VectorMapTileMeta, and the method then reports success.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // TableInfo.Column takes the name, the declared type, whether the column is NOT NULL, and
        // its primary key position counting from 1 (0 when not in the key). It then takes a
        // default value and the record's origin. Here id carries position 1 because PRIMARY
        // KEY(id) names it first and alone.
        val _columnsAdventures: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAdventures.put("deeplink", TableInfo.Column("deeplink", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAdventures.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAdventures.put("isCompleted", TableInfo.Column("isCompleted", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAdventures.put("isOwned", TableInfo.Column("isOwned", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAdventures.put("ratingsAverage", TableInfo.Column("ratingsAverage", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAdventures.put("ratingsTotalCount", TableInfo.Column("ratingsTotalCount", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAdventures.put("stagesTotalCount", TableInfo.Column("stagesTotalCount", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAdventures.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAdventures.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAdventures.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Empty sets are still compared. If the live table has a foreign key or an index, even one
        // added by hand, validation fails for adventures.
        val _foreignKeysAdventures: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAdventures: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAdventures: TableInfo = TableInfo("adventures", _columnsAdventures,
            _foreignKeysAdventures, _indicesAdventures)
        // read queries the live schema for the named table and returns its columns, foreign keys
        // and indices in the same form as the expected record.
        val _existingAdventures: TableInfo = read(connection, "adventures")
        // TableInfo equality compares the table name, columns, foreign keys and indices. A changed
        // nullability, type or key position in any single column is enough to fail.
        if (!_infoAdventures.equals(_existingAdventures)) {
          // trimMargin strips everything up to and including the leading bar on each line, so the
          // message starts with the table name followed by the entity class.
          return RoomOpenDelegate.ValidationResult(false, """
              |adventures(com.pridetix.geocaching.intro.database.adventures.AdventureEntity).
              | Expected:
              |${_infoAdventures}
              | Found:
              |${_existingAdventures}
              """.trimMargin())
        }
        // Checks digital_treasure_awards. timestamp is the only key column, and the expected
        // foreign key must match the one declared in createAllTables.
        val _columnsDigitalTreasureAwards: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDigitalTreasureAwards.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDigitalTreasureAwards.put("campaignID", TableInfo.Column("campaignID", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDigitalTreasureAwards.put("treasureID", TableInfo.Column("treasureID", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDigitalTreasureAwards.put("rarityID", TableInfo.Column("rarityID", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDigitalTreasureAwards: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // ForeignKey takes the parent table, the ON DELETE action, the ON UPDATE action, the child
        // columns and the parent columns. The SQL writes ON UPDATE before ON DELETE, the reverse
        // of this order. Swapping the two strings here would make every open fail validation.
        _foreignKeysDigitalTreasureAwards.add(TableInfo.ForeignKey("queued_notification_table",
            "CASCADE", "NO ACTION", listOf("timestamp"), listOf("timeOfInsert")))
        val _indicesDigitalTreasureAwards: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDigitalTreasureAwards: TableInfo = TableInfo("digital_treasure_awards",
            _columnsDigitalTreasureAwards, _foreignKeysDigitalTreasureAwards,
            _indicesDigitalTreasureAwards)
        val _existingDigitalTreasureAwards: TableInfo = read(connection, "digital_treasure_awards")
        if (!_infoDigitalTreasureAwards.equals(_existingDigitalTreasureAwards)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |digital_treasure_awards(com.pridetix.geocaching.intro.database.push.DigitalTreasureAward).
              | Expected:
              |${_infoDigitalTreasureAwards}
              | Found:
              |${_existingDigitalTreasureAwards}
              """.trimMargin())
        }
        // Checks draft_device_images; description is the only column with notNull false, matching
        // the nullable TEXT in the create statement.
        val _columnsDraftDeviceImages: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDraftDeviceImages.put("draftGuid", TableInfo.Column("draftGuid", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDraftDeviceImages.put("imageGuid", TableInfo.Column("imageGuid", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDraftDeviceImages.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDraftDeviceImages.put("description", TableInfo.Column("description", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDraftDeviceImages.put("url", TableInfo.Column("url", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDraftDeviceImages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Expects one foreign key, from draftGuid to drafts.guid, cascading on delete and taking
        // no action on update.
        _foreignKeysDraftDeviceImages.add(TableInfo.ForeignKey("drafts", "CASCADE", "NO ACTION",
            listOf("draftGuid"), listOf("guid")))
        val _indicesDraftDeviceImages: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDraftDeviceImages: TableInfo = TableInfo("draft_device_images",
            _columnsDraftDeviceImages, _foreignKeysDraftDeviceImages, _indicesDraftDeviceImages)
        val _existingDraftDeviceImages: TableInfo = read(connection, "draft_device_images")
        if (!_infoDraftDeviceImages.equals(_existingDraftDeviceImages)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |draft_device_images(com.pridetix.geocaching.intro.database.drafts.images.DraftDeviceImageEntity).
              | Expected:
              |${_infoDraftDeviceImages}
              | Found:
              |${_existingDraftDeviceImages}
              """.trimMargin())
        }
        // Checks drafts, including both unique indices; refCode has notNull false, and guid has
        // key position 1.
        val _columnsDrafts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDrafts.put("guid", TableInfo.Column("guid", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDrafts.put("refCode", TableInfo.Column("refCode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDrafts.put("geoRefCode", TableInfo.Column("geoRefCode", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDrafts.put("imageCount", TableInfo.Column("imageCount", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDrafts.put("logType", TableInfo.Column("logType", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDrafts.put("note", TableInfo.Column("note", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDrafts.put("dateLoggedUtc", TableInfo.Column("dateLoggedUtc", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDrafts.put("useFavoritePoint", TableInfo.Column("useFavoritePoint", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDrafts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDrafts: MutableSet<TableInfo.Index> = mutableSetOf()
        // Index takes the name, whether it is unique, the columns and one sort order per column. A
        // CREATE INDEX with neither ASC nor DESC reads back as ASC, so these orders match the
        // plain SQL in createAllTables.
        _indicesDrafts.add(TableInfo.Index("index_drafts_guid", true, listOf("guid"), listOf("ASC")))
        _indicesDrafts.add(TableInfo.Index("index_drafts_refCode", true, listOf("refCode"),
            listOf("ASC")))
        val _infoDrafts: TableInfo = TableInfo("drafts", _columnsDrafts, _foreignKeysDrafts,
            _indicesDrafts)
        val _existingDrafts: TableInfo = read(connection, "drafts")
        if (!_infoDrafts.equals(_existingDrafts)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |drafts(com.pridetix.geocaching.intro.database.drafts.DraftEntity).
              | Expected:
              |${_infoDrafts}
              | Found:
              |${_existingDrafts}
              """.trimMargin())
        }
        // Checks draft_images_pending_create: draftGuid is the key, draftRefCode and description
        // may be null, and no foreign key or index is expected.
        val _columnsDraftImagesPendingCreate: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDraftImagesPendingCreate.put("draftGuid", TableInfo.Column("draftGuid", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDraftImagesPendingCreate.put("draftRefCode", TableInfo.Column("draftRefCode", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDraftImagesPendingCreate.put("imageGuid", TableInfo.Column("imageGuid", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDraftImagesPendingCreate.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDraftImagesPendingCreate.put("description", TableInfo.Column("description", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDraftImagesPendingCreate.put("url", TableInfo.Column("url", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDraftImagesPendingCreate: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDraftImagesPendingCreate: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDraftImagesPendingCreate: TableInfo = TableInfo("draft_images_pending_create",
            _columnsDraftImagesPendingCreate, _foreignKeysDraftImagesPendingCreate,
            _indicesDraftImagesPendingCreate)
        val _existingDraftImagesPendingCreate: TableInfo = read(connection,
            "draft_images_pending_create")
        if (!_infoDraftImagesPendingCreate.equals(_existingDraftImagesPendingCreate)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |draft_images_pending_create(com.pridetix.geocaching.intro.database.drafts.images.syncing.DraftImagePendingCreate).
              | Expected:
              |${_infoDraftImagesPendingCreate}
              | Found:
              |${_existingDraftImagesPendingCreate}
              """.trimMargin())
        }
        // Checks draft_images_pending_delete. Key position 1 sits on imageGuid and draftRefCode
        // has 0, matching PRIMARY KEY(imageGuid). A live table keyed on draftRefCode would fail
        // here.
        val _columnsDraftImagesPendingDelete: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDraftImagesPendingDelete.put("draftRefCode", TableInfo.Column("draftRefCode", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDraftImagesPendingDelete.put("imageGuid", TableInfo.Column("imageGuid", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDraftImagesPendingDelete: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDraftImagesPendingDelete: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDraftImagesPendingDelete: TableInfo = TableInfo("draft_images_pending_delete",
            _columnsDraftImagesPendingDelete, _foreignKeysDraftImagesPendingDelete,
            _indicesDraftImagesPendingDelete)
        val _existingDraftImagesPendingDelete: TableInfo = read(connection,
            "draft_images_pending_delete")
        if (!_infoDraftImagesPendingDelete.equals(_existingDraftImagesPendingDelete)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |draft_images_pending_delete(com.pridetix.geocaching.intro.database.drafts.images.syncing.DraftImagePendingDelete).
              | Expected:
              |${_infoDraftImagesPendingDelete}
              | Found:
              |${_existingDraftImagesPendingDelete}
              """.trimMargin())
        }
        // Checks drafts_pending_create, keyed on guid with every column required.
        val _columnsDraftsPendingCreate: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDraftsPendingCreate.put("geoRefCode", TableInfo.Column("geoRefCode", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDraftsPendingCreate.put("guid", TableInfo.Column("guid", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDraftsPendingCreate.put("logType", TableInfo.Column("logType", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDraftsPendingCreate.put("note", TableInfo.Column("note", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDraftsPendingCreate.put("dateLoggedUtc", TableInfo.Column("dateLoggedUtc", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDraftsPendingCreate.put("useFavoritePoint", TableInfo.Column("useFavoritePoint",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDraftsPendingCreate: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDraftsPendingCreate: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDraftsPendingCreate: TableInfo = TableInfo("drafts_pending_create",
            _columnsDraftsPendingCreate, _foreignKeysDraftsPendingCreate, _indicesDraftsPendingCreate)
        val _existingDraftsPendingCreate: TableInfo = read(connection, "drafts_pending_create")
        if (!_infoDraftsPendingCreate.equals(_existingDraftsPendingCreate)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |drafts_pending_create(com.pridetix.geocaching.intro.database.drafts.syncing.DraftPendingCreate).
              | Expected:
              |${_infoDraftsPendingCreate}
              | Found:
              |${_existingDraftsPendingCreate}
              """.trimMargin())
        }
        // Checks drafts_pending_delete, whose single column is also its whole key.
        val _columnsDraftsPendingDelete: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDraftsPendingDelete.put("draftRefCode", TableInfo.Column("draftRefCode", "TEXT", true,
            1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDraftsPendingDelete: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDraftsPendingDelete: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDraftsPendingDelete: TableInfo = TableInfo("drafts_pending_delete",
            _columnsDraftsPendingDelete, _foreignKeysDraftsPendingDelete, _indicesDraftsPendingDelete)
        val _existingDraftsPendingDelete: TableInfo = read(connection, "drafts_pending_delete")
        if (!_infoDraftsPendingDelete.equals(_existingDraftsPendingDelete)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |drafts_pending_delete(com.pridetix.geocaching.intro.database.drafts.syncing.DraftPendingDelete).
              | Expected:
              |${_infoDraftsPendingDelete}
              | Found:
              |${_existingDraftsPendingDelete}
              """.trimMargin())
        }
        // Checks drafts_pending_update, keyed on refCode with every column required.
        val _columnsDraftsPendingUpdate: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDraftsPendingUpdate.put("refCode", TableInfo.Column("refCode", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDraftsPendingUpdate.put("logType", TableInfo.Column("logType", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDraftsPendingUpdate.put("note", TableInfo.Column("note", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDraftsPendingUpdate.put("dateLoggedUtc", TableInfo.Column("dateLoggedUtc", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDraftsPendingUpdate.put("useFavoritePoint", TableInfo.Column("useFavoritePoint",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDraftsPendingUpdate: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDraftsPendingUpdate: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDraftsPendingUpdate: TableInfo = TableInfo("drafts_pending_update",
            _columnsDraftsPendingUpdate, _foreignKeysDraftsPendingUpdate, _indicesDraftsPendingUpdate)
        val _existingDraftsPendingUpdate: TableInfo = read(connection, "drafts_pending_update")
        if (!_infoDraftsPendingUpdate.equals(_existingDraftsPendingUpdate)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |drafts_pending_update(com.pridetix.geocaching.intro.database.drafts.syncing.DraftPendingUpdate).
              | Expected:
              |${_infoDraftsPendingUpdate}
              | Found:
              |${_existingDraftsPendingUpdate}
              """.trimMargin())
        }
        // Checks draft_server_images: the same cascading foreign key to drafts as the device image
        // table, plus the required parentDraftRefCode.
        val _columnsDraftServerImages: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDraftServerImages.put("draftGuid", TableInfo.Column("draftGuid", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDraftServerImages.put("parentDraftRefCode", TableInfo.Column("parentDraftRefCode",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDraftServerImages.put("imageGuid", TableInfo.Column("imageGuid", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDraftServerImages.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDraftServerImages.put("description", TableInfo.Column("description", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDraftServerImages.put("url", TableInfo.Column("url", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDraftServerImages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysDraftServerImages.add(TableInfo.ForeignKey("drafts", "CASCADE", "NO ACTION",
            listOf("draftGuid"), listOf("guid")))
        val _indicesDraftServerImages: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDraftServerImages: TableInfo = TableInfo("draft_server_images",
            _columnsDraftServerImages, _foreignKeysDraftServerImages, _indicesDraftServerImages)
        val _existingDraftServerImages: TableInfo = read(connection, "draft_server_images")
        if (!_infoDraftServerImages.equals(_existingDraftServerImages)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |draft_server_images(com.pridetix.geocaching.intro.database.drafts.images.DraftServerImageEntity).
              | Expected:
              |${_infoDraftServerImages}
              | Found:
              |${_existingDraftServerImages}
              """.trimMargin())
        }
        // Checks geocache_logs. Only logReferenceCode has key position 1, and all 18 columns are
        // expected NOT NULL.
        val _columnsGeocacheLogs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsGeocacheLogs.put("logCode", TableInfo.Column("logCode", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGeocacheLogs.put("cacheRefCode", TableInfo.Column("cacheRefCode", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGeocacheLogs.put("logReferenceCode", TableInfo.Column("logReferenceCode", "TEXT", true,
            1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGeocacheLogs.put("isTextRot13", TableInfo.Column("isTextRot13", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGeocacheLogs.put("imageCount", TableInfo.Column("imageCount", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGeocacheLogs.put("logBody", TableInfo.Column("logBody", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGeocacheLogs.put("logDateUtc", TableInfo.Column("logDateUtc", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGeocacheLogs.put("logTypeID", TableInfo.Column("logTypeID", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGeocacheLogs.put("updatedLat", TableInfo.Column("updatedLat", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGeocacheLogs.put("updatedLng", TableInfo.Column("updatedLng", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGeocacheLogs.put("images", TableInfo.Column("images", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGeocacheLogs.put("usedFavoritePoint", TableInfo.Column("usedFavoritePoint", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGeocacheLogs.put("avatarUrl", TableInfo.Column("avatarUrl", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGeocacheLogs.put("guid", TableInfo.Column("guid", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGeocacheLogs.put("id", TableInfo.Column("id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGeocacheLogs.put("findCount", TableInfo.Column("findCount", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGeocacheLogs.put("referenceCode", TableInfo.Column("referenceCode", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGeocacheLogs.put("username", TableInfo.Column("username", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysGeocacheLogs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesGeocacheLogs: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoGeocacheLogs: TableInfo = TableInfo("geocache_logs", _columnsGeocacheLogs,
            _foreignKeysGeocacheLogs, _indicesGeocacheLogs)
        val _existingGeocacheLogs: TableInfo = read(connection, "geocache_logs")
        if (!_infoGeocacheLogs.equals(_existingGeocacheLogs)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |geocache_logs(com.pridetix.geocaching.intro.database.geocaches.GeocacheLogEntity).
              | Expected:
              |${_infoGeocacheLogs}
              | Found:
              |${_existingGeocacheLogs}
              """.trimMargin())
        }
        // Checks geocache_log_last_updated, a two-column table keyed on cacheRefCode.
        val _columnsGeocacheLogLastUpdated: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsGeocacheLogLastUpdated.put("cacheRefCode", TableInfo.Column("cacheRefCode", "TEXT",
            true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGeocacheLogLastUpdated.put("lastUpdated", TableInfo.Column("lastUpdated", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysGeocacheLogLastUpdated: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesGeocacheLogLastUpdated: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoGeocacheLogLastUpdated: TableInfo = TableInfo("geocache_log_last_updated",
            _columnsGeocacheLogLastUpdated, _foreignKeysGeocacheLogLastUpdated,
            _indicesGeocacheLogLastUpdated)
        val _existingGeocacheLogLastUpdated: TableInfo = read(connection, "geocache_log_last_updated")
        if (!_infoGeocacheLogLastUpdated.equals(_existingGeocacheLogLastUpdated)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |geocache_log_last_updated(com.pridetix.geocaching.intro.database.geocaches.GeocacheLogLastUpdatedEntity).
              | Expected:
              |${_infoGeocacheLogLastUpdated}
              | Found:
              |${_existingGeocacheLogLastUpdated}
              """.trimMargin())
        }
        // Checks hides. Apart from the table name, the expected shape is identical to the finds
        // check further down.
        val _columnsHides: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsHides.put("referenceCode", TableInfo.Column("referenceCode", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHides.put("ordinal", TableInfo.Column("ordinal", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysHides: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesHides: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoHides: TableInfo = TableInfo("hides", _columnsHides, _foreignKeysHides, _indicesHides)
        val _existingHides: TableInfo = read(connection, "hides")
        if (!_infoHides.equals(_existingHides)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |hides(com.pridetix.geocaching.intro.database.profile.HideRefWithOrdinal).
              | Expected:
              |${_infoHides}
              | Found:
              |${_existingHides}
              """.trimMargin())
        }
        // Checks highly_favorited: a refCode key plus the integer flag.
        val _columnsHighlyFavorited: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsHighlyFavorited.put("refCode", TableInfo.Column("refCode", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHighlyFavorited.put("isHighlyFavorited", TableInfo.Column("isHighlyFavorited",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysHighlyFavorited: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesHighlyFavorited: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoHighlyFavorited: TableInfo = TableInfo("highly_favorited", _columnsHighlyFavorited,
            _foreignKeysHighlyFavorited, _indicesHighlyFavorited)
        val _existingHighlyFavorited: TableInfo = read(connection, "highly_favorited")
        if (!_infoHighlyFavorited.equals(_existingHighlyFavorited)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |highly_favorited(com.pridetix.geocaching.intro.database.geocaches.HighlyFavoritedCaches).
              | Expected:
              |${_infoHighlyFavorited}
              | Found:
              |${_existingHighlyFavorited}
              """.trimMargin())
        }
        // Checks lite_geocaches with 26 expected columns. placedDate, the two event dates,
        // dateLastVisited, placedBy and the geotour pair are the nullable ones. No foreign keys or
        // indices are expected, because the links to this table are declared on its children.
        val _columnsLiteGeocaches: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLiteGeocaches.put("refCode", TableInfo.Column("refCode", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLiteGeocaches.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLiteGeocaches.put("difficulty", TableInfo.Column("difficulty", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLiteGeocaches.put("terrain", TableInfo.Column("terrain", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLiteGeocaches.put("favoritePoints", TableInfo.Column("favoritePoints", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLiteGeocaches.put("trackableCount", TableInfo.Column("trackableCount", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLiteGeocaches.put("placedDate", TableInfo.Column("placedDate", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLiteGeocaches.put("eventStartDate", TableInfo.Column("eventStartDate", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLiteGeocaches.put("eventEndDate", TableInfo.Column("eventEndDate", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLiteGeocaches.put("dateLastVisited", TableInfo.Column("dateLastVisited", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLiteGeocaches.put("placedBy", TableInfo.Column("placedBy", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLiteGeocaches.put("cacheType", TableInfo.Column("cacheType", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLiteGeocaches.put("containerType", TableInfo.Column("containerType", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLiteGeocaches.put("timeAdded", TableInfo.Column("timeAdded", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLiteGeocaches.put("isLocked", TableInfo.Column("isLocked", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLiteGeocaches.put("isArchived", TableInfo.Column("isArchived", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLiteGeocaches.put("isPremiumOnly", TableInfo.Column("isPremiumOnly", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLiteGeocaches.put("isAvailable", TableInfo.Column("isAvailable", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLiteGeocaches.put("isPublished", TableInfo.Column("isPublished", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLiteGeocaches.put("isHighlyFavorited", TableInfo.Column("isHighlyFavorited", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLiteGeocaches.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLiteGeocaches.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLiteGeocaches.put("owner_referenceCode", TableInfo.Column("owner_referenceCode", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLiteGeocaches.put("owner_username", TableInfo.Column("owner_username", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLiteGeocaches.put("geotour_referenceCode", TableInfo.Column("geotour_referenceCode",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLiteGeocaches.put("geotour_name", TableInfo.Column("geotour_name", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLiteGeocaches: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLiteGeocaches: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLiteGeocaches: TableInfo = TableInfo("lite_geocaches", _columnsLiteGeocaches,
            _foreignKeysLiteGeocaches, _indicesLiteGeocaches)
        val _existingLiteGeocaches: TableInfo = read(connection, "lite_geocaches")
        if (!_infoLiteGeocaches.equals(_existingLiteGeocaches)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |lite_geocaches(com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheEntity).
              | Expected:
              |${_infoLiteGeocaches}
              | Found:
              |${_existingLiteGeocaches}
              """.trimMargin())
        }
        // Checks log_images_pending_post: logGuid is the key, and logRefCode and description are
        // nullable.
        val _columnsLogImagesPendingPost: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLogImagesPendingPost.put("logGuid", TableInfo.Column("logGuid", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLogImagesPendingPost.put("logRefCode", TableInfo.Column("logRefCode", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLogImagesPendingPost.put("imageGuid", TableInfo.Column("imageGuid", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLogImagesPendingPost.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLogImagesPendingPost.put("description", TableInfo.Column("description", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLogImagesPendingPost.put("url", TableInfo.Column("url", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLogImagesPendingPost: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLogImagesPendingPost: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLogImagesPendingPost: TableInfo = TableInfo("log_images_pending_post",
            _columnsLogImagesPendingPost, _foreignKeysLogImagesPendingPost,
            _indicesLogImagesPendingPost)
        val _existingLogImagesPendingPost: TableInfo = read(connection, "log_images_pending_post")
        if (!_infoLogImagesPendingPost.equals(_existingLogImagesPendingPost)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |log_images_pending_post(com.pridetix.geocaching.intro.database.drafts.images.syncing.LogImagePendingPost).
              | Expected:
              |${_infoLogImagesPendingPost}
              | Found:
              |${_existingLogImagesPendingPost}
              """.trimMargin())
        }
        // Checks logs_pending_post. The long column name is split over two lines here but must
        // match the create statement character for character.
        val _columnsLogsPendingPost: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLogsPendingPost.put("guid", TableInfo.Column("guid", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLogsPendingPost.put("geocacheRefCode", TableInfo.Column("geocacheRefCode", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLogsPendingPost.put("hasImage", TableInfo.Column("hasImage", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLogsPendingPost.put("note", TableInfo.Column("note", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLogsPendingPost.put("dateLoggedUtc", TableInfo.Column("dateLoggedUtc", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLogsPendingPost.put("logType", TableInfo.Column("logType", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLogsPendingPost.put("favorited", TableInfo.Column("favorited", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLogsPendingPost.put("associatedDraftRefCodeForImagePatching",
            TableInfo.Column("associatedDraftRefCodeForImagePatching", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLogsPendingPost: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLogsPendingPost: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLogsPendingPost: TableInfo = TableInfo("logs_pending_post", _columnsLogsPendingPost,
            _foreignKeysLogsPendingPost, _indicesLogsPendingPost)
        val _existingLogsPendingPost: TableInfo = read(connection, "logs_pending_post")
        if (!_infoLogsPendingPost.equals(_existingLogsPendingPost)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |logs_pending_post(com.pridetix.geocaching.intro.database.drafts.syncing.LogPendingPost).
              | Expected:
              |${_infoLogsPendingPost}
              | Found:
              |${_existingLogsPendingPost}
              """.trimMargin())
        }
        // Checks profile_carousel_items. Five columns are expected nullable, including
        // openLinkExternally and digitalTreasuresCampaignId, so changing either one's nullability
        // fails here.
        val _columnsProfileCarouselItems: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsProfileCarouselItems.put("campaignId", TableInfo.Column("campaignId", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProfileCarouselItems.put("campaignType", TableInfo.Column("campaignType", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProfileCarouselItems.put("linkVisibleEndDateUtc",
            TableInfo.Column("linkVisibleEndDateUtc", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProfileCarouselItems.put("linkVisibleStartDateUtc",
            TableInfo.Column("linkVisibleStartDateUtc", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProfileCarouselItems.put("subtitleVisibleEndDateUtc",
            TableInfo.Column("subtitleVisibleEndDateUtc", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProfileCarouselItems.put("openLinkExternally", TableInfo.Column("openLinkExternally",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProfileCarouselItems.put("ordinal", TableInfo.Column("ordinal", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProfileCarouselItems.put("pageTitle", TableInfo.Column("pageTitle", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProfileCarouselItems.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProfileCarouselItems.put("relativeUrl", TableInfo.Column("relativeUrl", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProfileCarouselItems.put("digitalTreasuresCampaignId",
            TableInfo.Column("digitalTreasuresCampaignId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysProfileCarouselItems: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesProfileCarouselItems: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoProfileCarouselItems: TableInfo = TableInfo("profile_carousel_items",
            _columnsProfileCarouselItems, _foreignKeysProfileCarouselItems,
            _indicesProfileCarouselItems)
        val _existingProfileCarouselItems: TableInfo = read(connection, "profile_carousel_items")
        if (!_infoProfileCarouselItems.equals(_existingProfileCarouselItems)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |profile_carousel_items(com.pridetix.geocaching.intro.database.profile.ProfileCampaignCarouselEntity).
              | Expected:
              |${_infoProfileCarouselItems}
              | Found:
              |${_existingProfileCarouselItems}
              """.trimMargin())
        }
        // Checks queued_notification_table. It declares no foreign key itself; the links are held
        // by the two award tables that point at it.
        val _columnsQueuedNotificationTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsQueuedNotificationTable.put("timeOfInsert", TableInfo.Column("timeOfInsert", "INTEGER",
            true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQueuedNotificationTable.put("enumeratedType", TableInfo.Column("enumeratedType",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysQueuedNotificationTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesQueuedNotificationTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoQueuedNotificationTable: TableInfo = TableInfo("queued_notification_table",
            _columnsQueuedNotificationTable, _foreignKeysQueuedNotificationTable,
            _indicesQueuedNotificationTable)
        val _existingQueuedNotificationTable: TableInfo = read(connection, "queued_notification_table")
        if (!_infoQueuedNotificationTable.equals(_existingQueuedNotificationTable)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |queued_notification_table(com.pridetix.geocaching.intro.database.push.QueuedNotification).
              | Expected:
              |${_infoQueuedNotificationTable}
              | Found:
              |${_existingQueuedNotificationTable}
              """.trimMargin())
        }
        // Checks signatures. The id column record has key position 1 but no autoincrement field,
        // so the AUTOINCREMENT keyword is not part of the comparison.
        val _columnsSignatures: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSignatures.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSignatures.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSignatures.put("text", TableInfo.Column("text", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSignatures.put("isDefault", TableInfo.Column("isDefault", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSignatures: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSignatures: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSignatures: TableInfo = TableInfo("signatures", _columnsSignatures,
            _foreignKeysSignatures, _indicesSignatures)
        val _existingSignatures: TableInfo = read(connection, "signatures")
        if (!_infoSignatures.equals(_existingSignatures)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |signatures(com.pridetix.geocaching.intro.database.signatures.Signature).
              | Expected:
              |${_infoSignatures}
              | Found:
              |${_existingSignatures}
              """.trimMargin())
        }
        // Checks souvenir_award_table, whose timestamp key and foreign key mirror
        // digital_treasure_awards.
        val _columnsSouvenirAwardTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSouvenirAwardTable.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSouvenirAwardTable.put("souvenirID", TableInfo.Column("souvenirID", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSouvenirAwardTable.put("imageURL", TableInfo.Column("imageURL", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSouvenirAwardTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysSouvenirAwardTable.add(TableInfo.ForeignKey("queued_notification_table", "CASCADE",
            "NO ACTION", listOf("timestamp"), listOf("timeOfInsert")))
        val _indicesSouvenirAwardTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSouvenirAwardTable: TableInfo = TableInfo("souvenir_award_table",
            _columnsSouvenirAwardTable, _foreignKeysSouvenirAwardTable, _indicesSouvenirAwardTable)
        val _existingSouvenirAwardTable: TableInfo = read(connection, "souvenir_award_table")
        if (!_infoSouvenirAwardTable.equals(_existingSouvenirAwardTable)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |souvenir_award_table(com.pridetix.geocaching.intro.database.push.SouvenirAward).
              | Expected:
              |${_infoSouvenirAwardTable}
              | Found:
              |${_existingSouvenirAwardTable}
              """.trimMargin())
        }
        // Checks souvenirs: an integer id key, with discoveredUtc and imagePath nullable.
        val _columnsSouvenirs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSouvenirs.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSouvenirs.put("discoveredUtc", TableInfo.Column("discoveredUtc", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSouvenirs.put("imagePath", TableInfo.Column("imagePath", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSouvenirs.put("guid", TableInfo.Column("guid", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSouvenirs.put("thumbPath", TableInfo.Column("thumbPath", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSouvenirs.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSouvenirs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSouvenirs: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSouvenirs: TableInfo = TableInfo("souvenirs", _columnsSouvenirs, _foreignKeysSouvenirs,
            _indicesSouvenirs)
        val _existingSouvenirs: TableInfo = read(connection, "souvenirs")
        if (!_infoSouvenirs.equals(_existingSouvenirs)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |souvenirs(com.pridetix.geocaching.intro.database.profile.souvenirs.SouvenirItem).
              | Expected:
              |${_infoSouvenirs}
              | Found:
              |${_existingSouvenirs}
              """.trimMargin())
        }
        // Checks hide_adventures against the spelling isComplete. A database whose table uses the
        // adventures spelling isCompleted fails here.
        val _columnsHideAdventures: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsHideAdventures.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHideAdventures.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHideAdventures.put("deeplink", TableInfo.Column("deeplink", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHideAdventures.put("publishedDate", TableInfo.Column("publishedDate", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHideAdventures.put("ratingsAverage", TableInfo.Column("ratingsAverage", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHideAdventures.put("ratingsTotalCount", TableInfo.Column("ratingsTotalCount", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHideAdventures.put("isOwned", TableInfo.Column("isOwned", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHideAdventures.put("isComplete", TableInfo.Column("isComplete", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHideAdventures.put("stagesTotalCount", TableInfo.Column("stagesTotalCount", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHideAdventures.put("ordinal", TableInfo.Column("ordinal", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHideAdventures.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHideAdventures.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysHideAdventures: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesHideAdventures: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoHideAdventures: TableInfo = TableInfo("hide_adventures", _columnsHideAdventures,
            _foreignKeysHideAdventures, _indicesHideAdventures)
        val _existingHideAdventures: TableInfo = read(connection, "hide_adventures")
        if (!_infoHideAdventures.equals(_existingHideAdventures)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |hide_adventures(com.pridetix.geocaching.intro.database.profile.UserAdventure).
              | Expected:
              |${_infoHideAdventures}
              | Found:
              |${_existingHideAdventures}
              """.trimMargin())
        }
        // Checks finds: a referenceCode key and an integer ordinal.
        val _columnsFinds: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFinds.put("referenceCode", TableInfo.Column("referenceCode", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFinds.put("ordinal", TableInfo.Column("ordinal", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFinds: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFinds: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFinds: TableInfo = TableInfo("finds", _columnsFinds, _foreignKeysFinds, _indicesFinds)
        val _existingFinds: TableInfo = read(connection, "finds")
        if (!_infoFinds.equals(_existingFinds)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |finds(com.pridetix.geocaching.intro.database.profile.UserFinds).
              | Expected:
              |${_infoFinds}
              | Found:
              |${_existingFinds}
              """.trimMargin())
        }
        // Checks geocache_user_data, including its cascading foreign key to
        // lite_geocaches.refCode. Five of its eight columns are expected nullable.
        val _columnsGeocacheUserData: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsGeocacheUserData.put("geocacheRefCode", TableInfo.Column("geocacheRefCode", "TEXT", true,
            1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGeocacheUserData.put("foundDate", TableInfo.Column("foundDate", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGeocacheUserData.put("dnfDate", TableInfo.Column("dnfDate", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGeocacheUserData.put("willAttendDate", TableInfo.Column("willAttendDate", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGeocacheUserData.put("favorited", TableInfo.Column("favorited", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGeocacheUserData.put("isUnlocked", TableInfo.Column("isUnlocked", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGeocacheUserData.put("latitude", TableInfo.Column("latitude", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGeocacheUserData.put("longitude", TableInfo.Column("longitude", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysGeocacheUserData: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysGeocacheUserData.add(TableInfo.ForeignKey("lite_geocaches", "CASCADE", "NO ACTION",
            listOf("geocacheRefCode"), listOf("refCode")))
        val _indicesGeocacheUserData: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoGeocacheUserData: TableInfo = TableInfo("geocache_user_data", _columnsGeocacheUserData,
            _foreignKeysGeocacheUserData, _indicesGeocacheUserData)
        val _existingGeocacheUserData: TableInfo = read(connection, "geocache_user_data")
        if (!_infoGeocacheUserData.equals(_existingGeocacheUserData)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |geocache_user_data(com.pridetix.geocaching.intro.database.geocaches.UserGeocacheDataEntity).
              | Expected:
              |${_infoGeocacheUserData}
              | Found:
              |${_existingGeocacheUserData}
              """.trimMargin())
        }
        // Checks user_milestones. rank is added last yet holds key position 1; map order does not
        // affect the comparison.
        val _columnsUserMilestones: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUserMilestones.put("geocacheCode", TableInfo.Column("geocacheCode", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserMilestones.put("geocacheFoundDateUtc",
            TableInfo.Column("geocacheFoundDateUtc", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserMilestones.put("geocacheTypeId", TableInfo.Column("geocacheTypeId", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserMilestones.put("ianaTimezoneId", TableInfo.Column("ianaTimezoneId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserMilestones.put("isArchived", TableInfo.Column("isArchived", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserMilestones.put("isAvailable", TableInfo.Column("isAvailable", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserMilestones.put("logTypeId", TableInfo.Column("logTypeId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserMilestones.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserMilestones.put("rank", TableInfo.Column("rank", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUserMilestones: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUserMilestones: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUserMilestones: TableInfo = TableInfo("user_milestones", _columnsUserMilestones,
            _foreignKeysUserMilestones, _indicesUserMilestones)
        val _existingUserMilestones: TableInfo = read(connection, "user_milestones")
        if (!_infoUserMilestones.equals(_existingUserMilestones)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |user_milestones(com.pridetix.geocaching.intro.database.profile.UserMilestoneEntity).
              | Expected:
              |${_infoUserMilestones}
              | Found:
              |${_existingUserMilestones}
              """.trimMargin())
        }
        // Checks vectorMapPoint with id at key position 1 and refCode and listRef nullable. No
        // index on listRef is expected here.
        val _columnsVectorMapPoint: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsVectorMapPoint.put("refCode", TableInfo.Column("refCode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVectorMapPoint.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVectorMapPoint.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVectorMapPoint.put("listRef", TableInfo.Column("listRef", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVectorMapPoint.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVectorMapPoint: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesVectorMapPoint: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoVectorMapPoint: TableInfo = TableInfo("vectorMapPoint", _columnsVectorMapPoint,
            _foreignKeysVectorMapPoint, _indicesVectorMapPoint)
        val _existingVectorMapPoint: TableInfo = read(connection, "vectorMapPoint")
        if (!_infoVectorMapPoint.equals(_existingVectorMapPoint)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |vectorMapPoint(com.pridetix.geocaching.intro.database.repo.VectorMapPointEntity).
              | Expected:
              |${_infoVectorMapPoint}
              | Found:
              |${_existingVectorMapPoint}
              """.trimMargin())
        }
        // Checks VectorMapTileMeta, including its non-unique listRef index.
        val _columnsVectorMapTileMeta: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsVectorMapTileMeta.put("listRef", TableInfo.Column("listRef", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVectorMapTileMeta.put("mapFileName", TableInfo.Column("mapFileName", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVectorMapTileMeta.put("tileType", TableInfo.Column("tileType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVectorMapTileMeta.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVectorMapTileMeta: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesVectorMapTileMeta: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesVectorMapTileMeta.add(TableInfo.Index("index_VectorMapTileMeta_listRef", false,
            listOf("listRef"), listOf("ASC")))
        val _infoVectorMapTileMeta: TableInfo = TableInfo("VectorMapTileMeta", _columnsVectorMapTileMeta,
            _foreignKeysVectorMapTileMeta, _indicesVectorMapTileMeta)
        val _existingVectorMapTileMeta: TableInfo = read(connection, "VectorMapTileMeta")
        if (!_infoVectorMapTileMeta.equals(_existingVectorMapTileMeta)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |VectorMapTileMeta(com.pridetix.geocaching.intro.database.repo.VectorMapTileMeta).
              | Expected:
              |${_infoVectorMapTileMeta}
              | Found:
              |${_existingVectorMapTileMeta}
              """.trimMargin())
        }
        // Reached only when every checked table matched its expected shape.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Deletes rows from the listed tables while keeping the tables and their indexes in place.
   */
  override fun clearAllTables() {
    // true tells performClear that the schema has foreign keys; ten tables refer to drafts,
    // queued_notification_table, lite_geocaches or a parent campaign table. The list names all 35 entity tables, the same
    // set as createAllTables, dropAllTables and createInvalidationTracker, and these lists must
    // stay in step. room_master_table is not listed, so the identity hash survives a clear.
    super.performClear(true, "adventures", "digital_treasure_awards", "draft_device_images",
        "drafts", "draft_images_pending_create", "draft_images_pending_delete",
        "drafts_pending_create", "drafts_pending_delete", "drafts_pending_update",
        "draft_server_images", "geocache_logs", "geocache_log_last_updated", "hides",
        "highly_favorited", "lite_geocaches", "log_images_pending_post", "logs_pending_post",
        "profile_carousel_items", "queued_notification_table", "signatures",
        "souvenir_award_table", "souvenirs", "hide_adventures", "finds", "geocache_user_data",
        "user_milestones", "vectorMapPoint", "VectorMapTileMeta",
        "user_digital_treasure_filter_preferences", "digital_treasure_campaigns", "digital_treasure_campaign_levels", "digital_treasure_campaign_sets", "digital_treasures", "marketing_campaigns", "geocache_digital_treasures")
  }

  /**
   * Maps each DAO interface class to the converter classes its implementation reports, keyed by
   * the declared interface rather than the implementation. Room uses the map to check that
   * converters these DAOs need were supplied. A new map is built on each call.
   */
  override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Keyed by ProfileDao because that is the type campaignCarouselDao returns; the value comes
    // from a call on the implementation class.
    _typeConvertersMap.put(ProfileDao::class, CampaignCarouselDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DraftDao::class, DraftsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DraftSyncDao::class, DraftPendingCreateDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PendingDraftDao::class, PendingDraftUpdateDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DraftUploadDao::class, DraftPendingDeleteDao_Impl.getRequiredConverters())
    // This implementation reports its list through getDependencies, and the map treats the result
    // like every other entry.
    _typeConvertersMap.put(RepoMarker::class, VectorMapPointDaoImpl.getDependencies())
    _typeConvertersMap.put(DraftImageDao::class, DraftDeviceImageDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DraftImageQueries::class, DraftServerImageDao_Impl.getRequiredConverters())
    // The three DaoImpl classes without an underscore report through requiredConverters instead of
    // getRequiredConverters.
    _typeConvertersMap.put(ImageSyncDao::class, DraftImagePendingCreateDaoImpl.requiredConverters())
    _typeConvertersMap.put(ImageUploadDao::class, DraftImagePendingDeleteDaoImpl.requiredConverters())
    _typeConvertersMap.put(DraftSyncRecordDao::class, LogPendingPostDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ImageSyncRecordDao::class, LogImagePendingPostDaoImpl.requiredConverters())
    _typeConvertersMap.put(LiteGeocacheDao::class, LiteGeocacheDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(GeocacheWriteDao::class, GeocacheUserDataDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ProfileListDao::class, UserMilestonesDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(GeocacheLogDao::class, GeocacheLogDao_Impl.getRequiredTypeConverters())
    _typeConvertersMap.put(GeocacheByCodeDao::class,
        GeocacheLogLastUpdatedDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PushSettingsDao::class, SouvenirAwardDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PushRecordDao::class, DigitalTreasureAwardDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PendingPushDao::class, NotificationQueueingDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AdventuresDao::class, AdventuresDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(HidesDao::class, HidesDao_Impl.getMigrations())
    _typeConvertersMap.put(FindsDao::class, FindsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UserAdventuresDao::class, UserAdventuresDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SouvenirsDao::class, SouvenirsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CodeEntryStore::class, VectorMapTileMetaDaoImpl.getDependencies())
    _typeConvertersMap.put(HighlyFavoritedDao::class, HighlyFavoritedDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SignatureDao::class, SignatureDaoImpl.getDependencies())
    // The mutable map is returned as a read-only Map, so callers cannot add entries through that
    // type.
    return _typeConvertersMap
  }

  /**
   * Returns a one-element set on each call. Its class is also the key createAutoMigrations reads
   * from autoMigrationSpecs, so renaming the spec class means changing both places.
   */
  override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    _autoMigrationSpecsSet.add(Migrations.AppDatabase.NoOpCallback::class)
    return _autoMigrationSpecsSet
  }

  /**
   * Builds a new list on each call holding seven migration objects in the order added. Six are
   * created with no arguments.
   */
  override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    _autoMigrations.add(Migration7To8())
    _autoMigrations.add(Migration8To9())
    _autoMigrations.add(Migration12To13())
    _autoMigrations.add(Migration19To20())
    _autoMigrations.add(Migration20To21())
    _autoMigrations.add(Migration21To22())
    // This is the only step that takes a spec. getValue throws NoSuchElementException if
    // Migrations.AppDatabase.NoOpCallback is missing from the map, so building the migration list
    // fails.
    _autoMigrations.add(Migration22To23(autoMigrationSpecs.getValue(Migrations.AppDatabase.NoOpCallback::class)))
    return _autoMigrations
  }

  /**
   * Each property getter reads the holder's value, so the first read builds the DAO and every
   * later read returns that same object. There is no backing field beyond the Lazy itself.
   */
  override val campaignCarouselDao: ProfileDao get() = _campaignCarouselDao.value

  override val draftDao: DraftDao get() = _draftsDao.value

  override val draftPendingCreateDao: DraftSyncDao get() = _draftPendingCreateDao.value

  /**
   * Getter draftPendingUpdateDao reads the holder _pendingDraftUpdateDao; the two names put
   * Pending and Update in different places.
   */
  override val draftPendingUpdateDao: PendingDraftDao get() = _pendingDraftUpdateDao.value

  override val draftPendingDeleteDao: DraftUploadDao get() = _draftPendingDeleteDao.value

  override val vectorMapPointDao: RepoMarker get() = _repoMarkerDao.value

  override val draftDeviceImageDao: DraftImageDao get() = _draftDeviceImageDao.value

  override val draftServerImageDao: DraftImageQueries get() = _draftServerImageDao.value

  override val draftImagePendingCreateDao: ImageSyncDao get() = _draftImagePendingCreateDao.value

  override val draftImagePendingDeleteDao: ImageUploadDao get() = _draftImagePendingDeleteDao.value

  override val logPendingPostDao: DraftSyncRecordDao get() = _logPendingPostDao.value

  /**
   * Returns the holder named _imageSyncRecordDao; the getter name and the holder name differ.
   */
  override val logImagePendingPostDao: ImageSyncRecordDao get() = _imageSyncRecordDao.value

  override val liteGeocacheDao: LiteGeocacheDao get() = _liteGeocacheDao.value

  override val geocacheUserDataDao: GeocacheWriteDao get() = _geocacheUserDataDao.value

  override val userMilestonesDao: ProfileListDao get() = _userMilestonesDao.value

  override val geocacheLogDao: GeocacheLogDao get() = _geocacheLogDao.value

  override val geocacheLogLastUpdatedDao: GeocacheByCodeDao get() = _geocacheLogLastUpdatedDao.value

  override val souvenirAwardDao: PushSettingsDao get() = _souvenirAwardDao.value

  override val digitalTreasureAwardDao: PushRecordDao get() = _digitalTreasureAwardDao.value

  override val notificationQueueingDao: PendingPushDao get() = _notificationQueueingDao.value

  override val adventuresDao: AdventuresDao get() = _adventuresDao.value

  override val hidesDao: HidesDao get() = _hidesDao.value

  override val findsDao: FindsDao get() = _findsDao.value

  override val userAdventuresDao: UserAdventuresDao get() = _userAdventuresDao.value

  override val souvenirsDao: SouvenirsDao get() = _souvenirsDao.value

  override val vectorMapTileMetaDao: CodeEntryStore get() = _vectorMapTileMetaDao.value

  override val highlyFavoritedDao: HighlyFavoritedDao get() = _highlyFavoritedDao.value

  override val signatureDao: SignatureDao get() = _signatureDao.value

  /**
   * The campaign-family DAOs are exposed through override functions rather than properties. Each
   * call returns the cached instance, widened from its implementation type to the interface named
   * in the return type.
   */
  override fun digitalTreasureCampaignDao(): DigitalTreasureCampaignDao = _digitalTreasureCampaignDao.value

  /**
   * Returns the holder built as DigitalTreasureLevelDaoImpl, whose class name lacks the Campaign
   * part of the interface name.
   */
  override fun digitalTreasureCampaignLevelDao(): DigitalTreasureCampaignLevelDao = _digitalTreasureCampaignLevelDao.value

  override fun digitalTreasureCampaignSetDao(): DigitalTreasureCampaignSetDao = _digitalTreasureCampaignSetDao.value

  override fun digitalTreasureDao(): DigitalTreasureDao = _digitalTreasureDao.value

  override fun geocacheDigitalTreasureDao(): GeocacheDigitalTreasureDao = _geocacheDigitalTreasureDao.value

  override fun marketingCampaignDao(): MarketingCampaignDao = _marketingCampaignDao.value

  /**
   * The function name uses Preference while the interface and holder use Pref; callers must use
   * the function name as declared here.
   */
  override fun userDigitalTreasureFilterPreferenceDao(): UserDigitalTreasureFilterPrefDao = _userDigitalTreasureFilterPrefDao.value

  /**
   * The shadow table and view maps are empty because no FTS tables or views are declared.
   * Observers can only watch tables named in this list, and it must hold the same 35 names as the
   * create, drop and clear lists.
   */
  override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "adventures",
        "digital_treasure_awards", "draft_device_images", "drafts", "draft_images_pending_create",
        "draft_images_pending_delete", "drafts_pending_create", "drafts_pending_delete",
        "drafts_pending_update", "draft_server_images", "geocache_logs",
        "geocache_log_last_updated", "hides", "highly_favorited", "lite_geocaches",
        "log_images_pending_post", "logs_pending_post", "profile_carousel_items",
        "queued_notification_table", "signatures", "souvenir_award_table", "souvenirs",
        "hide_adventures", "finds", "geocache_user_data", "user_milestones", "vectorMapPoint",
        "VectorMapTileMeta", "user_digital_treasure_filter_preferences", "digital_treasure_campaigns", "digital_treasure_campaign_levels", "digital_treasure_campaign_sets", "digital_treasures", "marketing_campaigns", "geocache_digital_treasures")
  }
}
