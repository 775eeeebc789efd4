/*
 * Converts profile network responses into UI models. Own-profile campaigns pass through
 * toCampaignData into entities, then through toCarouselItems. That step keeps entities whose
 * visibility window strictly contains the given date, sorts them by ordinal and maps each to a
 * CarouselItem. Another user's response becomes OtherUserData with a formatted join date and a
 * member label resource. Date text is produced through GeoApplication.instance, so the application
 * instance must already be set when these functions run.
 */
package com.pridetix.geocaching.intro.profile

import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.database.profile.ProfileCampaignCarouselEntity
import com.pridetix.geocaching.intro.network.api.profile.OwnProfileResponse
import com.pridetix.geocaching.intro.network.api.profile.UserProfileResponse
import com.pridetix.geocaching.intro.util.ConversionUtils
import com.pridetix.geocaching.intro.util.MemberTypeLabels
import com.pridetix.geocaching.intro.util.FormatUtils
import com.pridetix.geocaching.intro.util.parseUtcDateTime
import java.util.Date

/**
 * Delegates to mapCampaigns; date is the instant that each campaign's visibility window is tested
 * against.
 */
fun getCampaigns(response: OwnProfileResponse, date: Date): List<CarouselItem> {
    return mapCampaigns(response, date)
}

fun UserProfileResponse.toOtherUserData(): OtherUserData {

    return OtherUserData(
        LogUiState.Header(
            ProfileHeaderContent(
                username, publicGuid,
                MemberTypeLabels.getLabelRes(securityGroupId, membershipTypeId),
                joinedDateUtc?.let {
                    // When joinedDateUtc is null the let is skipped, and the header receives an
                    // empty join date instead of null.
                    ConversionUtils.formatDateUtc(GeoApplication.instance, it.parseUtcDateTime())
                } ?: "", avatarUrl, bannerUrl
            )
        ),
        LogUiState.Finds(findCount),
        LogUiState.Hides(hideCount),
        LogUiState.Favorites(favoriteCountOnHides),
        RelationshipType.fromId(relationshipTypeId),
        referenceCode
    )
}

private fun mapCampaigns(response: OwnProfileResponse, date: Date): List<CarouselItem> {
    return response.campaigns.asSequence()
        .map { it.toCampaignData() }
        .toCarouselItems(date)
}

/**
 * Filtering runs before sorting, so inactive campaigns never take part in the order. sortedWith is
 * stable, so campaigns with equal ordinals keep their response order.
 */
fun Sequence<ProfileCampaignCarouselEntity>.toCarouselItems(marketingFilterDate: Date): List<CarouselItem> {
    return this.filter { it.isActive(marketingFilterDate) }
        .sortedWith { a, b -> a.ordinal.compareTo(b.ordinal) }
        .map { it.toCarouselItem() }
        .toList()
}

private fun ProfileCampaignCarouselEntity.isActive(filterDate: Date): Boolean {
    val linkVisibleStartDate = linkVisibleStartDateUtc.parseUtcDateTime()
    val linkVisibleEndDate = linkVisibleEndDateUtc.parseUtcDateTime()
    // Both bounds are exclusive. With start S and end E, a filter date equal to S or to E returns
    // false; only dates strictly between them are active.
    return filterDate.after(linkVisibleStartDate) && filterDate.before(linkVisibleEndDate)
}

/**
 * A null openLinkExternally maps to false, because only an explicit true passes the equality
 * check.
 */
private fun ProfileCampaignCarouselEntity.toCarouselItem() =
    CarouselItem(
        pageTitle,
        subtitleVisibleEndDateUtc?.let {
            // A subtitle is built only when subtitleVisibleEndDateUtc is set. It formats the date
            // as a full month name plus a two-digit day and places that into the ends_on_date
            // string.
            GeoApplication.instance.getString(R.string.ends_on_date, it.parseUtcDateTime()?.let { date -> FormatUtils.formatDateWithPattern(date, "MMMM dd") })
        },
        imageUrl,
        campaignId,
        campaignType,
        relativeUrl,
        openLinkExternally == true,
        ordinal,
        digitalTreasuresCampaignId
    )

/**
 * Copies campaign fields into the cache entity. Arguments are positional, and the end date comes
 * before the start date, so any reordering here must match the entity constructor.
 */
fun OwnProfileResponse.Campaign.toCampaignData() =
    ProfileCampaignCarouselEntity(
        campaignId,
        campaignType,
        linkVisibleEndDateUtc,
        linkVisibleStartDateUtc,
        subtitleVisibleEndDateUtc,
        openLinkExternally,
        ordinal,
        pageTitle,
        imageUrl,
        relativeUrl,
        digitalTreasuresCampaignId
    )
