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

    /** Runs [action] on the value of a Success; returns this result for chaining. */
    inline fun onSuccess(action: (ValueT) -> Unit): ApiResult<ValueT, ErrT> {
        if (this is Success) action(value)
        return this
    }

    /** Runs [action] on the error of a Failure; returns this result for chaining. */
    inline fun onFailure(action: (ErrT) -> Unit): ApiResult<ValueT, ErrT> {
        if (this is Failure) action(error)
        return this
    }
}
