/*
 * Backs a profile screen: it works out whether the requested profile is the signed-in user's own
 * and loads it into `profileState`, while `avatarState` tracks the loading phase. It also handles
 * pull-to-refresh, avatar uploads, friend actions, the menu items and the header state. Avatar
 * uploads go through `events`, and a collector started in `init` folds each new avatar URL into
 * `profileState` with `applyAvatarUrl`. Each friend action sets `friendState` to loading and then
 * to success or error, and `errors` is derived from that state. `subscribeToFriendBus` only keeps
 * the menu in step while the caller keeps collecting it.
 */
package com.pridetix.geocaching.intro.profile

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isFlagEnabled
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.profile.friends.FriendRequestRefreshFlow
import com.pridetix.geocaching.intro.profile.friends.FriendsRepository
import com.pridetix.geocaching.intro.util.ApiResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import kotlinx.coroutines.launch
import app.prefs.ExperimentalFeaturePrefs

class ProfileViewModel
@AssistedInject
constructor(
    private val repo: ProfileRepo,
    @Assisted val identifier: ProfileIdentifier,
    private val friendsRepository: FriendsRepository,
    private val friendRequestUpdateFlow: FriendRequestRefreshFlow,
    private val experimentalSharedPrefs: ExperimentalFeaturePrefs,
) : ViewModel() {

    // Dependency injection supplies the repositories, and the caller supplies only the identifier
    // of the profile to show.
    @AssistedFactory
    interface Factory {
        fun create(identifier: ProfileIdentifier): ProfileViewModel
    }

    // Stays false until `loadProfile` has run at least once.
    var isOwnProfile: Boolean = false
        private set

    // The repository's user is read on first access and then kept for the life of this view model.
    private val userLazy = lazy { repo.user }
    val user: UserProfile
        get() = userLazy.value

    private val _profileState = MutableStateFlow<ProfileState>(ProfileState.Empty)

    val profileState: StateFlow<ProfileState>
        get() = _profileState

    val isActivityFeedEnabled get() = experimentalSharedPrefs.isShowActivityFeed
    fun isTrackableScreenEnabled() = isFlagEnabled(LaunchDarklyFlag.TRACKABLE_SCREEN)

    private val refreshing = MutableStateFlow(false)
    val refreshingFlow: StateFlow<Boolean> = refreshing

    // The `finally` block resets the flag even when `loadProfile` throws or the coroutine is
    // cancelled, so a refresh indicator cannot stay on.
    fun refreshProfile() {
        viewModelScope.launch {
            refreshing.value = true
            try {
                loadProfile(identifier)
            } finally {
                refreshing.value = false
            }
        }
    }


    // With a replay of one, a collector that subscribes late still receives the most recent avatar
    // state.
    private val _events = MutableSharedFlow<AvatarState>(1)
    val events: SharedFlow<AvatarState> = _events

    private val _avatarState = MutableStateFlow<ProfileScreenState>(ProfileScreenState.InitialLoad)
    val avatarState: StateFlow<ProfileScreenState> = _avatarState

    private val _friendState = MutableStateFlow<ProfileLoadResult>(ProfileLoadResult.ProfileLoadEmpty)
    val friendState: StateFlow<ProfileLoadResult> = _friendState

    // One-off events for the fragment: leaving the screen, and the network failures of the friend
    // actions.
    private val _navigateUp = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val navigateUp: SharedFlow<Unit> = _navigateUp
    private val _finish = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val finish: SharedFlow<Unit> = _finish
    // Emits the wrapped network failure each time `friendState` holds an error.
    val errors: Flow<NetworkFailure> =
        friendState.filterIsInstance<ProfileLoadResult.ProfileLoadError>().map { it.error.error }

    fun onBackPress() {
        _navigateUp.tryEmit(Unit)
    }

    // Read from the preferences once, when the view model is built.
    val downtimeBannerVisible = MutableStateFlow(repo.remoteConfigSharedPrefs.isDowntimeBannerShown())

    // A snapshot of the shop link settings from the remote config preferences, taken at
    // construction.
    val shopLinkPresentation = MutableStateFlow(
        ShopLinkData(
            repo.remoteConfigSharedPrefs.isShopLinkHidden(),
            ShopImageData(
                repo.remoteConfigSharedPrefs.getShopImageLinkUrl(),
                repo.remoteConfigSharedPrefs.getShopImageAltText(),
                repo.remoteConfigSharedPrefs.getShopImageCopy(),
                repo.remoteConfigSharedPrefs.getShopLinkUrl()
            )
        )
    )

    // Built at first without friend request information, and replaced later by
    // `subscribeToFriendBus` or `refreshMenuItems`.
    private val _menuItems = MutableStateFlow(repo.buildProfileSections())
    val menuItems: StateFlow<List<LogUiState.ProfileMenuItem>> = _menuItems

    private val _headerState = MutableStateFlow(HeaderState.COLLAPSED)
    val headerState: StateFlow<HeaderState> = _headerState

    // The `init` collector ignores `Blank`, so this leaves `profileState` unchanged.
    fun resetAvatarState() {
        viewModelScope.launch(Dispatchers.IO) {
            _events.emit(AvatarState.Blank)
        }
    }

    // Suspends for as long as the request flow keeps emitting. Each update rebuilds the menu using
    // that update's `hasRequests` value.
    suspend fun subscribeToFriendBus() {
        friendRequestUpdateFlow.requests
            .collectLatest {
                _menuItems.value = repo.buildProfileSections(it.hasRequests)
            }
    }

    init {
        viewModelScope.launch {
            // Only `Url2` changes the profile. `Missing`, `Blank` and any other avatar state pass
            // through without effect.
            events.collectLatest { state ->
                when (state) {
                    is AvatarState.Url2 -> {
                        _profileState.value = applyAvatarUrl(_profileState.value, state.avatarUrl)
                    }
                    else -> {}
                }
            }
        }
    }

    fun setHeaderState(updateValue: HeaderState) {
        _headerState.value = updateValue
    }

    // On a null `uri`, `toString()` gives "null", which is not empty, so the null check is the
    // part that rejects it. `Missing` is emitted before the upload so observers see a pending
    // avatar, and the repository's result is emitted after it.
    fun uploadNewUserAvatar(uri: Uri?) {
        if (uri.toString().isNotEmpty() && uri != null) {
            viewModelScope.launch(Dispatchers.IO) {
                _events.emit(AvatarState.Missing)
                val avatar = repo.updateUserAvatar(uri)
                _events.emit(avatar)
            }
        }
    }

    // The failure is wrapped in a new `ApiResult.Failure` carrying the same error, which is then
    // exposed through `errors`.
    suspend fun addFriend(refCode: String) {
        _friendState.value = ProfileLoadResult.ProfileLoadLoading

        when (val result = friendsRepository.sendFriendRequest(refCode)) {
            is ApiResult.Success -> {
                _friendState.value = ProfileLoadResult.ProfileLoadSuccess
            }
            is ApiResult.Failure -> {
                _friendState.value = ProfileLoadResult.ProfileLoadError(ApiResult.Failure(result.error))
            }
        }
    }

    // Only an error state is cleared; a loading or success state is left as it is.
    fun dismissError() {
        if (_friendState.value is ProfileLoadResult.ProfileLoadError) {
            _friendState.value = ProfileLoadResult.ProfileLoadEmpty
        }
    }

    // Follows the same loading-then-result pattern as `addFriend`, using the repository's
    // `removeFriend`.
    suspend fun deleteRequest(userData: OtherUserData) {
        _friendState.value = ProfileLoadResult.ProfileLoadLoading

        when (val result = friendsRepository.removeFriend(userData)) {
            is ApiResult.Failure -> {
                _friendState.value = ProfileLoadResult.ProfileLoadError(ApiResult.Failure(result.error))
            }
            is ApiResult.Success -> {
                _friendState.value = ProfileLoadResult.ProfileLoadSuccess
            }
        }
    }

    // The loading state is set before the launch, so observers see it at once. The repository call
    // then runs on the IO dispatcher.
    fun removeFriend(refCode: String) {
        _friendState.value = ProfileLoadResult.ProfileLoadLoading
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = friendsRepository.findFriendByName(refCode)) {
                is ApiResult.Success -> {
                    _friendState.value = ProfileLoadResult.ProfileLoadSuccess
                }
                is ApiResult.Failure -> {
                    _friendState.value = ProfileLoadResult.ProfileLoadError(ApiResult.Failure(result.error))
                }
            }
        }
    }

    // Asks the friends repository whether requests are pending, then rebuilds the menu from the
    // answer.
    suspend fun refreshMenuItems() {
        _menuItems.value = repo.buildProfileSections(friendsRepository.getHasFriendRequests())
    }

    // `avatarState` returns to `InitialLoad` here and becomes `Idle` once a profile has been
    // delivered.
    suspend fun loadProfile(identifier: ProfileIdentifier) {
        _avatarState.value = ProfileScreenState.InitialLoad

        // An empty identifier also stands for the signed-in user's own profile.
        this.isOwnProfile = (identifier.guid == user.publicGuid ||
            identifier.refCode == user.referenceCode ||
            identifier.isEmpty)

        when {
            isOwnProfile -> deliverOwnProfile()
            else -> deliverOtherProfile(identifier)
        }
    }

    private suspend fun deliverOtherProfile(identifier: ProfileIdentifier) {
        _profileState.value = repo.requestOtherProfile(identifier)
        _avatarState.value = ProfileScreenState.Idle
    }

    // The hides and finds filter is cleared before loading. The local result and `Idle` are
    // published before any remote fetch, so a stale profile is shown while the refetch runs.
    private suspend fun deliverOwnProfile() {
        repo.clearHidesFindsFilter()

        val localResult = repo.getLocalProfileWithRemoteFallback()
        _profileState.value = localResult

        _avatarState.value = ProfileScreenState.Idle

        if (localResult is ProfileState.Own && localResult.isStale) {
            // stale local data: fetch the profile from the server once more
            val remoteResult = repo.getRemoteProfile()
            // if we got one, update the base state
            if (remoteResult is ProfileState.Own) {
                _profileState.value = remoteResult
            }
        }
    }

    // Puts the new avatar into the header of the own profile; other states stay as they are.
    private fun applyAvatarUrl(profileState: ProfileState, avatarUrl: String): ProfileState {
        // The `isStale` flag is kept, and only the header's avatar URI changes.
        return when (profileState) {
            is ProfileState.Own -> {
                val updatedHeaderContent = profileState.data.header.headerContent.copy(avatarUri = avatarUrl)
                val updatedHeader = LogUiState.Header(updatedHeaderContent)
                val updatedState = profileState.data.copy(header = updatedHeader)
                ProfileState.Own(updatedState, profileState.isStale)
            }
            else -> profileState
        }
    }
}
