/*
 * Groups a list of unpublished hides with a totalCount kept apart from the list's size.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

data class UnpublishedHidesPage(
    val totalCount: Int,
    val hides: List<UnpublishedHideData>,
)
