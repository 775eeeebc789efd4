/*
 * Plain data holder for one user milestone; its found date is a UTC string carried with an IANA
 * timezone ID.
 */
package com.pridetix.geocaching.intro.database.profile

data class UserMilestoneEntity(
    val geocacheCode: String?,
    val geocacheFoundDateUtc: String,
    val geocacheTypeId: Int?,
    val ianaTimezoneId: String,
    val isArchived: Boolean,
    val isAvailable: Boolean,
    val logTypeId: Int,
    val name: String,
    val rank: Int
) {

    companion object
}
