package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

/**
 * Parses server-provided error keys into [ErrorType] classifications.
 */
object ErrorTypeParser {

    /**
     * Converts server error keys ["BadRequest", "OtherWaypointMayBeTooClose", ...]
     * into [ErrorType] enums. Unknown keys are skipped.
     */
    fun parseErrorTypes(keys: List<String>): List<ErrorType> {
        // Output keeps the input order and shrinks by one per unknown key; a repeated key gives a
        // repeated entry.
        return keys.mapNotNull { key ->
            when {
                // Keys are trimmed and compared ignoring case, so " badrequest " still maps to
                // ENTER_VALID_COORDS.
                key.trim().equals("BadRequest", ignoreCase = true) ->
                    ErrorType.ENTER_VALID_COORDS
                key.trim().equals("OtherWaypointMayBeTooClose", ignoreCase = true) ->
                    ErrorType.LOCATION_NOT_AVAILABLE
                key.trim().equals("HomeCoordinatesMayBeTooFar", ignoreCase = true) ->
                    ErrorType.LOCATION_TOO_FAR
                key.trim().equals("HomeCoordinatesMissing", ignoreCase = true) ->
                    ErrorType.HOME_LOCATION_NOT_SET
                else -> null
            }
        }
    }

    /** Maps each [ErrorType] to its message string resource id. */
    fun toErrorCodes(errors: List<ErrorType>): List<Int> = errors.map { it.messageRes }
}
