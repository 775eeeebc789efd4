/*
 * Models the failure outcomes a network call can produce as a sealed hierarchy, where most cases
 * are singleton objects whose toString gives a readable label. BadRequest, Forbidden and Conflict
 * each group subcases and turn an optional integer code into one of them through their fromCode,
 * falling back to a generic subcase when the code is null or unmatched. ThrowableWrapper carries
 * any failure where a Throwable is required. CriticalFailure sends a throwable to CrashLogger and
 * then either rethrows it or returns itself as the failure value.
 */
package com.pridetix.geocaching.intro.network.utils

import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger

/**
 * Being sealed, the set of subclasses is fixed at compile time, so a when over a NetworkFailure
 * can be exhaustive without an else branch.
 */
sealed class NetworkFailure {
    object Unauthorized : NetworkFailure() {
        override fun toString(): String {
            return "Failure - Unauthorized"
        }
    }

    object NoConnection : NetworkFailure() {
        override fun toString(): String {
            return "Failure - No Connection"
        }
    }

    object TooManyRequests : NetworkFailure() {
        override fun toString(): String {
            return "Failure - Too Many Requests"
        }
    }

    object UserInterrupted : NetworkFailure() {
        override fun toString(): String {
            return "Failure - User Interrupted"
        }
    }

    object Timeout : NetworkFailure() {
        override fun toString(): String {
            return "Failure - Timeout"
        }
    }

    object NotFound : NetworkFailure() {
        override fun toString(): String {
            return "Failure - Not Found"
        }
    }

    object ServerError : NetworkFailure() {
        override fun toString(): String {
            return "Failure - Server Error"
        }
    }

    /**
     * As a data object it also gets generated equals and hashCode, while the toString here
     * replaces the generated one so its label matches the other cases.
     */
    data object UnprocessableEntity : NetworkFailure() {
        override fun toString(): String {
            return "Failure - Unprocessable Entity"
        }
    }

    /**
     * The throwable is private and toString is not overridden, so outside code cannot read the
     * cause and the label is the default class name with a hash.
     */
    class CauseFailure(private val cause: Throwable) : NetworkFailure()

    /**
     * Wrapper for NetworkFailure
     */
    class ThrowableWrapper(val failure: NetworkFailure) : Throwable() {
        /**
         * The cause is a new IllegalStateException built from the failure's label, not any
         * original exception; for Timeout its message reads "NetworkFailure occurred: Failure -
         * Timeout".
         */
        override val cause: Throwable = IllegalStateException("NetworkFailure occurred: $failure")
        /**
         * The message is the failure's label, so logging a wrapped NotFound shows "Failure - Not
         * Found".
         */
        override val message: String = failure.toString()
    }

    object RetryLimitExceeded : NetworkFailure() {
        override fun toString(): String {
            return "Failure - Retry Limit Exceeded"
        }
    }

    sealed class BadRequest : NetworkFailure() {
        object GenericBadRequest : BadRequest() {
            override fun toString(): String {
                return "Failure - Bad Request"
            }
        }

        object UsernameUnavailable : BadRequest() {
            override fun toString(): String {
                return "Failure - Bad Request - Username Unavailable"
            }
        }

        object PasswordSameAsUsername : BadRequest() {
            override fun toString(): String {
                return "Failure - Bad Request - Password cannot be the same as username"
            }
        }

        object PasswordSameAsEmail : BadRequest() {
            override fun toString(): String {
                return "Failure - Bad Request - Password cannot be the same as email"
            }
        }

        companion object {
            /**
             * A null or unlisted code yields GenericBadRequest; for example 2 gives
             * PasswordSameAsUsername and 0 gives GenericBadRequest.
             */
            fun fromCode(code: Int?): BadRequest {
                return when (code) {
                    1 -> PasswordSameAsEmail
                    2 -> PasswordSameAsUsername
                    3 -> UsernameUnavailable
                    else -> GenericBadRequest
                }
            }
        }
    }

    sealed class Forbidden : NetworkFailure() {
        object GenericForbidden : Forbidden() {
            override fun toString(): String {
                return "Failure - Forbidden"
            }
        }

        object PasswordIncorrect : Forbidden() {
            override fun toString(): String {
                return "Failure - Forbidden - Password Incorrect"
            }
        }

        object EmailBanned : Forbidden() {
            override fun toString(): String {
                return "Failure - Forbidden - Email Banned"
            }
        }

        object AccountBanned : Forbidden() {
            override fun toString(): String {
                return "Failure - Forbidden - Account Banned"
            }
        }

        object GeocacheArchived : Forbidden() {
            override fun toString(): String {
                return "Failure - Forbidden - Geocache is archived"
            }
        }

        object AccountDisabled : Forbidden() {
            override fun toString(): String {
                return "Failure - Forbidden - Account Disabled"
            }
        }

        companion object {
            fun fromCode(code: Int?): Forbidden {
                // Codes 1 and 3 to 6 map to specific subcases, while 2, null and any other value
                // fall through to GenericForbidden; for example 6 gives GeocacheArchived.
                return when (code) {
                    1 -> EmailBanned
                    3 -> AccountBanned
                    4 -> AccountDisabled
                    5 -> PasswordIncorrect
                    6 -> GeocacheArchived
                    else -> GenericForbidden
                }
            }
        }
    }

    sealed class Conflict : NetworkFailure() {
        object GenericConflict : Conflict() {
            override fun toString(): String {
                return "Failure - Conflict"
            }
        }

        object UsernameAlreadyExists : Conflict() {
            override fun toString(): String {
                return "Failure - Conflict - Username Already Exists"
            }
        }

        object EmailAlreadyExists : Conflict() {
            override fun toString(): String {
                return "Failure - Conflict - Account With Email Already Exists"
            }
        }

        object OAuthLinkedToOtherAccount : Conflict() {
            override fun toString(): String {
                return "Failure - Conflict - OAuth Account Linked To Different Account"
            }
        }

        companion object {
            /**
             * Codes 1 to 3 map to specific conflicts and everything else, including null, gives
             * GenericConflict; for example 3 gives OAuthLinkedToOtherAccount.
             */
            fun fromCode(code: Int?): Conflict {
                return when (code) {
                    1 -> UsernameAlreadyExists
                    2 -> EmailAlreadyExists
                    3 -> OAuthLinkedToOtherAccount
                    else -> GenericConflict
                }
            }
        }
    }

    object BillingUnavailable : NetworkFailure() {
        override fun toString(): String {
            return "Failure - Billing Unavailable"
        }
    }

    object Unreachable : NetworkFailure() {
        override fun toString(): String {
            return "Failure - Unreachable"
        }
    }

    object CriticalFailure: NetworkFailure() {
        override fun toString(): String {
            return "Failure - CRITICAL!!"
        }
        /**
         * The Nothing return type lets a call stand where any value is expected, because it never
         * returns normally; the exception is recorded before the same throwable is thrown again.
         */
        fun reportAndThrow(cause: Throwable): Nothing {
            CrashLogger.recordException(cause)
            throw cause
        }
        /**
         * Records the throwable and returns this singleton, so a caller can report and yield
         * CriticalFailure as its failure result in a single expression.
         */
        fun report(cause: Throwable): CriticalFailure {
            CrashLogger.recordException(cause)
            return this
        }
    }
}
