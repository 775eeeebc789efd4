/*
 * Stores and reads liteGeocache rows for the map and merges them with adventures. Reads return
 * rows by refCode or by destinationId, and getAllMapItems turns one destination's caches into map
 * pins with their highly favorited flag set, then appends every stored adventure. Writes take one
 * of two paths. replaceAllMapItems clears adventures and inserts each search-result cache with an
 * insert that skips existing rows. upsertCache and upsertCaches insert a row or, when the refCode
 * already exists, overwrite every column except destinationId, and both cache-writing routes then
 * write the caller's found, DNF, coordinate and favorite data through updateCacheFields.
 */
package com.pridetix.geocaching.intro.database.geocaches

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.map.pins.MapItem
import app.map.pins.Pinnable
import com.pridetix.geocaching.intro.database.BaseDao
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.database.adventures.AdventuresDao
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheSearchModel
import com.pridetix.geocaching.intro.network.api.geocaches.LiteGeocache
import com.pridetix.geocaching.intro.util.parseUtcDateTime

/**
 * Room DAO for liteGeocache rows keyed by refCode. Each row is tagged with the destinationId it
 * was first inserted under, and several writes also touch geocacheUserDataDao and adventuresDao.
 */
@Dao
abstract class LiteGeocacheDao : BaseDao<LiteGeocacheEntity>() {
    /**
     * Builds the pin list for one destination. Caches come first, in the order
     * getGeocachesForAdventure returns them, followed by all adventures from dao.getAll(), which
     * takes no destinationId and so is not filtered by it. A destination with no caches yields
     * only the adventures.
     */
    open suspend fun getAllMapItems(
        dao: AdventuresDao,
        destinationId: Long
    ): List<Pinnable> {
        val cacheItems = mutableListOf<Pinnable>()
        // The ref codes are loaded once into a set, so each cache's check is a set lookup rather
        // than a query per cache.
        val highlyFavorited = GeoDatabase.getInstance().highlyFavoritedDao.getRefCodes().toSet()
        val geocaches = getGeocachesForAdventure(destinationId)
        geocaches.forEach {
            val cacheItem = MapItem.Cache(it)
            // isHighlyFavorited is set from the stored highly favorited ref codes.
            cacheItem.data.liteGeocache.state.isHighlyFavorited =
                highlyFavorited.contains(cacheItem.data.liteGeocache.refCode)
            cacheItems.add(cacheItem)
        }

        val adventures = dao.getAll()
        cacheItems.addAll(adventures.map {
            MapItem.Adventure(it)
        })
        // toList builds a new read-only list, so callers cannot add to the mutable builder list.
        val toList = cacheItems.toList()
        return toList
    }

    /**
     * Number of rows whose destinationId equals id, or zero when none were stored under it.
     */
    @Query("SELECT COUNT(*) from liteGeocache WHERE destinationId = :id")
    abstract suspend fun countGeocachesById(id: Long): Int

    /**
     * Returns the raw entity, or null when no row has this refCode.
     */
    @Query("SELECT * FROM liteGeocache WHERE refCode = :code")
    abstract suspend fun getCacheEntityByCode(code: String):LiteGeocacheEntity?

    @Query("SELECT * FROM liteGeocache WHERE destinationId = :adventureId")
    abstract suspend fun getGeocachesForAdventure(adventureId: Long): List<LiteGeocacheData>

    /**
     * Same lookup as getCacheEntityByCode but mapped to LiteGeocacheData, and null for an unknown
     * code.
     */
    @Query("SELECT * FROM liteGeocache WHERE refCode = :code")
    abstract suspend fun getGeocacheByCode(code: String): LiteGeocacheData?

    @Query("SELECT * FROM liteGeocache WHERE refCode IN (:codes)")
    abstract suspend fun getGeocachesByCodes(codes: List<String>): List<LiteGeocacheData>

    /**
     * Writes the caller's own data (found and DNF dates, corrected coordinates, favorite and watch
     * flags) into geocacheUserDataDao under referenceCode. Dates are UTC strings turned into epoch
     * millis; an absent or unparseable date is stored as null.
     */
    private suspend fun updateCacheFields(
        database: GeoDatabase,
        geocache: LiteGeocache
    ) {
        // Only referenceCode identifies the user-data row, since no destinationId is passed; the
        // third value is always null here.
        database.geocacheUserDataDao.upsertGeocache(geocache.referenceCode,
            geocache.callerSpecific.found?.let {
                val parsedDate = it.parseUtcDateTime()
                parsedDate?.time
            },
            geocache.callerSpecific.dnf?.let {
                val parsedDate = it.parseUtcDateTime()
                parsedDate?.time
            },
            null,
            geocache.callerSpecific.userCorrectedCoordinates?.latitude,
            geocache.callerSpecific.userCorrectedCoordinates?.longitude,
            geocache.callerSpecific.isUnlocked,
            geocache.callerSpecific.favorited)
    }
    /**
     * Works in this order: every stored adventure is deleted, each search cache is written, then
     * model.adventures are inserted, so the adventures table ends holding only this model's
     * adventures. Cache rows are never deleted here. A refCode already present keeps its existing
     * columns, destinationId included, because insertCacheRow does nothing on conflict, while its
     * user data is still rewritten.
     */
    open suspend fun replaceAllMapItems(database: GeoDatabase, model: GeocacheSearchModel,
                                   destinationId: Long
    ) {
        countGeocachesById(destinationId)
        database.adventuresDao.deleteAll()
        model.geocaches.forEach { geocache ->
            replaceCache(geocache, destinationId, database)
        }
        database.adventuresDao.insertAdventures(model.adventures)

    }

    /**
     * Writes one search result with the raw insert, turning each UTC date string into epoch
     * millis. placedDate must parse: a null parse result makes the !! throw NullPointerException,
     * which aborts the whole replaceAllMapItems loop. The event and last-visited dates simply
     * become null when absent or unparseable. The comparison with true stores false whenever
     * isHighlyFavorited returns anything but true.
     */
    private suspend fun replaceCache(geocache: LiteGeocache, destinationId: Long, database: GeoDatabase) {
        insertCacheRow(geocache.referenceCode,
            geocache.name,
            geocache.difficulty,
            geocache.terrain,
            geocache.favoritePoints,
            geocache.trackableCount,
            geocache.placedDate.parseUtcDateTime()!!.time,
            geocache.eventStartDateUtc?.parseUtcDateTime()?.time,
            geocache.eventEndDateUtc?.parseUtcDateTime()?.time,
            geocache.dateLastVisited?.parseUtcDateTime()?.time,
            geocache.placedBy,
            CacheType.fromId(geocache.typeId),
            CacheSize.fromId(geocache.containerTypeId),
            geocache.state.isLocked,
            geocache.state.isArchived,
            geocache.state.isPremiumOnly,
            geocache.state.isAvailable,
            geocache.state.isPublished,
            database.highlyFavoritedDao.isHighlyFavorited(geocache.referenceCode) == true,
            geocache.postedCoordinates.latitude,
            geocache.postedCoordinates.longitude,
            geocache.owner.referenceCode,
            geocache.owner.username,
            geocache.geoTourInfo?.referenceCode,
            geocache.geoTourInfo?.name,
            destinationId)
        // User data is written after the cache row whether or not the insert was skipped, so found
        // and favorite state stays current even for rows kept from an earlier write.
        updateCacheFields(database, geocache)
    }
    /**
     * Converts with toEntity, which tags a new row with destinationId, then inserts or updates it;
     * an existing row is overwritten but keeps its original destinationId. Unlike replaceCache,
     * isHighlyFavorited here is whatever toEntity put on the entity.
     */
    suspend fun upsertCache(geocache: LiteGeocache, destinationId: Long, database: GeoDatabase) {
        val cacheEntity = geocache.toEntity(destinationId)
        upsertCacheEntity(cacheEntity)
        updateCacheFields(database, geocache)
    }
    /**
     * Insert-then-update upsert. Example: a refCode already stored under destination 5 arrives in
     * an entity tagged 9. insertCache returns -1, updateCacheRow rewrites all the other columns,
     * and the row stays under 5. A new refCode gets its rowid back and no update runs.
     */
    open suspend fun upsertCacheEntity(cacheEntity: LiteGeocacheEntity) {
        val rowId = this.insertCache(cacheEntity)
        // The insert was ignored because the row already exists, so update it instead
        if(rowId == -1L) {
            updateCacheRow(
                cacheEntity.refCode,
                cacheEntity.name,
                cacheEntity.difficulty,
                cacheEntity.terrain,
                cacheEntity.favoritePoints,
                cacheEntity.trackableCount,
                cacheEntity.placedDate,
                cacheEntity.eventStartDate,
                cacheEntity.eventEndDate,
                cacheEntity.dateLastVisited,
                cacheEntity.placedBy,
                cacheEntity.cacheType,
                cacheEntity.containerType,
                cacheEntity.state.isLocked,
                cacheEntity.state.isArchived,
                cacheEntity.state.isPremiumOnly,
                cacheEntity.state.isAvailable,
                cacheEntity.state.isPublished,
                cacheEntity.state.isHighlyFavorited,
                cacheEntity.postedCoordinates.latitude,
                cacheEntity.postedCoordinates.longitude,
                cacheEntity.owner.referenceCode,
                cacheEntity.owner.username,
                cacheEntity.geotourInfo?.referenceCode,
                cacheEntity.geotourInfo?.name
            )
        }
    }
    /**
     * With IGNORE, Room returns the new rowid, or -1 when the refCode conflicts and nothing is
     * written; upsertCacheEntity branches on that -1.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insertCache(cacheEntity: LiteGeocacheEntity): Long

    @Query("UPDATE liteGeocache SET " +
            "name = :name, " +
            "difficulty = :difficulty, " +
            "terrain = :terrain, " +
            "favoritePoints = :favoritePoints, " +
            "trackableCount = :trackableCount, " +
            "placedDate = :placedDate, " +
            "eventStartDate = :eventStartDate, " +
            "eventEndDate = :eventEndDate, " +
            "dateLastVisited = :dateLastVisited, " +
            "placedBy = :placedBy, " +
            "cacheType = :cacheType, " +
            "containerType = :containerType, " +
            "isLocked = :isLocked, " +
            "isArchived = :isArchived, " +
            "isPremiumOnly = :isPremiumOnly, " +
            "isAvailable = :isAvailable, " +
            "isPublished = :isPublished, " +
            "isHighlyFavorited = :isHighlyFavorited, " +
            "latitude = :latitude, " +
            "longitude = :longitude, " +
            "owner_referenceCode = :ownerRefCode, " +
            "owner_username = :ownerUsername, " +
            "geoTourRefCode = :geoTourRefCode, " +
            "geoTourName = :geoTourName " +
            "WHERE refCode = :refCode")
    /**
     * Not a suspend function, so the update runs synchronously on the calling thread. A refCode
     * with no row updates nothing and raises no error.
     */
    abstract fun updateCacheRow(refCode: String,
                                name: String,
                                difficulty: Float,
                                terrain: Float,
                                favoritePoints: Int,
                                trackableCount: Int,
                                placedDate: Long?,
                                eventStartDate: Long?,
                                eventEndDate: Long?,
                                dateLastVisited: Long?,
                                placedBy: String?,
                                cacheType: CacheType,
                                containerType: CacheSize,
                                isLocked: Boolean,
                                isArchived: Boolean,
                                isPremiumOnly: Boolean,
                                isAvailable: Boolean,
                                isPublished: Boolean,
                                isHighlyFavorited: Boolean,
                                latitude: Double,
                                longitude: Double,
                                ownerRefCode: String,
                                ownerUsername: String,
                                geoTourRefCode: String?,
                                geoTourName: String? // destinationId not updated
    )
    /**
     * Uses SQLite's ON CONFLICT (refCode) DO NOTHING clause, so an existing refCode leaves its row
     * untouched, destinationId included. The clause requires refCode to be a primary key or to
     * carry a unique index.
     */
    @Query("INSERT INTO liteGeocache (refCode, " +
            "name, " +
            "difficulty, " +
            "terrain, " +
            "favoritePoints, " +
            "trackableCount, " +
            "placedDate, " +
            "eventStartDate, " +
            "eventEndDate, " +
            "dateLastVisited, " +
            "placedBy, " +
            "cacheType, " +
            "containerType, " +
            "isLocked, " +
            "isArchived, " +
            "isPremiumOnly, " +
            "isAvailable, " +
            "isPublished, " +
            "isHighlyFavorited, " +
            "latitude, " +
            "longitude, " +
            "owner_referenceCode, " +
            "owner_username, " +
            "geoTourRefCode, " +
            "geoTourName, " +
            "destinationId) " +
            "VALUES (:refCode, " +
            ":name, " +
            ":difficulty, " +
            ":terrain, " +
            ":favoritePoints," +
            ":trackableCount, " +
            ":placedDate, " +
            ":eventStartDate, " +
            ":eventEndDate, " +
            ":dateLastVisited, " +
            ":placedBy," +
            ":cacheType, " +
            ":containerType, " +
            ":isLocked, " +
            ":isArchived, " +
            ":isPremiumOnly, " +
            ":isAvailable, " +
            ":isPublished, " +
            ":isHighlyFavorited, " +
            ":latitude, " +
            ":longitude, " +
            ":ownerRefCode, " +
            ":ownerUsername, " +
            ":geoTourRefCode, " +
            ":geoTourName, " +
            ":destinationId) ON CONFLICT (refCode) DO NOTHING")
    abstract suspend fun insertCacheRow(refCode: String,
                                        name: String,
                                        difficulty: Float,
                                        terrain: Float,
                                        favoritePoints: Int,
                                        trackableCount: Int,
                                        placedDate: Long?,
                                        eventStartDate: Long?,
                                        eventEndDate: Long?,
                                        dateLastVisited: Long?,
                                        placedBy: String?,
                                        cacheType: CacheType,
                                        containerType: CacheSize,
                                        isLocked: Boolean,
                                        isArchived: Boolean,
                                        isPremiumOnly: Boolean,
                                        isAvailable: Boolean,
                                        isPublished: Boolean,
                                        isHighlyFavorited: Boolean,
                                        latitude: Double,
                                        longitude: Double,
                                        ownerRefCode: String,
                                        ownerUsername: String,
                                        geoTourRefCode: String?,
                                        geoTourName: String?,
                                        destinationId: Long
    ): Long

    /**
     * Upserts one entity at a time in list order. If the same refCode appears twice, the first is
     * inserted and the second overwrites it through updateCacheRow. An empty list writes nothing.
     */
    open suspend fun upsertCaches(caches: List<LiteGeocacheEntity>) {
        caches.forEach {
            upsertCacheEntity(it)
        }

    }
}
