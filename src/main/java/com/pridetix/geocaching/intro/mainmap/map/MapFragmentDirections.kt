/*
 * Builds the navigation actions used from the map screen. Each companion factory wraps its
 * arguments in a private data class that implements NavDirections: actionId picks the navigation
 * action, and the arguments getter packs the fields into a Bundle under fixed string keys. Callers
 * only ever see the NavDirections interface. Actions that take no arguments use
 * ActionOnlyNavDirections instead. Each key string has to match the argument name that the target
 * destination reads.
 */
package com.pridetix.geocaching.intro.mainmap.map

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.pridetix.geocaching.intro.R

/**
 * The private constructor leaves the companion factories as the only way to get directions from
 * this class.
 */
class MapFragmentDirections private constructor() {
  /**
   * As a data class, two directions built from equal arguments compare equal and share a hash
   * code.
   */
  private data class ToAddGeocacheToListActivityWithCacheList(
    val screenSource: String,
    val geocacheRefList: String
  ) : NavDirections {
    override val actionId: Int = R.id.toAddGeocacheToListActivityWithCacheList

    override val arguments: Bundle
      get() {
        // A new Bundle is built on every read, so anything the receiver does to it leaves this
        // object's fields unchanged.
        val result = Bundle()
        result.putString("screenSource", this.screenSource)
        result.putString("geocacheRefList", this.geocacheRefList)
        return result
      }
  }

  private data class ToAddGeocacheToListActivityWithSelectedCache(
    val screenSource: String,
    val geoRefCode: String,
    val geocacheName: String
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

  /**
   * ToCacheDetails and ToCacheDetails2 pack identical keys and differ only in actionId, so the
   * same arguments can travel through two distinct navigation actions.
   */
  private data class ToCacheDetails(
    val geocacheRefCode: String,
    val analyticsSource: String
  ) : NavDirections {
    override val actionId: Int = R.id.toCacheDetails

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("geocacheRefCode", this.geocacheRefCode)
        result.putString("analyticsSource", this.analyticsSource)
        return result
      }
  }

  private data class ToCacheDetails2(
    val geocacheRefCode: String,
    val analyticsSource: String
  ) : NavDirections {
    override val actionId: Int = R.id.toCacheDetails2

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("geocacheRefCode", this.geocacheRefCode)
        result.putString("analyticsSource", this.analyticsSource)
        return result
      }
  }

  private data class ToMapTypeSelectionFragment(
    val userIsPremium: Boolean,
    val source: String?
  ) : NavDirections {
    override val actionId: Int = R.id.toMapTypeSelectionFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // source may be null; putString still stores the key, with a null value, so the receiver
        // sees the key either way.
        result.putString("source", this.source)
        result.putBoolean("userIsPremium", this.userIsPremium)
        return result
      }
  }

  /**
   * The default of false is repeated in the toOmniSearch factory, so a bare toOmniSearch() packs
   * locationOnly as false.
   */
  private data class ToOmniSearch(
    val locationOnly: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.toOmniSearch

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("locationOnly", this.locationOnly)
        return result
      }
  }

  private data class ToPremiumUpsellActivity(
    val upsellSource: String,
    val `isComparisonUpsell`: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.toPremiumUpsellActivity

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The Boolean goes in with putBoolean, so the receiver has to read it as a Boolean and not
        // as a String.
        result.putBoolean("isComparisonUpsell", this.`isComparisonUpsell`)
        result.putString("upsellSource", this.upsellSource)
        return result
      }
  }

  companion object {
    fun toAddGeocacheToListActivityWithCacheList(screenSource: String, geocacheRefList: String):
        NavDirections = ToAddGeocacheToListActivityWithCacheList(screenSource, geocacheRefList)

    fun toAddGeocacheToListActivityWithSelectedCache(
      screenSource: String,
      geoRefCode: String,
      geocacheName: String
    ): NavDirections = ToAddGeocacheToListActivityWithSelectedCache(screenSource, geoRefCode, geocacheName)

    fun toCacheDetails(geocacheRefCode: String, analyticsSource: String): NavDirections =
        ToCacheDetails(geocacheRefCode, analyticsSource)

    fun toCacheDetails2(geocacheRefCode: String, analyticsSource: String): NavDirections =
        ToCacheDetails2(geocacheRefCode, analyticsSource)

    /**
     * Uses ActionOnlyNavDirections, whose arguments carry nothing, because this action needs only
     * its id.
     */
    fun toGoogleMap(): NavDirections = ActionOnlyNavDirections(R.id.toGoogleMap)

    fun toMapTypeSelectionFragment(userIsPremium: Boolean, source: String?): NavDirections =
        ToMapTypeSelectionFragment(userIsPremium, source)

    fun toOmniSearch(locationOnly: Boolean = false): NavDirections = ToOmniSearch(locationOnly)

    /**
     * isComparisonUpsell defaults to false, so callers can pass only the upsell source.
     */
    fun toPremiumUpsellActivity(upsellSource: String, `isComparisonUpsell`: Boolean = false): NavDirections =
        ToPremiumUpsellActivity(upsellSource, `isComparisonUpsell`)

    fun toSearchLanding(): NavDirections = ActionOnlyNavDirections(R.id.toSearchLanding)
  }
}
