package com.pridetix.geocaching.intro.util

/**
 * Nothing with out-variance lets Success and Failure fit any ApiResult type.
 */
sealed class ApiResult<out ValueT, out ErrT> {
    data class Success<out ValueT>(val value: ValueT) : ApiResult<ValueT, Nothing>() {
        override val isFailure: Boolean
            get() = false
    }

    data class Failure<out ErrT>(val error: ErrT) : ApiResult<Nothing, ErrT>() {
        override val isFailure: Boolean
            get() = true
    }

    abstract val isFailure: Boolean
}
