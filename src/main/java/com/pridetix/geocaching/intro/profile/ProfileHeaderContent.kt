/*
 * Header fields for a profile; memberTitle comes from MemberTypeLabels.getLabelRes in the mapper.
 */
package com.pridetix.geocaching.intro.profile

data class ProfileHeaderContent(
    val userName: String,
    val userGuid: String,
    val memberTitle: Int,
    val joinedDate: String,
    val avatarUri: String?,
    val backgroundUri: String?
)
