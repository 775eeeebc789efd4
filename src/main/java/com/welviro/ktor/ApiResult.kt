package com.welviro.ktor

/**
 * Outcome of a call to the API: Success with the decoded value, or the Failure the response or
 * the connection error maps to. F is the failure family the call can return.
 */
sealed class ApiResult<out T, out F> {
    data class Success<out T>(val value: T) : ApiResult<T, Nothing>()

    sealed class Failure : ApiResult<Nothing, Failure>() {
        object BadRequestFailure : Failure()
        object UnauthorizedFailure : Failure()
        object NotFoundFailure : Failure()
        object UnprocessableEntityFailure : Failure()
        object TooManyRequestsFailure : Failure()
        object ServerErrorFailure : Failure()
        object TimeoutFailure : Failure()
        object UnknownHostFailure : Failure()
        object ConnectionFailure : Failure()
        object NoConnectionFailure : Failure()
        object RetryLimitFailure : Failure()

        // 403 with the errorCode of the server's ErrorResponse.
        data class ForbiddenFailure(val errorCode: Int?) : Failure() {
            companion object {
                fun fromCode(errorCode: Int?) = ForbiddenFailure(errorCode)
            }
        }

        // 409 with the errorCode of the server's ErrorResponse.
        data class ConflictFailure(val errorCode: Int?) : Failure() {
            companion object {
                fun fromCode(errorCode: Int?) = ConflictFailure(errorCode)
            }
        }

        /**
         * An unexpected error or status. handle is told of it where the call may not go on;
         * withCause where it is returned as the result. Subclasses report it.
         */
        open class CriticalFailure : Failure() {
            open fun handle(cause: Throwable) {}
            open fun withCause(cause: Throwable): CriticalFailure = this
        }
    }

    // The failures of the account requests (login, create and link account).
    sealed class AccountRequestFailure : ApiResult<Nothing, AccountRequestFailure>() {
        object BadRequestFailure : AccountRequestFailure()
        object UnauthorizedFailure : AccountRequestFailure()
        object NotFoundFailure : AccountRequestFailure()
        object UnprocessableEntityFailure : AccountRequestFailure()
        object TooManyRequestsFailure : AccountRequestFailure()
        object ServerErrorFailure : AccountRequestFailure()
        object TimeoutFailure : AccountRequestFailure()
        object NoConnectionFailure : AccountRequestFailure()
        object RetryLimitFailure : AccountRequestFailure()

        data class ForbiddenFailure(val errorCode: Int?) : AccountRequestFailure() {
            companion object {
                fun fromCode(errorCode: Int?) = ForbiddenFailure(errorCode)
            }
        }

        data class ConflictFailure(val errorCode: Int?) : AccountRequestFailure() {
            companion object {
                fun fromCode(errorCode: Int?) = ConflictFailure(errorCode)
            }
        }
    }
}
