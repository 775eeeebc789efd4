package com.pridetix.geocaching.intro.util

/**
 * Outcome of a local or remote operation: its value or the failure.
 */
sealed class OperationResult<out ValueT, out ErrT> {
    data class Success<out ValueT>(val value: ValueT) : OperationResult<ValueT, Nothing>()

    data class Failure<out ErrT>(val error: ErrT) : OperationResult<Nothing, ErrT>()
}
