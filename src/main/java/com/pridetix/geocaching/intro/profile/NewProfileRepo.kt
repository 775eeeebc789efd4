/*
 * Turns profile responses from the network into profile screen states. A request for another
 * user's profile yields an OtherUserHeader, and a request for the user's own profile yields a
 * richer Content.Success. Before the own-profile state is built, the stored data is updated: the
 * monthly finds count in StatsSharedPrefs, the pending count, and the local UserProfile. A failed
 * request in either path gives OtherUserLoading rather than a separate error state.
 */
package com.pridetix.geocaching.intro.profile

import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.profile.OwnProfileResponse
import com.pridetix.geocaching.intro.network.api.profile.UserProfileResponse
import com.pridetix.geocaching.intro.network.api.profile.requestOwnProfileByGuid
import com.pridetix.geocaching.intro.sharedprefs.StatsSharedPrefs
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.FormatUtils
import com.pridetix.geocaching.intro.util.parseUtcDateTime

/**
 * Fills in only the header, index, hidden and badge items, because the other-user response feeds
 * nothing more here.
 */
internal suspend fun updateStateFlowWithOtherProfileRequest(
    host: ProfileHost,
    userGuid: String
) : OtherUserState {
    // The when is used as an expression, so the Success and Failure branches must between them
    // cover every ApiResult.
    return when (val result = fetchUserProfile(host, userGuid)) {
        is ApiResult.Success<UserProfileResponse> -> {
            // run makes the response's properties resolve unqualified. joinedDateUtc is nullable,
            // and a null is passed to getUTCDateString without being parsed.
            result.value.run {
                OtherUserState.OtherUserHeader(
                        OtherUserData(
                                headerItem = HeaderItem(
                                        ProfileHeaderContent(
                                                username = username,
                                                memberType = memberTypeResId(membershipTypeId),
                                                joinedDate = FormatUtils.getUTCDateString(
                                                        GeoApplication.instance, joinedDateUtc?.parseUtcDateTime()
                                                ),
                                                avatarUrl = avatarUrl,
                                                bannerUrl = bannerUrl
                                        )
                                ),
                                indexItem = IndexItem(findCount),
                                hiddenItem = CountItem(hideCount),
                                badgeItem = BadgeItem(favoriteCountOnHides)
                        )
                )
            }
        }
        is ApiResult.Failure -> {
            // The failure's details are dropped, so callers cannot tell a failed request from one
            // that is still loading.
            OtherUserState.OtherUserLoading
        }
    }
}

internal suspend fun updateStateFlowWithOwnProfileRequest(
    host: ProfileHost,
    user: UserProfile
): OtherUserState {
    return when (val result = requestOwnProfileByGuid(host, user.publicGUID)) {
        is ApiResult.Success<OwnProfileResponse> -> {
            result.value.run {
                // The lambda runs with this response as its receiver, so statistics and milestones
                // refer to the same response. The shared preference write and the pending count
                // update finish before updateFromOwnProfile runs.
                updateStoredData(user) {
                    StatsSharedPrefs.setMonthlyFindsCount(host, statistics.findCount)
                    user.updatePendingCount(milestones.count)
                }
                // pairItem pairs statistics.findCount, the value just stored as the monthly finds
                // count, with the profile's total findCount.
                OtherUserState.Content.Success(
                        UserProfileData(
                                headerItem = HeaderItem(
                                        ProfileHeaderContent(
                                                username = profile.username,
                                                memberType = memberTypeResId(profile.membershipTypeId),
                                                joinedDate = FormatUtils.getUTCDateString(
                                                        GeoApplication.instance,
                                                        profile.joinedDate.parseUtcDateTime()
                                                ),
                                                avatarUrl = profile.avatarUrl,
                                                bannerUrl = profile.bannerUrl
                                        )
                                ),
                                indexItem = IndexItem(profile.findCount),
                                hideCount = CountItem(profile.hideCount),
                                imagesItem = ImagesItem(profile.souvenirCount, souvenirs.imageUrls),
                                badgeItem = BadgeItem(profile.favoriteCountOnHides),
                                pairItem = PairItem(statistics.findCount, profile.findCount),
                                ratingItem = RatingItem(milestones.count),
                                levelItem = LevelItem(profile.level),
                                itemListItem = ItemListItem(
                                        campaigns.asSequence().distinctBy { it.campaignId }
                                                .sortedBy { it.ordinal }
                                                .map {
                                                    // Campaigns are first deduplicated by campaignId,
                                                    // keeping the first occurrence, then sorted stably
                                                    // by ordinal. For example, A(ordinal 2), B(1), A(0)
                                                    // becomes A(2), B(1), which sorts to B, A. The end
                                                    // date is formatted with the pattern "MMMM dd" and
                                                    // placed into the ends_on_date string.
                                                    CarouselItem(
                                                            title = it.pageTitle,
                                                            subTitle = GeoApplication.instance.getString(
                                                                    R.string.ends_on_date,
                                                                    FormatUtils.formatDateWithPattern(
                                                                            it.linkVisibleEndDateUtc.parseUtcDateTime(),
                                                                            "MMMM dd"
                                                                    )
                                                            ),
                                                            imageUrl = it.imageUrl,
                                                            campaignId = it.campaignId,
                                                            campaignTypeName = it.campaignType,
                                                            relativeUrl = it.relativeUrl,
                                                            digitalTreasuresId = it.digitalTreasuresCampaignId
                                                    )
                                                }
                                                .toList()
                                )
                        )
                )
            }
        }
        is ApiResult.Failure -> {
            // The own-profile request uses the same fallback, and on failure no stored data is
            // updated.
            OtherUserState.OtherUserLoading
        }
    }
}
/**
 * Takes the preference and count updates as a receiver lambda so callers choose which of them run.
 * The lambda always runs before the profile copies this response.
 */
internal fun OwnProfileResponse.updateStoredData(
    user: UserProfile,
    updateMonthlySaves: OwnProfileResponse.() -> Unit
) {
    updateMonthlySaves()
    // This runs after updateMonthlySaves, so anything updateFromOwnProfile sets on the user comes
    // after the callback's pending count change.
    user.updateFromOwnProfile(this)
}

// Maps a membership type id to its display string; unknown ids fall back to basic.
internal fun memberTypeResId(int: Int) = when (int) {
    1 -> R.string.member_type_basic
    2 -> R.string.member_type_charter
    3 -> R.string.member_type_premium
    else -> R.string.member_type_basic
}
