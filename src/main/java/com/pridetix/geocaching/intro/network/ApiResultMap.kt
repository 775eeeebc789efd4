package com.pridetix.geocaching.intro.network

import com.pridetix.geocaching.intro.util.ApiResult

/**
 * Maps the value of a Success with [transform]; a Failure is passed on as it is.
 */
inline fun <T, R, E> ApiResult<T, E>.map(transform: (T) -> R): ApiResult<R, E> = when (this) {
    is ApiResult.Success -> ApiResult.Success(transform(value))
    is ApiResult.Failure -> this
}
