/*
 * Pairs the souvenir total with the sort option for the header.
 */
package com.pridetix.geocaching.intro.profile.souvenirs

data class SouvenirsHeaderOptions(
    val souvenirTotal: Int,
    val successSort: SouvenirSortOptions,
)
