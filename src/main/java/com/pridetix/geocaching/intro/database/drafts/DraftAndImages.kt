package com.pridetix.geocaching.intro.database.drafts

import androidx.room.Embedded
import androidx.room.Relation
import com.pridetix.geocaching.intro.database.drafts.images.DraftDeviceImageEntity
import com.pridetix.geocaching.intro.database.drafts.images.DraftServerImageEntity

/** Database relationship of [DraftEntity] with [DraftDeviceImageEntity] or [DraftServerImageEntity] */
data class DraftAndImages(
    @Embedded val draft: DraftEntity,
    @Relation(
        parentColumn = "guid",
        entityColumn = "draftGuid"
    )
    val deviceImage : DraftDeviceImageEntity?,
    @Relation(
        parentColumn = "guid",
        entityColumn = "draftGuid"
    )
    val serverImage: DraftServerImageEntity?
)
