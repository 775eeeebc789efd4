/*
 * Carries the six arguments the digital treasure detail screen receives and rebuilds them from a
 * Bundle. fromBundle reads each key in turn and throws IllegalArgumentException at the first one
 * that is absent, so all six are required and none has a default.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.detail

import android.os.Bundle
import androidx.navigation.NavArgs

data class DigitalTreasureCampaignDetailFragmentArgs(
	val campaignId: Int,
	val treasureId: Int,
	val countCollected: Int,
	val countNeeded: Int,
	val isLocked: Boolean,
	val fromFragment: String
) : NavArgs {
	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): DigitalTreasureCampaignDetailFragmentArgs {
			// Sets the class loader before any read, so values are unparcelled with this class's
			// loader.
			bundle.classLoader = DigitalTreasureCampaignDetailFragmentArgs::class.java.classLoader
			val __campaignId : Int
			// The containsKey check is needed because getInt returns 0 for a missing key, which
			// could not be told apart from a stored 0.
			if (bundle.containsKey("campaignId")) {
				__campaignId = bundle.getInt("campaignId")
			} else {
				throw IllegalArgumentException("Required argument \"campaignId\" is missing and does not have an android:defaultValue")
			}
			val __treasureId : Int
			if (bundle.containsKey("treasureId")) {
				__treasureId = bundle.getInt("treasureId")
			} else {
				throw IllegalArgumentException("Required argument \"treasureId\" is missing and does not have an android:defaultValue")
			}
			val __countCollected : Int
			if (bundle.containsKey("countCollected")) {
				__countCollected = bundle.getInt("countCollected")
			} else {
				throw IllegalArgumentException("Required argument \"countCollected\" is missing and does not have an android:defaultValue")
			}
			val __countNeeded : Int
			if (bundle.containsKey("countNeeded")) {
				__countNeeded = bundle.getInt("countNeeded")
			} else {
				throw IllegalArgumentException("Required argument \"countNeeded\" is missing and does not have an android:defaultValue")
			}
			val __isLocked : Boolean
			// getBoolean likewise returns false for a missing key, hence the same presence check.
			if (bundle.containsKey("isLocked")) {
				__isLocked = bundle.getBoolean("isLocked")
			} else {
				throw IllegalArgumentException("Required argument \"isLocked\" is missing and does not have an android:defaultValue")
			}
			val __fromFragment : String?
			if (bundle.containsKey("fromFragment")) {
				__fromFragment = bundle.getString("fromFragment")
				// A key that is present but holds null is rejected too, so fromFragment is never
				// null after this block.
				if (__fromFragment == null) {
					throw IllegalArgumentException("Argument \"fromFragment\" is marked as non-null but was passed a null value.")
				}
			} else {
				throw IllegalArgumentException("Required argument \"fromFragment\" is missing and does not have an android:defaultValue")
			}
			// Values are passed in constructor order: campaignId, treasureId, countCollected,
			// countNeeded, isLocked, fromFragment.
			return DigitalTreasureCampaignDetailFragmentArgs(__campaignId, __treasureId, __countCollected, __countNeeded, __isLocked, __fromFragment)
		}
	}
}
