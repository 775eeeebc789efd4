/*
 * Downloads a user's souvenirs page by page, and only once every page has arrived does it replace
 * the listing store's contents and record new-souvenir state through SouvenirSharedPrefs.
 * getSouvenirs passes LOADING and then IDLE or ERROR to loadingState.b around the whole fetch, so
 * a failure on any page leaves the stores untouched. SouvenirWorker calls
 * syncLatestSouvenirsFromServer, which turns that fetch into a WorkManager result.
 */
package com.pridetix.geocaching.intro.souvenirs

import android.content.Context
import androidx.work.ListenableWorker
import com.pridetix.geocaching.intro.network.souvenirs.SouvenirsResponse.SouvenirData
import com.pridetix.geocaching.intro.network.souvenirs.SouvenirsSerializers
import com.pridetix.geocaching.intro.network.souvenirs.getSingleSouvenir
import com.pridetix.geocaching.intro.network.souvenirs.getUserSouvenirs
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.failureResult
import com.pridetix.geocaching.intro.util.logWorkResult
import app.database.CacheListingStore
import app.database.SouvenirDataManager
import entities.Souvenir2
import rx.subjects.a

/**
 * Page size sent with each getUserSouvenirs call; the offset is the count already collected, so a
 * total of 120 gives calls starting at 0, 50 and 100.
 */
const val SOUVENIR_PAD_SIZE = 50

class SouvenirRepo(
    private val sndm: SouvenirDataManager,
    val souvenirDBManager: CacheListingStore,
    val loadingState: a<LoadingState>,
    appContext: Context,
) :
    SouvenirsSerializers,
    SouvenirSharedPrefs {

    /**
     * Supplies the Context required by the SouvenirSharedPrefs interface.
     */
    override val prefContext: Context = appContext

    enum class LoadingState {
        IDLE, LOADING, ERROR
    }

    suspend fun fetchSouvenir(id: Int): ApiResult<SouvenirData, NetworkFailure> {
        return getSingleSouvenir(id)
    }

    suspend fun getSouvenirs(username: String?): ApiResult<List<Souvenir2>, NetworkFailure> {
        val souvenirs = mutableListOf<SouvenirData>()
        loadingState.b(LoadingState.LOADING)

        return when (
            val firstPage = getUserSouvenirs(
                username,
                souvenirs.size,
                SOUVENIR_PAD_SIZE,
            )
        ) {
            is ApiResult.Success -> {
                val body = firstPage.value
                souvenirs.addAll(body.souvenirData)
                // Keep requesting pages until the total reported by the first page is reached
                while (souvenirs.size < body.total) {
                    when (
                        val result = getUserSouvenirs(
                            username,
                            souvenirs.size,
                            SOUVENIR_PAD_SIZE,
                        )
                    ) {
                        is ApiResult.Success -> {
                            // An empty page ends the loop even when the count is still below the
                            // reported total; without this check the loop would request the same
                            // offset forever.
                            if (result.value.souvenirData.isEmpty()) break
                            souvenirs.addAll(result.value.souvenirData)
                        }

                        is ApiResult.Failure -> {
                            // Returns before any store is written, so pages fetched so far are
                            // discarded.
                            loadingState.b(LoadingState.ERROR)
                            return result
                        }
                    }
                }
                val souvenirModels = souvenirs.toSouvenirModels()
                // The store is cleared before saving, so it ends up holding exactly this fetch's
                // results.
                souvenirDBManager.clear()
                souvenirDBManager.save(souvenirModels)
                // New souvenirs are flagged, and notification entries inserted, only when a
                // non-null first argument was given and something came back.
                setHasNew(username != null && souvenirModels.isNotEmpty())
                if (username != null) {
                    sndm.insert(souvenirs.toSouvenirEntities())
                }
                // The token comes from the first page only, and later pages' tokens are ignored.
                setLastUpdate(body.token)
                loadingState.b(LoadingState.IDLE)
                ApiResult.Success(souvenirModels)
            }

            is ApiResult.Failure -> {
                loadingState.b(LoadingState.ERROR)
                ApiResult.Failure(firstPage.error)
            }
        }
    }

    suspend fun syncLatestSouvenirsFromServer(latestOnly: Boolean): ListenableWorker.Result {
        // With latestOnly, the stored last-update value is passed as getSouvenirs' username
        // argument; otherwise null is passed and everything is requested.
        val latestUpdate = if (latestOnly) {
            getLastUpdate()
        } else {
            null
        }
        return when (val response = getSouvenirs(latestUpdate)) {
            is ApiResult.Failure -> {
                failureResult(response.error, "SouvenirRepo")
            }

            is ApiResult.Success -> {
                ListenableWorker.Result
                    .Success()
                    .logWorkResult("SouvenirRepo", "Successfully fetched souvenirs and updated databases")
            }
        }
    }

    companion object
}
