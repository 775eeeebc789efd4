/*
 * Builds the data behind a user's profile screen. fetchProfileElements serves the cached User
 * fields unless the user is stale or a refresh is forced; otherwise it fetches the profile, writes
 * the response back into the User and builds ProfileElements from it, falling back to cached
 * fields on failure. createLineItems publishes the profile rows into a MutableStateFlow, merging
 * fixed rows with active campaign rows from the database when feature flags allow.
 * uploadProfileImage sends a base64 photo and maps the outcome to a ViewState.
 */
package com.pridetix.geocaching.intro.profile

import android.net.Uri
import com.welviro.api.type.ProfileResponse
import app.geo.client.GeoResult
import com.welviro.ktor.images.AvatarImageRequest
import com.welviro.ktor.images.setAvatarImage
import com.welviro.ktor.profile.UserProfileResponse
import com.welviro.ktor.profile.requestUserProfile
import com.pridetix.geocaching.intro.analytics.crashlytics.logging.CrashlyticsLogger
import com.pridetix.geocaching.intro.launchdarkly.FeatureFlag
import com.pridetix.geocaching.intro.launchdarkly.FeatureFlagStore
import com.pridetix.geocaching.intro.campaign.fetchActiveCampaignsFromDB
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignEntity
import com.pridetix.geocaching.intro.database.marketingcampaign.MarketingCampaignEntity
import com.pridetix.geocaching.intro.model.User
import com.pridetix.geocaching.intro.util.MiscUtils
import com.pridetix.geocaching.intro.util.toUTCDate
import com.pridetix.geocaching.intro.util.toUTCString
import com.squareup.otto.Bus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * Fixed items come first, then a line break at the last fixed ordinal plus one, but only if any
 * campaigns exist, then campaign rows offset by their own ordinal. Example: last fixed ordinal 5
 * gives a break at 6 and campaigns starting at 7, so a campaign with ordinal 2 lands at 9. Digital
 * and marketing rows share the same base; sortedBy is stable, so on equal ordinals digital rows
 * stay ahead.
 */
private fun consolidateLineItems(
    digitalCampaigns: List<DigitalTreasureCampaignEntity>,
    marketingCampaigns: List<MarketingCampaignEntity>,
    fixedLineItems: () -> List<ProfileItem>
): List<ProfileItem> {
    val temp = ArrayList<ProfileItem>()
    val fixedItems = fixedLineItems()
    // last() throws on an empty list, so fixedLineItems must return at least one item. The offset
    // comes from the last element returned, not the largest ordinal, so the fixed list is expected
    // in ordinal order.
    val lastFixedItem = fixedItems.last().ordinal
    val beginCampaignsItemPosition = lastFixedItem + 2

    temp.addAll(fixedItems)

    if (digitalCampaigns.isNotEmpty() || marketingCampaigns.isNotEmpty())
        temp.add(ProfileItem.LineBreak(lastFixedItem + 1, true))

    if(digitalCampaigns.isNotEmpty())
        temp.addAll(digitalCampaigns.map {
            ProfileItem.CampaignItem(
                campaignType = CampaignType.DigitalTreasureCampaignLineItem(it),
                ordinal = beginCampaignsItemPosition + it.ordinal
            )
        })
    if(marketingCampaigns.isNotEmpty()) {
        temp.addAll(marketingCampaigns.map {
            ProfileItem.CampaignItem(
                campaignType = CampaignType.MarketingCampaignLineItem(it),
                ordinal = beginCampaignsItemPosition + it.ordinal
            )
        })
    }
    // Hidden items are dropped after ordinals are assigned, so gaps may remain, but the relative
    // order is unchanged.
    return temp.filter { it.isShown }.sortedBy { it.ordinal }
}

suspend fun ProfileRepository.fetchProfileElements(user: User,
                                                   bus: Bus,
                                                   forced: Boolean): ProfileElements {

    if (!user.isStale && !forced) {
        return user.toProfileElements()
    }

    // Only a stale user or a forced refresh reaches the network.
    val userProfileResult = requestUserProfile(this, user.publicGUID)

    return if (userProfileResult is GeoResult.Success) {
        // The fresh response is applied to user before the result is built, and joinedDate below
        // is read from user rather than from the response entity.
        updatePersistentUser(userProfileResult.value, user, bus)
        val persistentProfile = userProfileResult.value.toUserProfileEntity()

        val avatarUri = persistentProfile.avatarUri
        // A missing banner becomes an empty string, matching the cached path.
        val bannerUri = persistentProfile.bannerUri ?: ""
        val joinedDate = user.joinedDateUtc.toUTCString()

        ProfileElements(avatarUri, bannerUri, joinedDate, persistentProfile.memberType,
            ProfileElements.Counts(hideCount = persistentProfile.hideCount,
                findCount = persistentProfile.findCount,
                favoriteCount = persistentProfile.favoriteCountOnHides,
                trackableLogsCount = persistentProfile.trackableLogsCount))
    } else {
        //currently cannot fetch from server try to use persistent data
        user.toProfileElements()
    }
}



suspend fun ProfileRepository.uploadProfileImage(uri: Uri,
                                                 helper: ProfilePhotoHelper
): ViewState {

    //Convert photo to base64.
    val photoBase64 = helper.getBase64DataFromImageUri(uri)
    // The timestamp makes the file name, and a random UUID gives each upload its own id.
    val fileName = MiscUtils.currentTimestamp() + ".jpeg"
    val uploadId = UUID.randomUUID().toString()
    val request = AvatarImageRequest(photoBase64, fileName, "", uploadId)
    val imageResult = setAvatarImage(this, request)
    // Success maps to Idle and Failure to Refreshing. The inner return exits the function with the
    // same value the when would yield.
    return when(imageResult){
        is GeoResult.Success -> {
            CrashlyticsLogger.logMessage("Avatar image upload success")
            return ViewState.Idle
        }
        is GeoResult.Failure -> {
            ViewState.Refreshing
        }
    }
}


/**
 * With both flags off, the value is set synchronously. Otherwise the rows are published later from
 * a coroutine on Main in the repository's scope, so collectors keep the old list until the
 * database read completes.
 */
fun ProfileRepository.createLineItems(
    lineItemState: MutableStateFlow<List<ProfileItem>>,
    fixedLineItems: () -> List<ProfileItem>
){

    val displayMarketing = FeatureFlagStore.isFeatureFlagOn(FeatureFlag.DISPLAY_MARKETING_PROMOTIONS)
    val displaySummerCampaign = FeatureFlagStore.isFeatureFlagOn(FeatureFlag.DISPLAY_SUMMER_CAMPAIGN_2020)

    if (!displayMarketing && !displaySummerCampaign)
        lineItemState.value = fixedLineItems()
    else {
        launch(Dispatchers.Main) {
            val activeCampaigns = fetchActiveCampaignsFromDB(this@createLineItems)

            // Each campaign kind is gated by its own flag, so a disabled kind contributes an empty
            // list.
            val activeDigitalTreasureCampaigns = if (displaySummerCampaign)
                activeCampaigns.digitalTreasureCampaigns else listOf()

            val activeMarketingCampaigns = if (displayMarketing)
                activeCampaigns.marketingCampaigns else listOf()

            lineItemState.value = consolidateLineItems(
                digitalCampaigns = activeDigitalTreasureCampaigns,
                marketingCampaigns = activeMarketingCampaigns,
                fixedLineItems = {
                    // Without campaigns the fixed items need no line break
                    if (activeDigitalTreasureCampaigns.isEmpty() && activeMarketingCampaigns.isEmpty())
                        fixedLineItems().filter { it !is ProfileItem.LineBreak }
                    else fixedLineItems()
                })
        }
    }
}

/**
 * The response is converted to an entity, then copied positionally into ProfileResponse, so the
 * argument order must match that constructor.
 */
private fun updatePersistentUser(response: UserProfileResponse, user: User, bus: Bus) {
    val pp = response.toUserProfileEntity()
    user.applyProfileResponse(bus, ProfileResponse(
        pp.guid,
        pp.username,
        pp.email,
        pp.joinedDate,
        pp.findCount,
        pp.hideCount,
        pp.favoriteCountOnHides,
        pp.pointsAvailable,
        pp.trackableLogsCount,
        pp.membershipTypeId,
        pp.referenceCode,
        pp.avatarUri,
        pp.bannerUri,
        pp.memberType,
        pp.membershipExpirationDate,
        pp.premium,
        pp.memberTypeName,
        ProfileResponse.FavoritePoints(
            pp.favoritePoints.given,
            pp.favoritePoints.received
        ),
        ProfileResponse.Location(
            pp.location.countryCode,
            pp.location.stateCode
        )
    ))
}

fun User.toProfileElements(): ProfileElements{
    // A null avatar or banner URI becomes an empty string, so ProfileElements never receives null
    // for either.
    val avatarUri = if (this.avatarUri != null) this.avatarUri.toString() else ""
    val bannerUri = if (this.bannerUri != null) this.bannerUri.toString() else ""
    val joinedDate = this.joinedDateUtc.toUTCString()

    return ProfileElements(avatarUri, bannerUri, joinedDate, this.membershipTypeId,
        ProfileElements.Counts(
            hideCount = this.hideCount,
            findCount = this.findCount,
            favoriteCount = this.favoriteCountOnHides,
            trackableLogsCount = this.trackableLogsCount))
}

/**
 * The date strings are parsed as UTC, and a null string stays a null date. A missing location
 * yields null country and state codes, while favoritePoints is dereferenced directly.
 */
fun UserProfileResponse.toUserProfileEntity(): UserProfileEntity {
    val joinedDate = this.joinedDateString?.toUTCDate()
    val membershipExpirationDate = this.membershipExpirationString?.toUTCDate()

    return UserProfileEntity(
        this.guid,
        this.username,
        this.email,
        joinedDate,
        this.findCount,
        this.hideCount,
        this.favoriteCountOnHides,
        this.pointsAvailable,
        this.trackableLogsCount,
        this.membershipTypeId,
        this.referenceCode,
        this.avatarUrl,
        this.bannerUrl,
        this.memberType,
        membershipExpirationDate,
        this.premium,
        this.memberTypeName,
        UserProfileEntity.FavoritePoints(
           this.favoritePoints.given,
           this.favoritePoints.received
       ),
        UserProfileEntity.Location(
            this.location?.countryCode,
            this.location?.stateCode
        )
    )
}
