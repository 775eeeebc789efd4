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
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.images.ImagesApi
import com.pridetix.geocaching.intro.network.api.images.SetAvatarImageResponseRequestBody
import com.pridetix.geocaching.intro.network.api.profile.OwnProfileResponse
import com.pridetix.geocaching.intro.network.api.profile.ProfileApi
import com.pridetix.geocaching.intro.network.api.profile.RecentActivityPage
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.profile.hidesandfinds.HidesFindsPrefsStore
import com.pridetix.geocaching.intro.profile.hidesandfinds.setOtherUserRefCode
import com.pridetix.geocaching.intro.util.ConversionUtils
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.NetworkResult
import com.pridetix.geocaching.intro.util.getMemberTitle
import com.pridetix.geocaching.intro.util.parseUtcDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.prefs.FilterPreferences
import app.prefs.HomeLocationPrefs
import app.prefs.PrefsContextHolder
import app.prefs.StatsPrefs
import app.prefs.UserMapPrefs
import app.prefs.UserPrefs
import prefs.currentTimeMillis
import app.remoteconfig.RemoteConfigDebugPrefs
import app.state.CacheDownloader
import java.util.Date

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

    suspend fun getLocalProfileWithRemoteFallback(): ProfileState {
        val cachedFirstTime = determineIfCachedDataIsSufficient()
        return when {
            cachedFirstTime -> getLocalProfile()
            else -> when (val result = requestOwnProfileAndSaveLocally()) {
                is NetworkResult.Success -> requestSuccess(result.data)
                is NetworkResult.Failure -> handleProfileFailure(result)
            }
        }
    }

    private suspend fun handleProfileFailure(failure: NetworkResult.Failure<NetworkFailure>): ProfileState {
        // Without a connection the locally stored profile is shown instead of an error
        return if (failure.error is NetworkFailure.NoConnection) {
            getLocalProfile()
        } else {
            ProfileState.Error(failure)
        }
    }

    /**
     * Always goes to the network. Unlike getLocalProfileWithRemoteFallback, a missing connection
     * gives an Error state and no local fallback.
     */
    suspend fun getRemoteProfile(): ProfileState =
        when (val result = requestOwnProfileAndSaveLocally()) {
            is NetworkResult.Success -> requestSuccess(result.data)
            is NetworkResult.Failure -> ProfileState.Error(result)
        }

    private suspend fun requestOwnProfileAndSaveLocally(): NetworkResult<OwnProfileResponse, NetworkFailure> =
        when (val result = profileApi.requestOwnProfile()) {
            is NetworkResult.Success -> {
                // Saving happens before the result is returned, so callers building state from the
                // response see the local store already updated.
                saveProfile(result.data)
                result
            }

            is NetworkResult.Failure -> result
        }

    // Local data is used unless both the milestone count and the stored campaigns are empty
    private suspend fun determineIfCachedDataIsSufficient(): Boolean {
        val conditions = listOf<Boolean>(
            user.findsBeforeNextRank == 0,
            database.profileDao.countProfiles() == 0
        )
        // Returns false only when both checks hold: for example, findsBeforeNextRank 0 with 0
        // stored campaign rows forces a network request, while findsBeforeNextRank 0 with 3 stored
        // rows keeps the local profile.
        return conditions.any { !it }
    }

    suspend fun saveProfile(profileResponse: OwnProfileResponse) {
        val imageUrls = profileResponse.campaigns.mapNotNull {
            it.imageUrl
        }
        // Campaign images are requested through the image loader before any profile data is
        // written, and campaigns without an imageUrl are skipped. saveProfile suspends until every
        // request has finished.
        preloadImagesByUrl(imageUrls)

        user.updateFromProfile(profileResponse)
        statsSharedPrefs.monthlyFindsCount = profileResponse.statistics.monthlyCacheCount
        // A missing milestones block stores 0, so if no campaigns are stored either, the next call
        // to getLocalProfileWithRemoteFallback requests the network again.
        user.setFindsRemaining(profileResponse.milestones?.nextRank ?: 0)
        userSharedPrefs.threeSouvs = profileResponse.souvenirs.images
        userSharedPrefs.threeTreasures = profileResponse.treasures.images
        userSharedPrefs.treasureCount = profileResponse.treasures.treasureCount
        userSharedPrefs.collectionCount = profileResponse.treasures.collectionCount

        if (profileResponse.profile.username != user.username) {
            user.setUsername(profileResponse.profile.username)
        }

        // A response without a home location clears the stored one rather than keeping the old
        // value.
        profileResponse.profile.location?.homeLocation?.let {
            homeLocationPrefs.setHomeLocation(
                latitude = it.latitude,
                longitude = it.longitude,
            )
        } ?: homeLocationPrefs.clearHomeLocation()

        val campaigns = profileResponse.campaigns.map(::toCampaignData)
        // Rows are only inserted here; this method removes no campaign stored earlier.
        campaigns.forEach {
            database.profileDao.insert(it)
        }

        // This runs on every save for a non-premium user, not only when the membership changes.
        if (!user.isPremiumMember) {
            filterPreferencesRepo.clearPreferences()
            userMapPrefs.clear()
            CacheDownloader.setDownloadPending(true)
        }
    }

    private suspend fun getLocalProfile(): ProfileState {
        val userProfile = ProfileHeaderContent(
            username = user.username,
            publicGuid = user.publicGUID,
            memberTitle = getMemberTitle(user.securityGroupId, user.memberTypeId),
            joinedDate = ConversionUtils.formatDateUtc(GeoApplication.instance, user.joinedDateUtc),
            avatarUrl = user.avatarUri,
            bannerUrl = user.bannerUri?.toString()
        )

        val profileData = UserProfileData(
            header = ProfileItem.Header(userProfile),
            finds = ProfileItem.Finds(user.findCount),
            hides = ProfileItem.Hides(user.hideCount),
            souvenirs = ProfileItem.Souvenirs(user.souvenirCount, userSharedPrefs.threeSouvs),
            favoritePoints = ProfileItem.Favorites(user.favoritePointsOnHide),
            stats = ProfileItem.Stats(
                statsSharedPrefs.monthlyFindsCount ?: 0, user.findCount, user.isPremiumMember
            ),
            milestones = ProfileItem.Milestones(user.findsBeforeNextRank),
            drafts = ProfileItem.Drafts(draftRepository.countDrafts()),
            trackables = ProfileItem.Trackables(user.trackableCount),
            treasures = ProfileItem.Treasures(
                userSharedPrefs.treasureCount,
                userSharedPrefs.collectionCount,
                userSharedPrefs.threeTreasures
            ),
            carousel = if (LaunchDarklyFlag.CAMPAIGN_CAROUSEL_SWITCH.isFlagEnabled) {
                // Both carousel paths take the current date from
                // debugSharedPrefs.currentTimeMillis, so the offline and remote carousels filter
                // against the same clock.
                getCarouselOfflineItems(Date(debugSharedPrefs.currentTimeMillis()))
            } else {
                ProfileItem.CampaignCarousel(emptyList())
            }
        )
        // The second argument is true here and false in requestSuccess, marking state built from
        // local storage rather than from a fresh response.
        return ProfileState.Own(profileData, true)
    }

    suspend fun getRecentActivity(): NetworkResult<RecentActivityPage, NetworkFailure> =
        profileApi.getRecentActivityFeed()

    /**
     * Member title and premium status are read from user, not the response; this relies on
     * saveProfile having already run updateFromProfile in requestOwnProfileAndSaveLocally.
     */
    private fun requestSuccess(profileResponse: OwnProfileResponse): ProfileState {
        val ownProfileData = UserProfileData(
            header = ProfileItem.Header(
                ProfileHeaderContent(
                    username = profileResponse.profile.username,
                    publicGuid = profileResponse.profile.publicGuid,
                    memberTitle = getMemberTitle(user.securityGroupId, user.memberTypeId),
                    joinedDate = ConversionUtils.formatDateUtc(
                        GeoApplication.instance,
                        parseUtcDateTime(profileResponse.profile.joinedDateUtc)
                    ),
                    avatarUrl = profileResponse.profile.avatarUrl,
                    bannerUrl = profileResponse.profile.bannerUrl
                )
            ),
            finds = ProfileItem.Finds(profileResponse.profile.findCount),
            hides = ProfileItem.Hides(profileResponse.profile.hideCount),
            souvenirs = ProfileItem.Souvenirs(
                profileResponse.profile.souvenirCount,
                profileResponse.souvenirs.images
            ),
            favoritePoints = ProfileItem.Favorites(profileResponse.profile.favoriteCountOnHides),
            stats = ProfileItem.Stats(
                monthlyFinds = profileResponse.statistics.monthlyCacheCount,
                totalFinds = profileResponse.profile.findCount,
                hasStats = user.isPremiumMember
            ),
            milestones = ProfileItem.Milestones(profileResponse.milestones?.nextRank ?: 0),
            drafts = ProfileItem.Drafts(profileResponse.draftCount),
            trackables = ProfileItem.Trackables(profileResponse.profile.trackableLogsCount),
            treasures = ProfileItem.Treasures(
                profileResponse.treasures.treasureCount,
                profileResponse.treasures.collectionCount,
                profileResponse.treasures.images
            ),
            carousel = if (LaunchDarklyFlag.CAMPAIGN_CAROUSEL_SWITCH.isFlagEnabled) {
                getCampaigns(
                    profileResponse,
                    Date(debugSharedPrefs.currentTimeMillis())
                )
            } else {
                ProfileItem.CampaignCarousel(emptyList())
            }
        )

        return ProfileState.Own(ownProfileData, false)
    }

    suspend fun updateUserAvatar(uri: Uri): AvatarState {
        return withContext(Dispatchers.IO) {
            // Encoding runs on the IO dispatcher. A null result returns NoAvatar without calling
            // the API.
            val base64Image = ImageUtils.encodeImageToBase64(context, uri)

            if (base64Image == null)
                AvatarState.NoAvatar

            else {
                val body =
                    SetAvatarImageResponseRequestBody.create(rawBase64Image = base64Image)
                val result = imagesApi.setAvatarImage(body)
                when (result) {
                    is NetworkResult.Failure -> {
                        // Any failure is reported as NoAvatar; the error itself is not passed on.
                        AvatarState.NoAvatar
                    }

                    is NetworkResult.Success -> {
                        // The stored avatar changes only after the server accepts the upload.
                        user.avatarUri = result.data.url
                        AvatarState.Url2(result.data.url)
                    }
                }
            }
        }
    }

    suspend fun requestOtherProfile(args: ProfileIdentifier): ProfileState {
        // A null or empty reference code falls back to the GUID lookup.
        val response = if (!args.referenceCode.isNullOrEmpty()) {
            profileApi.requestProfileByReferenceCode(args.referenceCode)
        } else {
            profileApi.requestUserProfileByGuid(args.guid)
        }

        return when (response) {
            is NetworkResult.Failure -> {
                ProfileState.Error(response)
            }

            is NetworkResult.Success -> {
                // The viewed user's reference code is stored only on success, so a failed lookup
                // leaves the previous code in place.
                hidesFindsPrefs.setOtherUserRefCode(response.data.referenceCode)
                ProfileState.Other(toOtherUserData(response.data))
            }
        }
    }

    suspend fun getCarouselOfflineItems(currentDate: Date) =
        ProfileItem.CampaignCarousel(
            toCarouselItems(v_2.d0(database.profileDao.getProfiles()), currentDate)
        )

    fun clearHidesFindsFilter() {
        // Overwrites the code stored by requestOtherProfile.
        hidesFindsPrefs.setOtherUserRefCode("")
    }

    companion object {
        suspend fun preloadImagesByUrl(urls: List<String>) {
            val imageLoader: ImageLoader = getImageLoader()

            urls.forEach { url ->
                val request = ImageRequest.Builder(GeoApplication.instance)
                    .data(url)
                    .build()
                // Requests run one after another, so total time grows with the number of URLs.
                imageLoader.execute(request)
            }
        }
    }

    fun buildProfileSections(showRecentActivity: Boolean = false) = buildList {
        add(ProfileItem.ProfileMenuItem.FriendsMenuItem(showRecentActivity))
        add(ProfileItem.ProfileMenuItem.SettingsMenuItem())
    }
}
