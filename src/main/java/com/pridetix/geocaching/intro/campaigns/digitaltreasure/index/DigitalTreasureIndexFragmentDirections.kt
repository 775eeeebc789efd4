/*
 * Builds navigation directions from the treasure index screen to a treasure detail screen. Callers
 * get an object from toDigitalTreasureDetailFragment. The navigation component then reads actionId
 * for the target action and arguments for a Bundle that carries the six values under fixed keys.
 * Equality and hashing cover all six values.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.index

import android.os.Bundle
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

class DigitalTreasureIndexFragmentDirections private constructor() {
  companion object {
    /**
     * This is the only way to get these directions, because the outer constructor and the
     * implementing class are both private. The result is typed as NavDirections.
     */
    fun toDigitalTreasureDetailFragment(
      campaignId: Int,
      treasureId: Int,
      countCollected: Int,
      countNeeded: Int,
      isLocked: Boolean,
      fromFragment: String
    ): NavDirections = ToDigitalTreasureDetailFragment(
      campaignId,
      treasureId,
      countCollected,
      countNeeded,
      isLocked,
      fromFragment
    )
  }

  private class ToDigitalTreasureDetailFragment(
    private val campaignId: Int,
    private val treasureId: Int,
    private val countCollected: Int,
    private val countNeeded: Int,
    private val isLocked: Boolean,
    private val fromFragment: String
  ) : NavDirections {
    /**
     * A new Bundle is built on each read, so changes made to it do not flow back into this object.
     * The key strings are the names a receiver must look up.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putInt("campaignId", this.campaignId)
      result.putInt("treasureId", this.treasureId)
      result.putInt("countCollected", this.countCollected)
      result.putInt("countNeeded", this.countNeeded)
      result.putBoolean("isLocked", this.isLocked)
      result.putString("fromFragment", this.fromFragment)
      return result
    }

    override val actionId: Int get() = R.id.to_digital_treasure_detail_fragment

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ToDigitalTreasureDetailFragment) return false

      if (this.campaignId != other.campaignId) return false
      if (this.treasureId != other.treasureId) return false
      if (this.countCollected != other.countCollected) return false
      if (this.countNeeded != other.countNeeded) return false
      if (this.isLocked != other.isLocked) return false
      if (this.fromFragment != other.fromFragment) return false
      return true
    }

    /**
     * Folds the fields with multiplier 31, in the same order that equals compares them, with
     * isLocked counted as 1 or 0. For example, all counts zero, false, and a fromFragment hash h
     * gives h.
     */
    override fun hashCode(): Int {
      var result = campaignId
      result = 31 * result + treasureId
      result = 31 * result + countCollected
      result = 31 * result + countNeeded
      result = 31 * result + (if (isLocked) 1 else 0)
      result = 31 * result + fromFragment.hashCode()
      return result
    }

    override fun toString(): String =
        "ToDigitalTreasureDetailFragment(campaignId=${this.campaignId}, treasureId=${this.treasureId}, countCollected=${this.countCollected}, countNeeded=${this.countNeeded}, isLocked=${this.isLocked}, fromFragment=${this.fromFragment})"
  }
}
