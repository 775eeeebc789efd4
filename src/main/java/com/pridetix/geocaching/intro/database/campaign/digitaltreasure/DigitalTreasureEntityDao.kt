/*
 * Room reads over the digital treasure table: a single treasure by treasureId, or all treasures
 * whose setId matches, which gives an empty list for a set without treasures.
 */
package com.pridetix.geocaching.intro.database.campaign.digitaltreasure

import androidx.room.Dao
import androidx.room.Query
import com.pridetix.geocaching.intro.database.BaseDao

@Dao
abstract class DigitalTreasureEntityDao : BaseDao<DigitalTreasureEntity>() {
    @Query(
        """
            SELECT * FROM digitaltreasureentity
            WHERE treasureId = :treasureId
            """
    )
    abstract suspend fun getTreasureById(treasureId: Int): DigitalTreasureEntity

    @Query(
        """
            SELECT * FROM digitaltreasureentity
            WHERE setId = :setId
            """
    )
    abstract suspend fun getTreasuresForSet(setId: Int): List<DigitalTreasureEntity>


}
