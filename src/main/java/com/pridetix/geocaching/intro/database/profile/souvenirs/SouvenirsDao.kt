/*
 * Abstract access layer for Souvenir2 rows built on BaseDao: clearAndReplace empties storage, then
 * converts each network SouvenirData with toSouvenir and inserts it, while the four queries stay
 * abstract.
 */
package com.pridetix.geocaching.intro.database.profile.souvenirs

import com.pridetix.geocaching.intro.database.BaseDao
import com.pridetix.geocaching.intro.network.souvenirs.SouvenirsResponse

abstract class SouvenirsDao: BaseDao<Souvenir2>() {

  abstract suspend fun clearAll()

  // Clears the stored souvenirs, then inserts the given ones one at a time
  open suspend fun clearAndReplace(souvenirs: List<SouvenirsResponse.SouvenirData>) {
    // Clearing runs first, so an empty list leaves no souvenirs stored.
    clearAll()
    souvenirs.forEach { insert(it.toSouvenir()) }
  }

  abstract suspend fun getAllSouvenirs(): List<Souvenir2>

  abstract suspend fun getPendingSouvenirs(): List<Souvenir2>

  abstract suspend fun getSyncedSouvenirs(): List<Souvenir2>

  abstract suspend fun getRecentSouvenirs(): List<Souvenir2>

}
