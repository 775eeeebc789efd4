/*
 * Exposes the user's geocache search filters as read/write properties that pass straight through
 * to a FilterPreferences store, so each get reads the current stored value and each set writes at
 * once. Cache-type switches are turned into an ordered list of TypesPref entries whose order is
 * fixed by CACHE_TYPE_STRING_IDS, and the setter relies on that same order. Digital treasure
 * filter preferences are loaded through suspend calls and narrowed to campaigns that are active or
 * in their grace period at the current or debug time.
 */
package com.pridetix.geocaching.intro.geocachefilter

import android.content.Context
import android.util.Pair
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.campaign.CampaignChronistic
import com.pridetix.geocaching.intro.campaign.getChronistic
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.DigitalTreasureCampaignRepo
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.database.campaign.treasureids.UserDigitalTreasureFilterPref
import com.pridetix.geocaching.intro.db.FilterPreferences
import com.pridetix.geocaching.intro.model.User
import com.pridetix.geocaching.intro.search.digitaltreasures.DigitalTreasureFilterRepo
import com.pridetix.geocaching.intro.search.filters.digitaltreasures.getAllDigitalTreasureFilterPrefs
import com.pridetix.geocaching.intro.search.filters.digitaltreasures.getAllTreasuresDefault
import com.pridetix.geocaching.intro.prefs.DebugSharedPrefs
import com.pridetix.geocaching.intro.sharedprefs.attributePrefsOf
import com.pridetix.geocaching.intro.sharedprefs.currentOrDebugDigitalTreasureCampaignTime
import com.pridetix.geocaching.intro.sharedprefs.saveAttributePrefs
import com.pridetix.geocaching.intro.util.Pref
import kotlin.coroutines.CoroutineContext

class SearchFilterRepository(
        val user: User,
        private val filterPrefs: FilterPreferences) : DigitalTreasureCampaignRepo, DigitalTreasureFilterRepo, DebugSharedPrefs {
    /**
     * Both come from the GeoApplication singleton, for use by the implemented interfaces.
     */
    override val coroutineContext: CoroutineContext = GeoApplication.instance.coroutineContext
    override val prefContext: Context = GeoApplication.instance
    /**
     * Read once at construction, through the attributePrefs getter: each stored attribute
     * namespace paired with false, so later changes to the stored attributes do not update it.
     */
    var attributePrefsDefault = attributePrefs.map { Pref(it.nameSpace, false) }

    var attributePrefs: List<Pref<Boolean>>
        get() = filterPrefs.attributePrefsOf()
        set(value) = filterPrefs.saveAttributePrefs(value)

    /**
     * Stored as nine separate booleans but presented as one list, ordered as
     * CACHE_TYPE_STRING_IDS.
     */
    var typePreferences: List<TypesPref>
        get() {
            return CACHE_TYPE_STRING_IDS.map {
                when (it) {
                    R.string.cache_type_traditional     -> TypesPref(it, filterPrefs.showTraditional)
                    R.string.cache_type_multi           -> TypesPref(it, filterPrefs.showMulti)
                    R.string.cache_type_mystery         -> TypesPref(it, filterPrefs.showMysteries)
                    R.string.cache_type_event           -> TypesPref(it, filterPrefs.showEvents)
                    R.string.cache_type_earthcache      -> TypesPref(it, filterPrefs.showEarthcaches)
                    R.string.cache_type_letterbox_hybrid -> TypesPref(it, filterPrefs.showLetterboxes)
                    R.string.cache_type_virtual_cache   -> TypesPref(it, filterPrefs.showVirtual)
                    R.string.cache_type_webcam          -> TypesPref(it, filterPrefs.showWebcams)
                    R.string.cache_type_wherigo         -> TypesPref(it, filterPrefs.showWherigo)
                    else                                -> TypesPref(-1, false)
                }
            }
        }
        set(selectedItems) {
            // Writes by position, not by string id: selectedItems must have at least nine entries
            // in CACHE_TYPE_STRING_IDS order, or a shorter list throws at the first missing index.
            filterPrefs.apply {
                showTraditional = selectedItems[0].userPref
                showMulti = selectedItems[1].userPref
                showMysteries = selectedItems[2].userPref
                showEvents = selectedItems[3].userPref
                showEarthcaches = selectedItems[4].userPref
                showLetterboxes = selectedItems[5].userPref
                showVirtual = selectedItems[6].userPref
                showWebcams = selectedItems[7].userPref
                showWherigo = selectedItems[8].userPref
            }
        }

    var difficultyRange: Pair<Float, Float>
        get() {
            return filterPrefs.difficultyRange
        }
        set(value) {
            // The pair is split and passed as first then second; terrainRange is stored the same
            // way.
            filterPrefs.setDifficultyRange(value.first, value.second)
        }

    var terrainRange: Pair<Float, Float>
        get() {
            return filterPrefs.terrainRange
        }
        set(value) {

            filterPrefs.setTerrainRange(value.first, value.second)
        }

    var hideFinds: Boolean
        get() {
            return filterPrefs.hideFinds
        }
        set(value) {
            filterPrefs.hideFinds = value
        }

    var hideOwnCaches: Boolean
        get() {
            // Stored under the hideCaches key of FilterPreferences.
            return filterPrefs.hideCaches
        }
        set(value) {
            filterPrefs.hideCaches = value
        }

    var sizePrefs: Int
        get() {
            // All size choices are kept together in one integer.
            return filterPrefs.sizeFlags
        }
        set(value) {
            filterPrefs.sizeFlags = value
        }

    fun getUserPremium(): Boolean = user.isPremium

    /**
     * Returns prefs grouped by campaign id, only for campaigns that are current; e.g. prefs for
     * campaigns 3, 3 and 5 with only 3 active give {3: [two prefs]}.
     */
    suspend fun getCampaignFilters(): Map<Int, List<UserDigitalTreasureFilterPref>> {
        val filters = getAllDigitalTreasureFilterPrefs()
        // No stored prefs means there is nothing to group, so the campaign table is not queried.
        if (filters.isEmpty()) return emptyMap()
        val campaigns = GeoDatabase.instance.digitalTreasureCampaignDao.getAllDigitalTreasureCampaigns()
        val now = currentOrDebugDigitalTreasureCampaignTime()
        val currentCampaigns = campaigns.filter {
            val chronistic = it.getChronistic(now)
            // Only Active and GracePeriod campaigns count, so prefs for any other chronistic are
            // dropped.
            chronistic == CampaignChronistic.Active || chronistic == CampaignChronistic.GracePeriod
        }
        val currentCampaignIds = currentCampaigns.map { it.campaignId }
        return filters.filter { currentCampaignIds.contains(it.campaignId) }.groupBy { it.campaignId }
    }

    suspend fun getDefaultTreasureFilterForCampaign(campaignID: Int): List<UserDigitalTreasureFilterPref> {
        // Returns an empty list when no default belongs to campaignID.
        return getAllTreasuresDefault().filter { it.campaignId == campaignID }
    }

    companion object {
        /**
         * This order is the index order used by the typePreferences getter and setter.
         */
        private val CACHE_TYPE_STRING_IDS = listOf(
                R.string.cache_type_traditional,
                R.string.cache_type_multi,
                R.string.cache_type_mystery,
                R.string.cache_type_event,
                R.string.cache_type_earthcache,
                R.string.cache_type_letterbox_hybrid,
                R.string.cache_type_virtual_cache,
                R.string.cache_type_webcam,
                R.string.cache_type_wherigo)

        /**
         * Exposes the same ordered list to callers.
         */
        val cacheTypeIds: List<Int> get() = CACHE_TYPE_STRING_IDS
    }
}
