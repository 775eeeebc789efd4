/*
 * Builds the navigation requests that lead away from the map screen. Each companion factory
 * returns a NavDirections object. Destinations without arguments use ActionOnlyNavDirections, and
 * the others use a private data class that pairs one action id with a Bundle of its arguments
 * under fixed string keys. A navigation controller given the object reads getActionId and then
 * getArguments. Because the wrappers are data classes, two requests with equal arguments compare
 * equal.
 */
package com.pridetix.geocaching.intro.mainmap.map

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

/**
 * The constructor is private, so nothing creates an instance and all access goes through the
 * companion factories.
 */
class MapDirections private constructor() {
    /**
     * The source may be null, and Bundle.putString stores a null value under the key, so the key
     * is present either way.
     */
    private data class ToMapTypeSelectionFragment(
        private val MapTypeSelectionSOURCE: String?,
        private val MapTypeSelectionUSERISPREMIUM: Boolean
    ) : NavDirections {
        override fun getActionId(): Int = R.id.toMapTypeSelectionFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The keys are literal strings that a receiving screen looks up, so renaming one here
            // changes what that screen finds.
            result.putString("MapTypeSelection.SOURCE", this.MapTypeSelectionSOURCE)
            result.putBoolean("MapTypeSelection.USER_IS_PREMIUM", this.MapTypeSelectionUSERISPREMIUM)
            return result
        }
    }

    /**
     * This carries three values in one Bundle, a flag and two strings.
     */
    private data class ToPremiumUpsellActivity(
        private val isNewUpsell: Boolean,
        private val upsellSource: String,
        private val eventDataArgs: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.toPremiumUpsellActivity

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putBoolean("isNewUpsell", this.isNewUpsell)
            result.putString("upsellSource", this.upsellSource)
            result.putString("eventDataArgs", this.eventDataArgs)
            return result
        }
    }

    private data class ToCacheDetails(
        private val geocacheRefCode: String,
        private val analyticsSource: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.toCacheDetails

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("geocacheRefCode", this.geocacheRefCode)
            result.putString("analyticsSource", this.analyticsSource)
            return result
        }
    }

    /**
     * This shares its screenSource key with the selected-cache variant but uses its own action id,
     * and it passes the whole reference list as a single String.
     */
    private data class ToAddGeocacheToListActivityWithCacheList(
        private val AddGeocacheToListScreenSource: String,
        private val AddGeocacheToListGeocacheRefList: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.toAddGeocacheToListActivityWithCacheList

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("AddGeocacheToList.screenSource", this.AddGeocacheToListScreenSource)
            result.putString("AddGeocacheToList.geocacheRefList", this.AddGeocacheToListGeocacheRefList)
            return result
        }
    }

    /**
     * This passes one reference code together with its cache name, unlike the list variant above.
     */
    private data class ToAddGeocacheToListActivityWithSelectedCache(
        private val AddGeocacheToListScreenSource: String,
        private val AddGeocacheToListGeoRefCode: String,
        private val AddGeocacheToListGeocacheName: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.toAddGeocacheToListActivityWithSelectedCache

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("AddGeocacheToList.screenSource", this.AddGeocacheToListScreenSource)
            result.putString("AddGeocacheToList.geoRefCode", this.AddGeocacheToListGeoRefCode)
            result.putString("AddGeocacheToList.geocacheName", this.AddGeocacheToListGeocacheName)
            return result
        }
    }

    companion object {
        fun geocacheList(): NavDirections = ActionOnlyNavDirections(R.id.toGeocacheListFragment)

        fun searchLanding(): NavDirections = ActionOnlyNavDirections(R.id.toSearchLanding)

        /**
         * This is the only factory into cache details, and both of its strings are required.
         */
        fun cacheDetails(geocacheRefCode: String, analyticsSource: String): NavDirections = ToCacheDetails(geocacheRefCode, analyticsSource)


        fun filtersNavGraph(): NavDirections = ActionOnlyNavDirections(R.id.toFiltersNavGraph)

        fun addGeocacheToListWithCacheList(AddGeocacheToListScreenSource: String, AddGeocacheToListGeocacheRefList: String): NavDirections = ToAddGeocacheToListActivityWithCacheList(AddGeocacheToListScreenSource, AddGeocacheToListGeocacheRefList)

        fun addGeocacheToListWithSelectedCache(AddGeocacheToListScreenSource: String, AddGeocacheToListGeoRefCode: String, AddGeocacheToListGeocacheName: String): NavDirections = ToAddGeocacheToListActivityWithSelectedCache(AddGeocacheToListScreenSource, AddGeocacheToListGeoRefCode, AddGeocacheToListGeocacheName)
        /**
         * Because isNewUpsell has a default but comes before required parameters, callers must
         * name the later arguments to skip it. For example, premiumUpsell(upsellSource = "map",
         * eventDataArgs = "x") yields isNewUpsell = true in the Bundle.
         */
        fun premiumUpsell(
            isNewUpsell: Boolean = true,
            upsellSource: String,
            eventDataArgs: String
        ): NavDirections = ToPremiumUpsellActivity(isNewUpsell, upsellSource, eventDataArgs)

        /**
         * The backticks only quote the parameter name, and the value may be null.
         */
        fun mapTypeSelection(
            `source`: String?,
            userIsPremium: Boolean
        ): NavDirections = ToMapTypeSelectionFragment(source, userIsPremium)
    }
}
