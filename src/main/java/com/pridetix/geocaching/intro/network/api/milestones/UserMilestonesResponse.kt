package com.pridetix.geocaching.intro.network.api.milestones

import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding fails when nextRank or milestones is missing.
 */
@Serializable
public data class UserMilestonesResponse(
    val nextRank: Int,
    val milestones: List<Milestone>,
) {

    /**
     * Only geocacheCode and geocacheTypeId may be absent and then decode as null.
     * geocacheFoundDateUtc stays a raw string, to be read alongside ianaTimezoneId.
     */
    @Serializable
    public data class Milestone(
        /**
         * a number representing the rank of the milestone
         */
        val rank: Int,

        /**
         * name of the milestone
         */
        val name: String,

        /**
         * code of the found geocache, may be null
         */
        val geocacheCode: String? = null,

        /**
         * type id of the found geocache, may be null
         */
        val geocacheTypeId: Int? = null,

        /**
         * UTC date of the find
         */
        val geocacheFoundDateUtc: String,

        /**
         * IANA time zone id
         */
        val ianaTimezoneId: String,

        val logTypeId: Int,
        /**
         * is the geocache archived
         */
        val isArchived: Boolean,

        /**
         * is the geocache available
         */
        val isAvailable: Boolean,
    )
}
