/*
 * Holds one snapshot of geocache search filter settings and reports whether any of them narrows
 * results compared with its neutral value. areFiltersApplied tests each setting against its own
 * neutral value. toString prints one labelled line per setting. equals and hashCode cover all
 * twelve constructor fields in the same order, so two filters with identical settings compare
 * equal and hash alike.
 */
package com.pridetix.geocaching.intro.sharedprefs

import campaigns.Campaign
import campaigns.describeCampaigns
import com.pridetix.geocaching.intro.geocache.model.Attribute
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.geocachefilter.FloatSelection
import com.pridetix.geocaching.intro.util.FlaggedValue

class CacheFilter(
    val cacheTypes: List<FlaggedValue<CacheType>>,
    val treasureTypes: List<Campaign>?,
    val attributes: List<FlaggedValue<Attribute>>,
    val difficulty: FloatSelection.DiscreteValues,
    val terrain: FloatSelection.ContinuousValues,
    val cacheSizes: List<FlaggedValue<CacheSize>>,
    val hideMyFinds: Boolean,
    val hideMyCaches: Boolean,
    val showEmptyFizziesOnly: Boolean,
    val showTrackablesOnly: Boolean,
    val showAdventures: Boolean?,
    val minFavoritePoints: Int
) {

    fun areFiltersApplied(): Boolean {
        // Cache types and sizes count as filtering once any entry is disabled, because all enabled
        // shows everything; attributes work the other way and filter once any entry is enabled.
        val cacheTypesApplied = cacheTypes.any { !it.enabled}
        // A null campaign list adds no filter, and so does an empty one; otherwise any unselected
        // campaign counts.
        val treasureFiltersApplied = treasureTypes?.any{ !it.selected} ?: false
        val attributesApplied = attributes.any { it.enabled }
        // Difficulty and terrain count as filtering whenever their value list is non-empty, since
        // an empty list means no range was picked.
        val difficultyFilterApplied = difficulty.values.isNotEmpty()
        val terrainFilterApplied = terrain.values.isNotEmpty()
        val cacheSizesFilterApplied = cacheSizes.any { !it.enabled }
        // Only an explicit false counts here; both null and true leave this filter off.
        val adventuresFilterApplied = showAdventures == false
        // Any nonzero minimum, negative values included, counts as applied.
        val minFaveFilterApplied = minFavoritePoints != 0

        return cacheTypesApplied ||
                treasureFiltersApplied ||
                attributesApplied ||
                difficultyFilterApplied ||
                terrainFilterApplied ||
                cacheSizesFilterApplied ||
                hideMyFinds ||
                hideMyCaches ||
                showEmptyFizziesOnly ||
                showTrackablesOnly ||
                adventuresFilterApplied ||
                minFaveFilterApplied
    }

    override fun toString(): String {
        // A null treasure list prints as "null"; a non-null one is formatted by describeCampaigns.
        return "Filter - CacheTypes = $cacheTypes" +
                "\nFilter - TreasureTypes = ${treasureTypes?.let { describeCampaigns(it) }}" +
                "\nFilter - Applied Attributes = $attributes" +
                "\nFilter - Difficulty Range = $difficulty" +
                "\nFilter - Terrain Range = $terrain" +
                "\nFilter - CacheSizes = $cacheSizes" +
                "\nFilter - Hide My Finds = $hideMyFinds" +
                "\nFilter - Hide My Caches = $hideMyCaches" +
                "\nFilter - Show Empty Grids Only = $showEmptyFizziesOnly" +
                "\nFilter - Show Caches With Trackables Only = $showTrackablesOnly" +
                "\nFilter - Show Adventures = $showAdventures" +
                "\nFilter - Min favorite points = $minFavoritePoints"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CacheFilter) return false

        if (cacheTypes != other.cacheTypes) return false
        // List equality is element by element in order, so the same entries in a different order
        // make two filters unequal.
        if (treasureTypes != other.treasureTypes) return false
        if (attributes != other.attributes) return false
        if (difficulty != other.difficulty) return false
        if (terrain != other.terrain) return false
        if (cacheSizes != other.cacheSizes) return false
        if (hideMyFinds != other.hideMyFinds) return false
        if (hideMyCaches != other.hideMyCaches) return false
        if (showEmptyFizziesOnly != other.showEmptyFizziesOnly) return false
        if (showTrackablesOnly != other.showTrackablesOnly) return false
        if (showAdventures != other.showAdventures) return false
        if (minFavoritePoints != other.minFavoritePoints) return false

        return true
    }

    override fun hashCode(): Int {
        var result = cacheTypes.hashCode()
        // Each step multiplies the running value by 31 and adds the next field's hash. A null
        // field adds 0 and a Boolean adds 1 or 0, so equal filters always produce equal hashes.
        result = 31 * result + (treasureTypes?.hashCode() ?: 0)
        result = 31 * result + attributes.hashCode()
        result = 31 * result + difficulty.hashCode()
        result = 31 * result + terrain.hashCode()
        result = 31 * result + cacheSizes.hashCode()
        result = 31 * result + (if (hideMyFinds) 1 else 0)
        result = 31 * result + (if (hideMyCaches) 1 else 0)
        result = 31 * result + (if (showEmptyFizziesOnly) 1 else 0)
        result = 31 * result + (if (showTrackablesOnly) 1 else 0)
        result = 31 * result + (showAdventures?.hashCode() ?: 0)
        result = 31 * result + minFavoritePoints.hashCode()
        return result

    }

}
