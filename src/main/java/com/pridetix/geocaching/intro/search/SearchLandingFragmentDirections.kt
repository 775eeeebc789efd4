/*
 * Builds the navigation actions that lead from the search landing screen to four search
 * activities. Each action pairs a fixed action id with a freshly built Bundle of its arguments.
 * Callers can only reach the actions through the companion factories, because the outer
 * constructor and every action class are private, and they receive a plain NavDirections for the
 * navigation component to read. Three of the four actions also pass a deep-link flag under one
 * shared key. equals and hashCode compare field values, so two actions built with the same
 * arguments are equal.
 */
package com.pridetix.geocaching.intro.search

import android.os.Bundle
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

/**
 * The private constructor means no instance is ever made; the class only holds the nested actions
 * and the companion factories.
 */
class SearchLandingFragmentDirections private constructor() {
  private class ToLocationSearchActivity(
    private val locationCode: String? = null,
  ) : NavDirections {
    override val actionId = R.id.toLocationSearchActivity

    /**
     * The getter builds a new Bundle on every read. A null locationCode is still stored under its
     * key, so the receiving side finds the key present with a null value.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("locationCode", locationCode)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other !is ToLocationSearchActivity) return false
      return locationCode == other.locationCode
    }

    override fun hashCode(): Int {
      // A null code hashes to 0, so every location action without a code gets the same hash.
      var result = locationCode?.hashCode()
      return result ?: 0
    }

    override fun toString(): String {
      return "ToLocationSearchActivity(locationCode=$locationCode)"
    }
  }

  private class ToGeotourSearchActivity(
    private val geotourCode: String? = null,
    private val isFromDeepLink: Boolean = false,
  ) : NavDirections {
    override val actionId = R.id.toGeotourSearchActivity

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("geotourCode", geotourCode)
        // The geotour, trackable and geocache actions all use this same key, so the receiving side
        // must read this exact string. The flag is false unless the caller passes true.
        result.putBoolean("SearchLandingFragment.IsFromDeepLink", isFromDeepLink)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other !is ToGeotourSearchActivity) return false
      if (geotourCode != other.geotourCode) return false
      if (isFromDeepLink != other.isFromDeepLink) return false
      return true
    }

    override fun hashCode(): Int {
      var result = geotourCode?.hashCode() ?: 0
      // The hash combines the code hash with the flag. For example, a null geotourCode with
      // isFromDeepLink true gives 31 * 0 + 1 = 1.
      result = 31 * result + if (isFromDeepLink) 1 else 0
      return result
    }

    override fun toString(): String {
      // The label in this text has no dot, unlike the Bundle key, so it cannot be used to look up
      // the argument.
      return "ToGeotourSearchActivity(geotourCode=$geotourCode, " +
        "SearchLandingFragmentIsFromDeepLink=$isFromDeepLink)"
    }
  }

  private class ToTrackableSearchActivity(
    private val trackableCode: String? = null,
    private val isFromDeepLink: Boolean = false,
  ) : NavDirections {
    override val actionId = R.id.toTrackableSearchActivity

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("trackableCode", trackableCode)
        result.putBoolean("SearchLandingFragment.IsFromDeepLink", isFromDeepLink)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other !is ToTrackableSearchActivity) return false
      if (trackableCode != other.trackableCode) return false
      if (isFromDeepLink != other.isFromDeepLink) return false
      return true
    }

    override fun hashCode(): Int {
      // This uses the same 31-multiplier scheme as the geotour action, so a trackable action and a
      // geotour action with equal fields get equal hashes. equals still tells them apart by class.
      var result = trackableCode?.hashCode() ?: 0
      result = 31 * result + if (isFromDeepLink) 1 else 0
      return result
    }

    override fun toString(): String {
      return "ToTrackableSearchActivity(trackableCode=$trackableCode, " +
        "SearchLandingFragmentIsFromDeepLink=$isFromDeepLink)"
    }
  }

  private class ToGeocacheSearchActivity(
    private val gcCode: String? = null,
    private val isFromDeepLink: Boolean = false,
  ) : NavDirections {
    override val actionId = R.id.toGeocacheSearchActivity

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("gcCode", gcCode)
        result.putBoolean("SearchLandingFragment.IsFromDeepLink", isFromDeepLink)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      // The type check means a geocache action never equals a geotour or trackable action with the
      // same code and flag.
      if (other == null || other !is ToGeocacheSearchActivity) return false
      if (gcCode != other.gcCode) return false
      if (isFromDeepLink != other.isFromDeepLink) return false
      return true
    }

    override fun hashCode(): Int {
      var result = gcCode?.hashCode() ?: 0
      result = 31 * result + if (isFromDeepLink) 1 else 0
      return result
    }

    override fun toString(): String {
      return "ToGeocacheSearchActivity(gcCode=$gcCode, " +
        "SearchLandingFragmentIsFromDeepLink=$isFromDeepLink)"
    }
  }

  companion object {
    /**
     * Every argument has a default, so toLocationSearch() with no arguments yields an action whose
     * locationCode is null.
     */
    fun toLocationSearch(
      locationCode: String? = null,
    ): NavDirections = ToLocationSearchActivity(locationCode)

    fun toGeotourSearch(
      geotourCode: String? = null,
      isFromDeepLink: Boolean = false,
    ): NavDirections = ToGeotourSearchActivity(geotourCode, isFromDeepLink)

    fun toTrackableSearch(
      trackableCode: String? = null,
      isFromDeepLink: Boolean = false,
    ): NavDirections = ToTrackableSearchActivity(trackableCode, isFromDeepLink)

    /**
     * Each factory returns only the NavDirections interface, so callers cannot see the concrete
     * action class.
     */
    fun toGeocacheSearch(
      gcCode: String? = null,
      isFromDeepLink: Boolean = false,
    ): NavDirections = ToGeocacheSearchActivity(gcCode, isFromDeepLink)
  }
}
