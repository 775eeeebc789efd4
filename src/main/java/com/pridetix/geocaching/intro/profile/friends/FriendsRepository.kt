package com.pridetix.geocaching.intro.profile.friends

import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.pridetix.geocaching.intro.network.api.friends.FriendModel
import com.pridetix.geocaching.intro.network.api.friends.FriendRequest
import com.pridetix.geocaching.intro.network.api.friends.FriendRequestModel
import com.pridetix.geocaching.intro.network.api.friends.FriendsApi
import com.pridetix.geocaching.intro.network.utils.EmptyResponse
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.profile.OtherUserData
import com.pridetix.geocaching.intro.util.ApiResult

/**
 * The user's friends and friend requests, read and changed through [friendsApi]. The lists are
 * paged by skip/take: page keys are the number of items already loaded.
 */
class FriendsRepository(private val friendsApi: FriendsApi) {

    fun createPagingConfig() = PagingConfig(pageSize = PAGE_SIZE, enablePlaceholders = false)

    fun friendsPagingSource(): PagingSource<Int, FriendModel> =
        SkipTakePagingSource<FriendModel>({ it.data.size }) { skip, take -> friendsApi.loadFriendsFromNetwork(skip, take) }

    fun friendRequestsPagingSource(): PagingSource<Int, FriendRequestModel> =
        SkipTakePagingSource<FriendRequestModel>({ it.data.size }) { skip, take -> friendsApi.loadFriendRequestsFromNetwork(skip, take) }

    suspend fun acceptFriendRequest(request: FriendRequest): ApiResult<EmptyResponse, NetworkFailure> =
        friendsApi.acceptRequest(request.id)

    suspend fun declineFriendRequest(request: FriendRequest): ApiResult<EmptyResponse, NetworkFailure> =
        friendsApi.deleteRequest(request.id.toString())

    /** Removes the friend [friendId] from the user's friends (its callers' remove-friend action). */
    suspend fun findFriendByName(friendId: String): ApiResult<String, NetworkFailure> =
        friendsApi.deleteFriend(friendId)

    /** Sends a friend request to the user with [referenceCode]. */
    suspend fun sendFriendRequest(referenceCode: String): ApiResult<EmptyResponse, NetworkFailure> =
        friendsApi.sendFriendRequest(referenceCode)

    /** Withdraws the pending friend request to the user shown in [userData]. */
    suspend fun removeFriend(userData: OtherUserData): ApiResult<EmptyResponse, NetworkFailure> =
        friendsApi.deleteFriendRequest(userData.referenceCode)

    /** True when the server holds at least one friend request; false also when it can't be asked. */
    suspend fun getHasFriendRequests(): Boolean =
        when (val result = friendsApi.loadFriendRequestsFromNetwork(skip = 0, take = 1)) {
            is ApiResult.Success -> result.value.total > 0
            is ApiResult.Failure -> false
        }

    private class SkipTakePagingSource<T : Any>(
        private val countOf: (T) -> Int,
        private val fetch: suspend (skip: Int, take: Int) -> ApiResult<T, NetworkFailure>
    ) : PagingSource<Int, T>() {

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
            val skip = params.key ?: 0
            return when (val result = fetch(skip, params.loadSize)) {
                is ApiResult.Success -> {
                    val count = countOf(result.value)
                    LoadResult.Page(
                        data = listOf(result.value),
                        prevKey = null,
                        nextKey = if (count < params.loadSize) null else skip + count
                    )
                }
                is ApiResult.Failure -> LoadResult.Error(NetworkFailure.ThrowableWrapper(result.error))
            }
        }

        // A refresh starts again from the first item.
        override fun getRefreshKey(state: PagingState<Int, T>): Int? = null
    }

    class FriendsLoadException(val failure: NetworkFailure) : Exception(failure.toString())

    private companion object {
        const val PAGE_SIZE = 20
    }
}
