/*
 * Builds the navigation requests that leave the gameboard screen. Each companion factory wraps its
 * parameters in a private data class that implements NavDirections. Its actionId names a
 * navigation action resource, and its arguments getter packs the fields into a Bundle under keys
 * that match the parameter names. Callers only ever hold the NavDirections interface and pass it
 * to a NavController navigate call, which delivers the Bundle to the destination.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard

import android.os.Bundle
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

/**
 * The private constructor means this class is never instantiated; only the companion functions are
 * meant to be called.
 */
class DigitalTreasureCampaignDirections private constructor() {
  /**
   * Being a data class gives value equality, so two requests for the same campaignId compare
   * equal.
   */
  private data class ToDigitalTreasureCampaignAboutFragment(val campaignId: Int) : NavDirections {
    override val actionId: Int
      get() = R.id.toDigitalTreasureCampaignAboutFragment

    override val arguments: Bundle
      get() {
        // A fresh Bundle is built on every read of arguments, so changes to one returned Bundle do
        // not show up in later reads.
        val result = Bundle()
        // The key string must match the argument name the destination reads; for example,
        // campaignId 7 is stored as the Int entry "campaignId" = 7.
        result.putInt("campaignId", this.campaignId)
        return result
      }
  }

  private data class ToDigitalTreasureDetailsNavGraph(
    val campaignId: Int,
    val treasureId: Int,
    val countCollected: Int,
    val countNeeded: Int,
    val isLocked: Boolean,
    val fromFragment: String
  ) : NavDirections {
    override val actionId: Int
      get() = R.id.toDigitalTreasureDetailsNavGraph

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("campaignId", this.campaignId)
        result.putInt("treasureId", this.treasureId)
        result.putInt("countCollected", this.countCollected)
        result.putInt("countNeeded", this.countNeeded)
        result.putBoolean("isLocked", this.isLocked)
        // fromFragment is the only String argument and is stored exactly as given.
        result.putString("fromFragment", this.fromFragment)
        return result
      }
  }

  private data class ToSouvenirDetailsActivity(val souvenirId: Int) : NavDirections {
    override val actionId: Int
      get() = R.id.toSouvenirDetailsActivity

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("souvenirId", this.souvenirId)
        return result
      }
  }

  private data class ToFilterActivity(val campaignId: Int, val fromGameboard: Boolean) : NavDirections {
    override val actionId: Int
      get() = R.id.toFilterActivity

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("campaignId", this.campaignId)
        result.putBoolean("fromGameboard", this.fromGameboard)
        return result
      }
  }

  companion object {
    fun actionToDigitalTreasureCampaignAboutFragment(campaignId: Int): NavDirections =
        ToDigitalTreasureCampaignAboutFragment(campaignId)

    /**
     * All six values are passed through unchanged, in the same order as the constructor
     * parameters.
     */
    fun actionToDigitalTreasureDetailsNavGraph(
      campaignId: Int,
      treasureId: Int,
      countCollected: Int,
      countNeeded: Int,
      isLocked: Boolean,
      fromFragment: String
    ): NavDirections = ToDigitalTreasureDetailsNavGraph(campaignId, treasureId, countCollected, countNeeded,
        isLocked, fromFragment)

    /**
     * fromGameboard defaults to false, so actionToFilterActivity(5) produces campaignId 5 with
     * fromGameboard false.
     */
    fun actionToFilterActivity(campaignId: Int, fromGameboard: Boolean = false): NavDirections =
        ToFilterActivity(campaignId, fromGameboard)

    fun actionToSouvenirDetailsActivity(souvenirId: Int): NavDirections = ToSouvenirDetailsActivity(souvenirId)
  }
}
