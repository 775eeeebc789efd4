/*
 * Backs a profile screen with paged friends and friend requests, a shared screen state, item
 * counts, an error slot and per-request action states. Each Pager's factory stores the newest
 * PagingSource so the refresh methods can invalidate it, and the Pager then builds a fresh one.
 * Mapping the paging flows sets the screen state back to Idle on every new PagingData. Flattening
 * each page model writes its total into a count flow. Accept and reject drive the request's own
 * requestState around the repository call, and their failures go to errorFlow until clearError
 * runs.
 */
package com.pridetix.geocaching.intro.profile.friends

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.flatMap
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.network.api.friends.Friend
import com.pridetix.geocaching.intro.network.api.friends.FriendModel
import com.pridetix.geocaching.intro.network.api.friends.FriendRequest
import com.pridetix.geocaching.intro.network.api.friends.FriendRequestModel
import com.pridetix.geocaching.intro.network.api.friends.FriendRequestState
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.profile.ProfileLoadResult
import com.pridetix.geocaching.intro.profile.ProfileScreenState
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class FriendsViewModel(
  private val friendsRepo: FriendsRepository,
  private val user: CurrentUser,
  private val friendRequestUpdateFlow: FriendRequestRefreshFlow,
) : ViewModel() {

  /**
   * Set only by the factory below, so it stays null until the flow is first collected; before
   * that, refreshFriends only changes the screen state.
   */
  private var friendsDataSource: PagingSource<Int, FriendModel>? = null
  private var requestsDataSource: PagingSource<Int, FriendRequestModel>? = null

  // error handler
  private val onFailure: (NetworkFailure) -> Unit = { e -> reportError(e) }

  // result of the last remove action
  private val _actionStateFlow = MutableStateFlow<ProfileLoadResult>(ProfileLoadResult.ProfileLoadEmpty)
  val actionStateFlow: StateFlow<ProfileLoadResult>
    get() = _actionStateFlow

  // the pager of friend models
  private val friendsPagingFlow: Flow<PagingData<FriendModel>> =
    Pager(friendsRepo.createPagingConfig(), initialKey = 0) { createFriendsDataSource() }.flow

  // state of entire screen
  private val _friendsStateFlow = MutableStateFlow<ProfileScreenState>(ProfileScreenState.InitialLoad)
  val friendsStateFlow: StateFlow<ProfileScreenState>
    get() = _friendsStateFlow

  /**
   * Holds the total of the last FriendModel flattened, and stays 0 until a page is transformed.
   */
  val friendCountFlow = MutableStateFlow(0)

  // get friends
  val friendsFlow: Flow<PagingData<Friend>> = friendsPagingFlow
    .map {

      // Runs once per PagingData emission, including the one after invalidation, which ends both
      // InitialLoad and Refreshing.
      _friendsStateFlow.value = ProfileScreenState.Idle

      // Expands each FriendModel into its data list. For example, a model with total 42 and 20
      // entries yields 20 items and sets the count to 42.
      it.flatMap { friendModel ->
        friendCountFlow.value = friendModel.total
        friendModel.data
      }
    }

  /**
   * The Pager calls this for every new generation, so the field always points at the live source.
   */
  private fun createFriendsDataSource(): PagingSource<Int, FriendModel> {
    val source = friendsRepo.friendsPagingSource()
    friendsDataSource = source
    return source
  }

  private val requestsPagingFlow: Flow<PagingData<FriendRequestModel>> =
    Pager(friendsRepo.createPagingConfig(), initialKey = 0) { createRequestsDataSource() }.flow
      .map {
        // Both lists share the same screen state, so whichever list emits first sets it to Idle.
        _friendsStateFlow.value = ProfileScreenState.Idle
        it
      }

  val requestCountFlow = MutableStateFlow(0)

  val requestsFlow: Flow<PagingData<FriendRequest>> = requestsPagingFlow
    .map {
      it.flatMap {
        requestCountFlow.value = it.total
        it.data
      }
    }

  private fun createRequestsDataSource(): PagingSource<Int, FriendRequestModel> {
    val source = friendsRepo.friendRequestsPagingSource()
    requestsDataSource = source
    return source
  }

  // errors handling
  private val _errorFlow = MutableStateFlow<NetworkFailure?>(null)
  val errorFlow: StateFlow<NetworkFailure?> = _errorFlow
  private fun reportError(failure: NetworkFailure) {
    _errorFlow.value = failure
  }

  fun clearError() {
    _errorFlow.value = null
  }

  // reload friends
  fun refreshFriends(userRequestRefresh: Boolean = false) {
    if (userRequestRefresh) {
      _friendsStateFlow.value = ProfileScreenState.Refreshing
    }
    friendsDataSource?.invalidate()
  }

  // reload requests
  fun refreshRequests(userRequestRefresh: Boolean = false) {
    if (userRequestRefresh) {
      _friendsStateFlow.value = ProfileScreenState.Refreshing
    }
    requestsDataSource?.invalidate()
  }

  fun removeFriend(friend: Friend) {
    // On success the state stays InitialLoad until the reloaded friends list emits. On failure it
    // is set to Idle here and the error goes to actionStateFlow instead of errorFlow.
    _friendsStateFlow.value = ProfileScreenState.InitialLoad
    viewModelScope.launch(Dispatchers.IO) {
      friendsRepo.findFriendByName(friend.referenceCode)
        .onSuccess {
          refreshFriends()
        }
        .onFailure {
          _friendsStateFlow.value = ProfileScreenState.Idle
          _actionStateFlow.value =
            ProfileLoadResult.ProfileLoadError(ApiResult.Failure(it))
        }
    }
  }

  fun acceptFriend(friendRequest: FriendRequest) {
    viewModelScope.launch {
      // The state lives on the request object itself, so only that row shows progress. A failure
      // reverts it to Pending and reports the error.
      friendRequest.requestState.value = FriendRequestState.Accepting
      friendsRepo.acceptFriendRequest(friendRequest)
        .onSuccess {
          friendRequest.requestState.value = FriendRequestState.Accepted(friendRequest.message)
        }
        .onFailure {
          onFailure(it)
          friendRequest.requestState.value = FriendRequestState.Pending
        }
    }
  }

  fun rejectFriend(friendRequest: FriendRequest) {
    viewModelScope.launch {
      // Same flow as acceptFriend: show Deleting, then set the success state, or on failure report
      // the error and revert to Pending.
      friendRequest.requestState.value = FriendRequestState.Deleting
      friendsRepo.declineFriendRequest(friendRequest)
        .onSuccess {
          friendRequest.requestState.value = FriendRequestState.Sent
        }
        .onFailure {
          onFailure(it)
          friendRequest.requestState.value = FriendRequestState.Pending
        }
    }
  }

  /**
   * Only an error is reset, so a non-error result is left unchanged.
   */
  fun clearActionState() {
    if (_actionStateFlow.value is ProfileLoadResult.ProfileLoadError) {
      _actionStateFlow.value = ProfileLoadResult.ProfileLoadEmpty
    }
  }
}
