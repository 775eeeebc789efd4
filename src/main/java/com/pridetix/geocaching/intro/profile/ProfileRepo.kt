/*
 * Loads the signed-in user's profile, caches it, and turns it into ProfileState for the UI. It
 * also looks up other users' profiles and uploads an avatar. Profile data comes from one of two
 * paths. On the network path, saveProfile first spreads the response over the user object, the
 * shared prefs, the home location and the campaign table, and requestSuccess then builds UI data
 * from the response. On the local path, getLocalProfile rebuilds the same shape from that stored
 * state. getLocalProfileWithRemoteFallback picks between them, so the local path only shows what
 * earlier writes left behind.
 */
package com.pridetix.geocaching.intro.profile

import android.content.Context
import android.net.Uri
import coil.ImageLoader
import coil.request.ImageRequest
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isFlagEnabled
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.drafts.repos.DraftRepository
import com.pridetix.geocaching.intro.drafts.repos.countDrafts
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.images.ImagesApi
import com.pridetix.geocaching.intro.network.api.images.SetAvatarImageResponseRequestBody
import com.pridetix.geocaching.intro.network.api.profile.OwnProfileResponse
import com.pridetix.geocaching.intro.network.api.profile.ProfileApi
import com.pridetix.geocaching.intro.network.api.profile.RecentActivityPage
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.profile.hidesandfinds.HidesFindsPrefsStore
import com.pridetix.geocaching.intro.profile.hidesandfinds.otherUserRefCode
import com.pridetix.geocaching.intro.util.ConversionUtils
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.MemberTypeLabels
import com.pridetix.geocaching.intro.util.parseUtcDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.prefs.FilterPreferences
import app.prefs.HomeLocationPrefs
import app.prefs.PrefsContextHolder
import app.prefs.StatsPrefs
import app.prefs.UserMapPrefs
import app.prefs.UserPrefs
import app.prefs.getEffectiveTimeMillis
import app.remoteconfig.RemoteConfigDebugPrefs
import app.state.CacheDownloader
import java.util.Date

/**
 * Keeps no state of its own beyond the injected stores; the shared user object is both read and
 * written here, so a network call changes what later local reads return.
 */
class ProfileRepo(
    val user: UserProfile,
    val context: Context,
    private val database: GeoDatabase,
    val remoteConfigSharedPrefs: RemoteConfigDebugPrefs,
    private val userSharedPrefs: UserPrefs,
    private val draftRepository: DraftRepository,
    private val debugSharedPrefs: PrefsContextHolder,
    private val hidesFindsPrefs: HidesFindsPrefsStore,
    private val statsSharedPrefs: StatsPrefs,
    private val filterPreferencesRepo: FilterPreferences,
    private val userMapPrefs: UserMapPrefs,
    private val homeLocationPrefs: HomeLocationPrefs,
    private val imagesApi: ImagesApi,
    private val profileApi: ProfileApi,
) {

    /**
     * Example: findsBeforeNextRank 0 with three stored campaigns gives a local answer; both zero
     * triggers the request, and a NoConnection failure still ends in local data through
     * handleProfileFailure.
     */
    suspend fun getLocalProfileWithRemoteFallback(): ProfileState {
        val cachedFirstTime = determineIfCachedDataIsSufficient()
        return when {
            cachedFirstTime -> getLocalProfile()
            else -> when (val result = requestOwnProfileAndSaveLocally()) {
                is ApiResult.Success -> requestSuccess(result.value)
                is ApiResult.Failure -> handleProfileFailure(result)
            }
        }
    }

    private suspend fun handleProfileFailure(failure: ApiResult.Failure<NetworkFailure>): ProfileState {
        // Without a connection the locally stored profile is shown instead of an error
        return if (failure.error is NetworkFailure.NoConnection) {
            getLocalProfile()
        } else {
            // Any other failure is returned whole inside Error, so the caller can inspect it.
            ProfileState.Error(failure)
        }
    }

    /**
     * Always asks the network; unlike getLocalProfileWithRemoteFallback, a missing connection
     * gives Error rather than local data.
     */
    suspend fun getRemoteProfile(): ProfileState =
        when (val result = requestOwnProfileAndSaveLocally()) {
            is ApiResult.Success -> requestSuccess(result.value)
            is ApiResult.Failure -> ProfileState.Error(result)
        }

    private suspend fun requestOwnProfileAndSaveLocally(): ApiResult<OwnProfileResponse, NetworkFailure> =
        when (val result = profileApi.requestOwnProfile()) {
            is ApiResult.Success -> {
                // Saving comes before the result is passed on, so when requestSuccess runs, the
                // member title and premium flag it reads from the user object already reflect this
                // response.
                saveProfile(result.value)
                result
            }

            is ApiResult.Failure -> result
        }

    // Local data is used unless both the milestone count and the stored campaigns are empty
    private suspend fun determineIfCachedDataIsSufficient(): Boolean {
        val conditions = listOf<Boolean>(
            user.findsBeforeNextRank == 0,
            database.campaignCarouselDao.countProfiles() == 0
        )
        // Example: conditions [true, false] (no finds left to the next rank, three campaigns)
        // gives true; only [true, true] gives false.
        return conditions.any { !it }
    }

    suspend fun saveProfile(profileResponse: OwnProfileResponse) {
        val imageUrls = profileResponse.campaigns.mapNotNull {
            it.imageUrl
        }
        // Images load one after another and each is awaited, so the profile fields below are
        // written only after every campaign image request has finished.
        preloadImagesByUrl(imageUrls)

        user.updateFromProfile(profileResponse)
        statsSharedPrefs.monthlyFindsCount = profileResponse.statistics.geocachesThisMonth
        // A missing milestones block stores 0, one of the two conditions that send
        // determineIfCachedDataIsSufficient to the network next time.
        user.setFindsRemaining(profileResponse.milestones?.nextRank ?: 0)
        userSharedPrefs.setThreeSouvs(profileResponse.souvenirs.souvenirImageUrls)
        userSharedPrefs.setThreeTreasures(profileResponse.treasures.imageUrls)
        userSharedPrefs.treasureCount = profileResponse.treasures.total
        userSharedPrefs.collectionCount = profileResponse.treasures.collectionTotal

        // The username is only written when it differs from the stored one.
        if (profileResponse.profile.username != user.username) {
            user.setUsername(profileResponse.profile.username)
        }

        // A home location in the response replaces the stored one; a response without one clears
        // it.
        profileResponse.profile.location?.homeLocation?.let {
            homeLocationPrefs.setHomeLocation(
                lat = it.latitude,
                lng = it.longitude,
            )
        } ?: homeLocationPrefs.clearHomeLocation()

        val campaigns = profileResponse.campaigns.map { it.toCampaignData() }
        // Each campaign is written separately; these rows feed countProfiles in
        // determineIfCachedDataIsSufficient and the offline carousel in getCarouselOfflineItems.
        campaigns.forEach {
            database.campaignCarouselDao.insert(it)
        }

        // Checked after updateFromProfile has run; for a non-premium user the filter and map
        // preferences are wiped and CacheDownloader is flagged to download.
        if (!user.isPremiumMember) {
            filterPreferencesRepo.clearPreferences()
            userMapPrefs.clear()
            CacheDownloader.downloadPending = true
        }
    }

    /**
     * Builds the same UserProfileData shape as requestSuccess from the user object, shared prefs,
     * draft repository and campaign table, with no network call.
     */
    private suspend fun getLocalProfile(): ProfileState {
        val userProfile = ProfileHeaderContent(
            userName = user.username,
            userGuid = user.publicGuid,
            memberTitle = MemberTypeLabels.getLabelRes(user.securityGroupId, user.memberTypeId),
            joinedDate = ConversionUtils.formatDateUtc(GeoApplication.instance, user.joinedDate),
            avatarUri = user.avatarUri,
            backgroundUri = user.bannerUri?.toString()
        )

        // A monthly finds count that was never stored shows as 0; drafts are counted locally here,
        // while requestSuccess uses the server's draftCount.
        val profileData = UserProfileData(
            header = LogUiState.Header(userProfile),
            finds = LogUiState.Finds(user.findCount),
            hides = LogUiState.Hides(user.hideCount),
            souvenirs = LogUiState.Souvenirs(user.souvenirCount, userSharedPrefs.threeSouvs),
            favorites = LogUiState.Favorites(user.favoritePointsOnHide),
            stats = LogUiState.Stats(
                statsSharedPrefs.monthlyFindsCount ?: 0, user.findCount, user.isPremiumMember
            ),
            milestones = LogUiState.Milestones(user.findsBeforeNextRank),
            drafts = LogUiState.Drafts(draftRepository.countDrafts()),
            trackables = LogUiState.Trackables(user.trackableCount),
            treasures = LogUiState.Treasures(
                userSharedPrefs.treasureCount,
                userSharedPrefs.collectionCount,
                userSharedPrefs.threeTreasures
            ),
            carousel = if (LaunchDarklyFlag.CAMPAIGN_CAROUSEL_SWITCH.isFlagEnabled()) {
                // The time passed on comes from getEffectiveTimeMillis on the debug prefs holder,
                // the same source requestSuccess uses.
                getCarouselOfflineItems(Date(debugSharedPrefs.getEffectiveTimeMillis()))
            } else {
                // With the flag off the carousel is present but empty.
                LogUiState.CampaignCarousel(emptyList())
            }
        )
        // The true flag separates this locally built state from the one requestSuccess returns
        // with false.
        return ProfileState.Own(profileData, true)
    }

    suspend fun getRecentActivity(): ApiResult<RecentActivityPage, NetworkFailure> =
        profileApi.getRecentActivityFeed()

    /**
     * Maps a fresh response straight into UI data; only the member title and premium flag come
     * from the user object, which saveProfile updated just before on both callers' paths.
     */
    private fun requestSuccess(profileResponse: OwnProfileResponse): ProfileState {
        val ownProfileData = UserProfileData(
            header = LogUiState.Header(
                ProfileHeaderContent(
                    userName = profileResponse.profile.username,
                    userGuid = profileResponse.profile.publicGuid,
                    memberTitle = MemberTypeLabels.getLabelRes(user.securityGroupId, user.memberTypeId),
                    joinedDate = ConversionUtils.formatDateUtc(
                        GeoApplication.instance,
                        profileResponse.profile.joinedDateUtc.parseUtcDateTime()
                    ),
                    avatarUri = profileResponse.profile.avatarUrl,
                    backgroundUri = profileResponse.profile.bannerUrl
                )
            ),
            finds = LogUiState.Finds(profileResponse.profile.findCount),
            hides = LogUiState.Hides(profileResponse.profile.hideCount),
            souvenirs = LogUiState.Souvenirs(
                profileResponse.profile.souvenirCount,
                profileResponse.souvenirs.souvenirImageUrls
            ),
            favorites = LogUiState.Favorites(profileResponse.profile.favoriteCountOnHides),
            stats = LogUiState.Stats(
                monthlyCacheCount = profileResponse.statistics.geocachesThisMonth,
                findsCount = profileResponse.profile.findCount,
                isPremium = user.isPremiumMember
            ),
            milestones = LogUiState.Milestones(profileResponse.milestones?.nextRank ?: 0),
            drafts = LogUiState.Drafts(profileResponse.draftCount),
            trackables = LogUiState.Trackables(profileResponse.profile.trackableLogsCount),
            treasures = LogUiState.Treasures(
                profileResponse.treasures.total,
                profileResponse.treasures.collectionTotal,
                profileResponse.treasures.imageUrls
            ),
            carousel = if (LaunchDarklyFlag.CAMPAIGN_CAROUSEL_SWITCH.isFlagEnabled()) {
                // Campaigns here come from the response via getCampaigns rather than from the
                // database.
                LogUiState.CampaignCarousel(getCampaigns(
                    profileResponse,
                    Date(debugSharedPrefs.getEffectiveTimeMillis())
                ))
            } else {
                LogUiState.CampaignCarousel(emptyList())
            }
        )

        return ProfileState.Own(ownProfileData, false)
    }

    suspend fun updateUserAvatar(uri: Uri): AvatarState {
        // The if/else below is the lambda's last expression and so becomes the returned
        // AvatarState.
        return withContext(Dispatchers.IO) {
            val base64Image = ImageUtils.encodeImageToBase64(context, uri)

            // An image that cannot be encoded never reaches the API and yields NoAvatar, the same
            // result as a failed upload.
            if (base64Image == null)
                AvatarState.NoAvatar

            else {
                val body =
                    SetAvatarImageResponseRequestBody.create(base64 = base64Image)
                val result = imagesApi.setAvatarImage(body)
                when (result) {
                    is ApiResult.Failure -> {
                        AvatarState.NoAvatar
                    }

                    is ApiResult.Success -> {
                        // Only a successful upload replaces the stored avatarUri, which
                        // getLocalProfile later shows; a failure keeps the old value.
                        user.avatarUri = result.value.url
                        AvatarState.Url2(result.value.url)
                    }
                }
            }
        }
    }

    suspend fun requestOtherProfile(args: ProfileIdentifier): ProfileState {
        // A non-null, non-empty reference code takes precedence; otherwise the lookup goes by
        // guid.
        val response = if (!args.refCode.isNullOrEmpty()) {
            profileApi.requestProfileByReferenceCode(args.refCode)
        } else {
            profileApi.requestUserProfileByGuid(args.guid)
        }

        return when (response) {
            is ApiResult.Failure -> {
                ProfileState.Error(response)
            }

            is ApiResult.Success -> {
                // The viewed user's reference code stays in hidesFindsPrefs until
                // clearHidesFindsFilter overwrites it.
                hidesFindsPrefs.otherUserRefCode = response.value.referenceCode
                ProfileState.Other(response.value.toOtherUserData())
            }
        }
    }

    /**
     * Reads every stored campaign row and hands them with currentDate to toCarouselItems, which
     * decides what appears.
     */
    suspend fun getCarouselOfflineItems(currentDate: Date) =
        LogUiState.CampaignCarousel(
            database.campaignCarouselDao.getProfiles().asSequence().toCarouselItems(currentDate)
        )

    fun clearHidesFindsFilter() {
        hidesFindsPrefs.otherUserRefCode = ""
    }

    companion object {
        /**
         * Requests run in list order, and each execute suspends until that image has loaded or
         * failed, so the caller waits for the whole list; an empty list returns at once.
         */
        suspend fun preloadImagesByUrl(urls: List<String>) {
            // Uses the package-level imageLoader rather than creating a loader per call.
            val imageLoader: ImageLoader = com.pridetix.geocaching.intro.profile.imageLoader

            urls.forEach { url ->
                val request = ImageRequest.Builder(GeoApplication.instance)
                    .data(url)
                    .build()
                imageLoader.execute(request)
            }
        }
    }

    /**
     * Friends always comes before Settings; showRecentActivity only reaches the friends item.
     */
    fun buildProfileSections(showRecentActivity: Boolean = false) = buildList {
        add(LogUiState.ProfileMenuItem.FriendsMenuItem(showRecentActivity))
        add(LogUiState.ProfileMenuItem.SettingsMenuItem())
    }
}
