/*
 * Stores the profile carousel items in profile_carousel_items and reads them back. Insert, update
 * and delete go through entity adapters inside write transactions. countProfiles and getProfiles
 * read on a read-only connection. getProfiles has no ORDER BY, so items come back in the order
 * SQLite yields them. It decodes each row into a ProfileCampaignCarouselEntity by hand.
 */
package com.pridetix.geocaching.intro.database.profile

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import kotlin.reflect.KClass

/**
 * Room's implementation of [ProfileDao], the profile carousel items in profile_carousel_items.
 */
public class CampaignCarouselDao_Impl(
  private val __db: RoomDatabase,
) : ProfileDao() {
  private val __insertAdapterOfProfileCampaignCarouselEntity = CampaignCarouselInsertAdapter()

  private val __deleteAdapterOfProfileCampaignCarouselEntity = CampaignCarouselDeleteAdapter()

  private val __updateAdapterOfProfileCampaignCarouselEntity = CampaignCarouselUpdateAdapter()

  /**
   * Returns the rowid of the inserted row.
   */
  public override suspend fun insert(item: ProfileCampaignCarouselEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfProfileCampaignCarouselEntity.insertAndReturnId(_connection, item)
  }

  /**
   * The adapter's changed-row count is dropped, here and in delete.
   */
  public override suspend fun update(item: ProfileCampaignCarouselEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfProfileCampaignCarouselEntity.handle(_connection, item)
  }

  public override suspend fun delete(item: ProfileCampaignCarouselEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfProfileCampaignCarouselEntity.handle(_connection, item)
  }

  /**
   * COUNT(*) always yields one row. The 0 fallback covers only a step that returns no row.
   */
  public override suspend fun countProfiles(): Int = performSuspending(__db, true, false) { _connection ->
    _connection.prepare("SELECT COUNT(*) FROM profile_carousel_items").use { _stmt ->
      if (_stmt.step()) _stmt.getLong(0).toInt() else 0
    }
  }

  public override suspend fun getProfiles(): List<ProfileCampaignCarouselEntity> = performSuspending(__db, true, false) { _connection ->
    _connection.prepare("SELECT * FROM profile_carousel_items").use { _stmt ->
      val _columnIndexOfCampaignId: Int = getColumnIndexOrThrow(_stmt, "campaignId")
      // Indices are resolved by column name once, before the loop. A missing column throws, and no
      // item is returned.
      val _columnIndexOfCampaignType: Int = getColumnIndexOrThrow(_stmt, "campaignType")
      val _columnIndexOfLinkVisibleEndDateUtc: Int = getColumnIndexOrThrow(_stmt, "linkVisibleEndDateUtc")
      val _columnIndexOfLinkVisibleStartDateUtc: Int = getColumnIndexOrThrow(_stmt, "linkVisibleStartDateUtc")
      val _columnIndexOfSubtitleVisibleEndDateUtc: Int = getColumnIndexOrThrow(_stmt, "subtitleVisibleEndDateUtc")
      val _columnIndexOfOpenLinkExternally: Int = getColumnIndexOrThrow(_stmt, "openLinkExternally")
      val _columnIndexOfOrdinal: Int = getColumnIndexOrThrow(_stmt, "ordinal")
      val _columnIndexOfPageTitle: Int = getColumnIndexOrThrow(_stmt, "pageTitle")
      val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
      val _columnIndexOfRelativeUrl: Int = getColumnIndexOrThrow(_stmt, "relativeUrl")
      val _columnIndexOfDigitalTreasuresCampaignId: Int = getColumnIndexOrThrow(_stmt, "digitalTreasuresCampaignId")
      val _result: MutableList<ProfileCampaignCarouselEntity> = mutableListOf()
      while (_stmt.step()) {
        // Integer columns are read as longs and narrowed with toInt. Dates stay as the stored
        // text. openLinkExternally has three states: NULL gives null, 0 gives false, and any other
        // number gives true. Every other nullable column is checked with isNull before it is read.
        _result.add(ProfileCampaignCarouselEntity(
          campaignId = _stmt.getLong(_columnIndexOfCampaignId).toInt(),
          campaignType = _stmt.getLong(_columnIndexOfCampaignType).toInt(),
          linkVisibleEndDateUtc = _stmt.getText(_columnIndexOfLinkVisibleEndDateUtc),
          linkVisibleStartDateUtc = _stmt.getText(_columnIndexOfLinkVisibleStartDateUtc),
          subtitleVisibleEndDateUtc = if (_stmt.isNull(_columnIndexOfSubtitleVisibleEndDateUtc)) null else _stmt.getText(_columnIndexOfSubtitleVisibleEndDateUtc),
          openLinkExternally = if (_stmt.isNull(_columnIndexOfOpenLinkExternally)) null else _stmt.getLong(_columnIndexOfOpenLinkExternally) != 0L,
          ordinal = _stmt.getLong(_columnIndexOfOrdinal).toInt(),
          pageTitle = _stmt.getText(_columnIndexOfPageTitle),
          imageUrl = if (_stmt.isNull(_columnIndexOfImageUrl)) null else _stmt.getText(_columnIndexOfImageUrl),
          relativeUrl = if (_stmt.isNull(_columnIndexOfRelativeUrl)) null else _stmt.getText(_columnIndexOfRelativeUrl),
          digitalTreasuresCampaignId = if (_stmt.isNull(_columnIndexOfDigitalTreasuresCampaignId)) null else _stmt.getLong(_columnIndexOfDigitalTreasuresCampaignId).toInt(),
        ))
      }
      _result
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
