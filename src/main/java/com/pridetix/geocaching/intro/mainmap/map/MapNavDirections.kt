/*
 * Builds NavDirections that pair a navigation action id with a Bundle of arguments for screens
 * reached from the main map. Callers use only the companion factory functions. The private data
 * classes behind those functions write their constructor values into a Bundle under fixed string
 * keys. Routes that take no arguments use ActionOnlyNavDirections instead.
 */
package com.pridetix.geocaching.intro.mainmap.map

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

/**
 * The private constructor means this class is never instantiated; it serves only as a namespace
 * for its companion factories.
 */
class MapNavDirections private constructor() {
    /**
     * Data classes compare by value, so two directions built with the same arguments are equal.
     */
    private data class ToMapTypeSelectionFragment(
        val userIsPremium: Boolean,
        val source: String?,
    ) : NavDirections {
        override val actionId: Int = R.id.toMapTypeSelectionFragment

        /**
         * The getter builds a new Bundle on each read, so a caller who edits the returned Bundle
         * does not change later reads. The keys written here must match the argument names the
         * destination reads.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // A null source is stored under the key as a null String rather than being left
                // out.
                result.putString("source", this.source)
                result.putBoolean("userIsPremium", this.userIsPremium)
                return result
            }
    }

    private data class ToAddGeocacheToListActivityWithSelectedCache(
        val screenSource: String,
        val geoRefCode: String,
        val geocacheName: String,
    ) : NavDirections {
        override val actionId: Int = R.id.toAddGeocacheToListActivityWithSelectedCache

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("screenSource", this.screenSource)
                result.putString("geoRefCode", this.geoRefCode)
                result.putString("geocacheName", this.geocacheName)
                return result
            }
    }

    private data class ToAddGeocacheToListActivityWithCacheList(
        val screenSource: String,
        val geocacheRefList: String,
    ) : NavDirections {
        override val actionId: Int = R.id.toAddGeocacheToListActivityWithCacheList

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("screenSource", this.screenSource)
                result.putString("geocacheRefList", this.geocacheRefList)
                return result
            }
    }

    /**
     * locationOnly defaults to false, the same as the factory's default, and it is always written
     * to the Bundle.
     */
    private data class ToOmniSearch(val locationOnly: Boolean = false) : NavDirections {
        override val actionId: Int = R.id.toOmniSearch

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("locationOnly", this.locationOnly)
                return result
            }
    }

    private data class ToCacheDetails(val geocacheRefCode: String, val analyticsSource: String) : NavDirections {
        override val actionId: Int = R.id.toCacheDetails

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("geocacheRefCode", this.geocacheRefCode)
                result.putString("analyticsSource", this.analyticsSource)
                return result
            }
    }

    /**
     * This class writes the same keys and values as ToCacheDetails; only the action id differs, so
     * the route taken depends on which factory is called.
     */
    private data class ToCacheDetails2(val geocacheRefCode: String, val analyticsSource: String) : NavDirections {
        override val actionId: Int = R.id.toCacheDetails2

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("geocacheRefCode", this.geocacheRefCode)
                result.putString("analyticsSource", this.analyticsSource)
                return result
            }
    }

    private data class ToPremiumUpsellActivity(
        val upsellSource: String,
        val isComparisonUpsell: Boolean,
    ) : NavDirections {
        override val actionId: Int = R.id.toPremiumUpsellActivity

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Bundle entries are looked up by key, so the order of these puts has no effect.
                result.putBoolean("isComparisonUpsell", this.isComparisonUpsell)
                result.putString("upsellSource", this.upsellSource)
                return result
            }
    }

    companion object {
        /**
         * Returns the NavDirections interface type, so the private data classes never appear in
         * callers' code.
         */
        fun toMapTypeSelection(userIsPremium: Boolean, source: String?): NavDirections = ToMapTypeSelectionFragment(userIsPremium, source)

        /**
         * ActionOnlyNavDirections supplies an empty arguments Bundle, which suits actions that
         * take no arguments.
         */
        fun toFiltersNavGraph(): NavDirections = ActionOnlyNavDirections(R.id.toFiltersNavGraph)

        fun toSearchLanding(): NavDirections = ActionOnlyNavDirections(R.id.toSearchLanding)

        fun toOmniSearch(locationOnly: Boolean = false): NavDirections = ToOmniSearch(locationOnly)

        fun toAddGeocacheToListWithSelectedCache(
            screenSource: String,
            geoRefCode: String,
            geocacheName: String,
        ): NavDirections = ToAddGeocacheToListActivityWithSelectedCache(screenSource, geoRefCode, geocacheName)

        /**
         * The cache list is passed as a single String; this class does not split or check it.
         */
        fun toAddGeocacheToListWithCacheList(screenSource: String, geocacheRefList: String): NavDirections =
            ToAddGeocacheToListActivityWithCacheList(screenSource, geocacheRefList)

        fun toGeocacheListFragment(): NavDirections = ActionOnlyNavDirections(R.id.toGeocacheListFragment)

        fun toMapLibreFragment(): NavDirections = ActionOnlyNavDirections(R.id.toMapLibreFragment)

        fun toCacheDetails(geocacheRefCode: String, analyticsSource: String): NavDirections =
            ToCacheDetails(geocacheRefCode, analyticsSource)

        fun toCacheDetails2(geocacheRefCode: String, analyticsSource: String): NavDirections =
            ToCacheDetails2(geocacheRefCode, analyticsSource)

        /**
         * isComparisonUpsell defaults to false when the caller omits it.
         */
        fun toPremiumUpsell(upsellSource: String, isComparisonUpsell: Boolean = false): NavDirections =
            ToPremiumUpsellActivity(upsellSource, isComparisonUpsell)
    }
}
