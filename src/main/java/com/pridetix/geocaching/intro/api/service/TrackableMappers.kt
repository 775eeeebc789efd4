/*
 * Converts API trackable data into the app's Trackable model. Plain fields are copied straight
 * across. Each nullable nested object goes through its own small mapper only when it is present,
 * so a missing source leaves that model field null. The profile mapper is shared by both owner and
 * holder.
 */
package com.pridetix.geocaching.intro.api.service

import com.pridetix.geocaching.intro.types.ProfileSummary
import com.pridetix.geocaching.intro.types.Trackable
import com.pridetix.geocaching.intro.util.parseUtcDateTime

fun TrackableData.toTrackable(): Trackable {
    return Trackable().also {
        it.referenceCode = referenceCode
        it.iconUrl = iconUrl
        it.name = name
        it.distanceTraveledInKilometers = distanceTraveledInKilometers
        it.currentGoal = currentGoal
        it.description = description
        // The release date text is parsed as UTC only when present; a null skips the parser.
        it.dateReleased = dateReleased?.parseUtcDateTime()
        it.locationReleased = locationReleased?.toLocationReleased()
        it.allowedToBeCollected = allowedToBeCollected
        it.owner = owner?.toProfileSummary()
        it.holder = holder?.toProfileSummary()
        it.inHolderCollection = inHolderCollection
        it.currentGeocache = currentGeocache?.toCurrentGeocache()
        it.isMissing = isMissing
        it.isActive = isActive
        it.isLocked = isLocked
        it.journeyStepsCount = journeyStepsCount
        it.ownerImagesCount = ownerImagesCount
        it.activityImagesCount = activityImagesCount
        it.activityCount = activityCount
        // The tracking number is stored under the model's secretCode name, and its SHA-512 hash
        // under secretCodeHash.
        it.secretCode = trackingNumber
        it.secretCodeHash = trackingNumberSha512Hash
        it.trackableType = trackableType?.toTrackableType()
        it.defaultImage = defaultImage
    }
}

fun TrackableCurrentGeocache.toCurrentGeocache(): Trackable.CurrentGeocache = Trackable.CurrentGeocache(gcCode, name)

fun TrackableLocationReleased.toLocationReleased(): Trackable.LocationReleased =
    Trackable.LocationReleased(state, isoStateCode, country, isoCountryCode)

fun TrackableProfileSummary.toProfileSummary(): ProfileSummary =
    ProfileSummary(code, publicGuid, avatarUrl, userName, membershipTypeId)
