/*
 * Holds one trackable's record as a kotlinx.serialization model, where referenceCode is the only
 * property without a default, so it alone must be present when decoding.
 */
package com.pridetix.geocaching.intro.api.service

import kotlinx.serialization.Serializable

/**
 * When any other key is absent, decoding fills in the declared default: null for texts and nested
 * objects, false for flags, zero for counts and distances, so zero cannot be told apart from
 * missing; miles and kilometres are separate values that nothing here converts.
 */
@Serializable
data class TrackableData(
	val referenceCode: String,
	val iconUrl: String? = null,
	val name: String? = null,
	val distanceTraveledInMiles: Double = 0.0,
	val distanceTraveledInKilometers: Double = 0.0,
	val currentGoal: String? = null,
	val description: String? = null,
	val dateReleased: String? = null,
	val locationReleased: TrackableLocationReleased? = null,
	val allowedToBeCollected: Boolean = false,
	val owner: TrackableProfileSummary? = null,
	val holder: TrackableProfileSummary? = null,
	val inHolderCollection: Boolean = false,
	val currentGeocache: TrackableCurrentGeocache? = null,
	val isMissing: Boolean = false,
	val isActive: Boolean = false,
	val isLocked: Boolean = false,
	val journeyStepsCount: Int = 0,
	val ownerImagesCount: Int = 0,
	val activityImagesCount: Int = 0,
	val activityCount: Int = 0,
	val trackingNumber: String? = null,
	val trackingNumberSha512Hash: String? = null,
	val trackableType: TrackableTypePayload? = null,
	val defaultImage: String? = null
)
