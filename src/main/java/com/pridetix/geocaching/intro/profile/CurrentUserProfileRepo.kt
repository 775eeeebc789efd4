/*
 * Builds the current user's profile screen data: the list of profile items, the profile header
 * fields and counts, and the avatar upload result. createLineItems reads two feature flags and
 * either publishes the fixed items at once or, on the main dispatcher, fetches campaigns and
 * merges them in through combineLineItems. fetchProfileElements uses the network profile when it
 * is needed and available, and otherwise builds the data from the stored User. A successful
 * profile fetch also writes the response back into that User through updatePersistentUser, with
 * the Bus passed along.
 */
package com.pridetix.geocaching.intro.profile

import com.welviro.api.type.ProfileResponse
import com.pridetix.geocaching.intro.analytics.crashlytics.Crashlytics
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.campaigns.fetchCampaignData
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaign
import com.pridetix.geocaching.intro.model.User
import com.pridetix.geocaching.intro.network.api.images.SetAvatarImageResponseRequestBody
import com.pridetix.geocaching.intro.network.api.images.uploadAvatarImage
import com.pridetix.geocaching.intro.network.api.profile.UserProfileResponse
import com.pridetix.geocaching.intro.network.api.profile.fetchUserProfile
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.DateUtils
import com.pridetix.geocaching.intro.util.Util
import com.squareup.otto.Bus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import promotion.PromotionCampaign
import java.util.UUID

/**
 * @param fixedLineItems Builds the fixed profile items. They are used as they are when the marketing
 * campaigns are turned off, and as the base list for the campaign items otherwise.
 */
fun CurrentUserProfileRepo.createLineItems(
    lineItemState: MutableStateFlow<List<ProfileItem>>,
    nowMillis: Long,
    fixedLineItems: () -> List<ProfileItem>,
) {
    // Each flag controls its own kind of campaign, and either one alone is enough to trigger the
    // fetch.
    val displayMarketingPromotions = LaunchDarkly.isFlagEnabled(LaunchDarklyFlag.DISPLAY_MARKETING_PROMOTIONS)
    val displayDigitalTreasureCampaigns = LaunchDarkly.isFlagEnabled(LaunchDarklyFlag.DISPLAY_SUMMER_CAMPAIGN_2020)

    val fetchCampaigns = displayMarketingPromotions || displayDigitalTreasureCampaigns

    // Without campaigns, the state is set straight away on the caller's thread. With campaigns, it
    // is set later inside the launched coroutine, so collectors first see the earlier value.
    if (fetchCampaigns) launch(Dispatchers.Main) {
        val (digitalTreasureCampaigns, promotionCampaigns) = this@createLineItems.fetchCampaignData(
            digitalTreasureEnabled = displayDigitalTreasureCampaigns,
            time = nowMillis
        )

        // Results are filtered again by flag, so a kind that is switched off contributes nothing
        // even if the fetch returned items of it.
        val digitals = if (displayDigitalTreasureCampaigns) digitalTreasureCampaigns else emptyList()
        val promotions = if (displayMarketingPromotions) promotionCampaigns else emptyList()

        lineItemState.value = combineLineItems(digitals, promotions) {
            // Without any campaigns the fixed items need no line breaks
            if (digitals.isEmpty() && promotions.isEmpty()) {
                // Given the empty lists, combineLineItems adds no break of its own, so the result
                // holds only the fixed items without any LineBreak.
                fixedLineItems().filterNot { it is ProfileItem.LineBreak }
            } else {
                fixedLineItems()
            }
        }
    } else {
        lineItemState.value = fixedLineItems()
    }
}

/**
 * Requires a non-empty fixed list, because first() throws on an empty one.
 */
private fun combineLineItems(
    digitalTreasureCampaigns: List<DigitalTreasureCampaign>,
    promotionCampaigns: List<PromotionCampaign>,
    fixedLineItems: () -> List<ProfileItem>,
) = emptyList<ProfileItem>()
    .toMutableList()
    .also { items ->
        val fixed = fixedLineItems()
        // The anchor is the titleRes of the first fixed item. For example, a titleRes of 5 gives a
        // local pos of 6, so the break gets 6 and a campaign with position 2 gets 2 + 7 = 9.
        val pos = fixed.first().titleRes

        (pos + 1).let { pos ->
            // Fixed profile items come first
            items.addAll(fixed)

            // The separating break is added only when at least one campaign exists. The result is
            // then stripped of disabled items and sorted by titleRes, so insertion order here does
            // not decide the final order.
            if (digitalTreasureCampaigns.isNotEmpty() || promotionCampaigns.isNotEmpty()) {
                // Put a line break in between
                items.add(
                    ProfileItem.LineBreak(
                        pos,
                        enabled = true
                    )
                )
            }

            // Campaign items are placed after the line break, offset by their own position
            digitalTreasureCampaigns.map { campaign ->
                ProfileItem.CampaignItem(
                    DigitalTreasureSource(campaign),
                    position = campaign.position + (pos + 1)
                )
            }.also { glassesCats ->
                items.addAll(glassesCats)
            }

            // Promotions use the same offset as the digital treasure campaigns, so a promotion and
            // a treasure campaign with the same position end up with equal position values.
            promotionCampaigns.map { campaign ->
                ProfileItem.CampaignItem(
                    PromotionSource(campaign),
                    position = campaign.position + (pos + 1)
                )
            }.also { glassesCats ->
                items.addAll(glassesCats)
            }
        }
    }
    .filter { it.enabled }
    .sortedBy { it.titleRes }

/**
 * Fetches the user's profile from the network when the user has a public profile or additional
 * elements are requested. Falls back to the stored user otherwise, or when the request fails.
 */
suspend fun fetchProfileElements(
    coroutineScope: CurrentUserProfileRepo,
    user: User,
    bus: Bus,
    includeAdditional: Boolean,
): ProfileData {
    // The network is skipped only when the user has no public profile and no additional elements
    // were asked for.
    val hasPublicProfile = user.hasPublicProfile
    return if (!hasPublicProfile && !includeAdditional) {
        user.userToProfileElements()
    } else {
        // An ApiResult.Failure loses its detail and falls back to the stored user, so callers
        // always get a ProfileData.
        val apiResponse = fetchUserProfile(coroutineScope, user.publicGUID)
        when (apiResponse) {
            is ApiResult.Failure -> user.userToProfileElements()
            is ApiResult.Success -> {
                val response = apiResponse.value
                // The stored user is updated before the view data is built, so a later fallback to
                // the stored user reflects this fetch.
                updatePersistentUser(response, user, bus)
                val elements = response.responseToUserProfile()

                // The join date and favorite count still come from the stored user rather than the
                // response. Null optional strings become empty strings.
                ProfileData(
                    publicGuid = elements.publicGuid,
                    avatarUri = elements.avatarUrl,
                    bio = elements.bannerUrl ?: "",
                    joinDate = user.joinDate?.let { DateUtils.formatDate(it) } ?: "",
                    level = elements.level,
                    counts = ProfileData.Counts(
                        hidesCount = elements.hideCount,
                        findsCount = elements.findCount,
                        ownedCount = elements.ownedCount,
                        favorites = user.favoriteCount
                    )
                )
            }
        }
    }
}

/**
 * Null URIs and a missing join date become empty strings. Counts are passed by position, so their
 * order must match ProfileData.Counts.
 */
fun User.userToProfileElements() = ProfileData(
    publicGuid = profileUri?.toString().orEmpty(),
    avatarUri = avatarUri?.toString().orEmpty(),
    bio = bannerUri?.toString().orEmpty(),
    level = level,
    joinDate = joinDate?.let { DateUtils.formatDate(it) }.orEmpty(),
    counts = ProfileData.Counts(findCount, hideCount, ownedCount, favoriteCount)
)

/**
 * Both dates are parsed only when present. A missing location still yields a Location object, with
 * null country and state.
 */
fun UserProfileResponse.responseToUserProfile() = UserProfile(
    id = id,
    username = username,
    aboutMe = aboutMe,
    joinDate = joinDate?.let { DateUtils.parseDate(it) },
    findCount = findCount,
    hideCount = hideCount,
    ownedCount = ownedCount,
    trackableCount = trackableCount,
    pictureCount = pictureCount,
    challengeCount = challengeCount,
    publicGuid = publicGuid,
    avatarUrl = avatarUrl,
    bannerUrl = bannerUrl,
    level = level,
    lastUpdated = lastUpdated?.let { DateUtils.parseDate(it) },
    isPremium = isPremium,
    homeLocation = homeLocation,
    favoritePoints = UserProfile.FavoritePoints(
        given = favoritePoints.given,
        received = favoritePoints.received
    ),
    location = UserProfile.Location(
        countryName = location?.countryName,
        stateName = location?.stateName
    )
)

/**
 * The response is converted to UserProfile and then copied field by field into a ProfileResponse.
 * Any field added to one type must therefore be mapped here too.
 */
private fun updatePersistentUser(response: UserProfileResponse, persUser: User, bus: Bus) {
    Crashlytics.d("CurrentUserProfileRepo", "Updating persistent user: $persUser, response: $response, bus: $bus")
    val converted = response.responseToUserProfile()
    // The bus is handed to updateProfile together with the new values.
    persUser.updateProfile(bus, ProfileResponse(
        id = converted.id,
        username = converted.username,
        aboutMe = converted.aboutMe,
        joinDate = converted.joinDate,
        findCount = converted.findCount,
        hideCount = converted.hideCount,
        ownedCount = converted.ownedCount,
        trackableCount = converted.trackableCount,
        pictureCount = converted.pictureCount,
        challengeCount = converted.challengeCount,
        publicGuid = converted.publicGuid,
        avatarUrl = converted.avatarUrl,
        bannerUrl = converted.bannerUrl,
        level = converted.level,
        lastUpdated = converted.lastUpdated,
        isPremium = converted.isPremium,
        homeLocation = converted.homeLocation,
        favoritePoints = ProfileResponse.FavoritePoints(
            received = converted.favoritePoints.received,
            given = converted.favoritePoints.given
        ),
        location = ProfileResponse.Location(
            countryName = converted.location.countryName,
            stateName = converted.location.stateName
        )
    ))
}

suspend fun uploadProfileImage(
    coroutineScope: CurrentUserProfileRepo,
    path: String,
): AvatarUploadState {
    // The name is timestamp-based, and the GUID is random on each call, so repeated uploads of the
    // same path send different identifiers.
    val fileName = "${Util.timestamp()}.jpeg"
    val guid = UUID.randomUUID().toString()
    val requestBody = SetAvatarImageResponseRequestBody(
        token = "",
        filePath = path,
        fileName = fileName,
        guid = guid
    )

    // Only success or failure is reported. Any returned data or error detail is dropped.
    return when (val returned = uploadAvatarImage(coroutineScope, requestBody)) {
        is ApiResult.Failure -> AvatarUploadState.Failure
        is ApiResult.Success -> {
            Crashlytics.d("CurrentUserProfileRepo", "Avatar image upload success")
            AvatarUploadState.Success
        }
    }
}

/**
 * Both bounds are inclusive: 2 and 3 return true, while 1 and 4 return false.
 */
fun isWithinTwoToThree(i: Int) = i in 2..3
