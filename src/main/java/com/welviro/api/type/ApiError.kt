/*
 * Data types for API error responses, plus a check of whether a failed call carried a given error.
 * isApiErrorOf reads the error body of a RetrofitError as an ApiError and compares its
 * errorMessage with one of the companion's exception-name constants.
 */
package com.welviro.api.type

import java.util.ArrayList

import retrofit.RetrofitError

class ApiError(
        val statusCode: Int,
        val statusMessage: String,
        val errorMessage: String,
        val errors: ArrayList<Error>) {

    class Error(
            val message: String,
            val detail: String
    )

    companion object {
        public const val ITEM_ALREADY_IN_LIST = "ItemAlreadyInListException"
        public const val ITEM_NOT_IN_LIST = "ItemNotInListException"
        public const val TOO_MANY_ITEMS = "TooManyItemsException"
        public const val TOO_MANY_LISTS = "TooManyListsException"
        public const val BAD_REQUEST = "BadRequestException"
        public const val FORBIDDEN = "NotAllowedException"

        public fun isApiErrorOf(e: Throwable, message: String): Boolean {
            try {
                // The cast fails for any Throwable that is not a RetrofitError, and body
                // conversion can also throw, so any RuntimeException here is caught and the result
                // is false.
                val apiError = (e as RetrofitError).getBodyAs(ApiError::class.java) as ApiError
                return apiError.errorMessage.equals(message)
            } catch (ignored: RuntimeException) {
                return false
            }
        }
    }

}
