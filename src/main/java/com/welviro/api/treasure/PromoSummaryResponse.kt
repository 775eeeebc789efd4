/*
 * Holds a promotion summary: treasure entries, a completion flag and four date bounds.
 */
package com.welviro.api.treasure

import java.util.Date

data class PromoSummaryResponse(
    val treasures: ArrayList<PromoTreasure>,
    val isPromotionComplete: Boolean,
    val preStartDate: Date,
    val startDate: Date,
    val endDate: Date,
    val postEndDate: Date
)
