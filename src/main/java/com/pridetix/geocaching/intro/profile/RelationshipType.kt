package com.pridetix.geocaching.intro.profile

import androidx.annotation.StringRes
import com.pridetix.geocaching.intro.R

/**
 * Represents the types of relationships that can exist between the logged in user
 * and another member's profile.
 */
enum class RelationshipType(
        /** The resource int of this type's translated string for labels of say a button */
        @StringRes val labelResource: Int,
        /** The resource int of this type's drawable */
        val iconResource: Int,
        /** The id of this type */
         val id: Int) {
    /**
     * Ids must stay distinct, since fromId matches on them and falls back here.
     */
    UNSPECIFIED(R.string.blank_dashes, iconResource = R.drawable.friends, id = -1),
    SELF(R.string.empty_string, iconResource = R.drawable.friends, id = 0),
    FRIENDS(R.string.friends, iconResource = R.drawable.friends, id = 1),
    NOT_FRIENDS(R.string.add_friend, iconResource = R.drawable.add_friend, id = 2),
    BLOCKING(R.string.blocking, iconResource = R.drawable.remove_friend, id = 3),
    /**
     * BLOCKING and PENDING_REQUEST share one icon, so only their labels tell them apart.
     */
    PENDING_REQUEST(R.string.cancel_request, iconResource = R.drawable.remove_friend, id = 4);

    companion object {
        /**
         * Never returns null: any id outside 0 to 4, including -1, gives UNSPECIFIED.
         */
        fun fromId(id: Int): RelationshipType {
            return when (id) {
                SELF.id -> SELF
                FRIENDS.id -> FRIENDS
                NOT_FRIENDS.id -> NOT_FRIENDS
                BLOCKING.id -> BLOCKING
                PENDING_REQUEST.id -> PENDING_REQUEST
                else -> UNSPECIFIED
            }
        }
    }
}
