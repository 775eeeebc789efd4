package com.pridetix.geocaching.intro.util

/**
 * Outcome of a network call: the response data or the failure.
 */
sealed class NetworkResult<out DataT, out ErrT> {
    data class Success<out DataT>(val data: DataT) : NetworkResult<DataT, Nothing>()

    data class Failure<out ErrT>(val error: ErrT) : NetworkResult<Nothing, ErrT>()
}
