package com.pridetix.geocaching.intro.util

import androidx.annotation.StringRes
import com.pridetix.geocaching.intro.R
import java.util.Calendar
import java.util.Date

/**
 * The kinds of confetti the achievement screen celebrates a log with (see ConfettiUtils.kt).
 * [type] is the promo text and [animation] the label of the button that bursts the confetti;
 * [frames] are the drawables the particles are drawn from. [number] is the confetti id that
 * getConfettiIdForDate hands on for a kind that isn't a milestone find count (below zero, so no
 * find count is taken for it; -1 stays "no confetti"); [date] is the day a date-bound kind is
 * shown on (only month and day count).
 */
enum class ConfettiData(
    @StringRes val type: Int,
    @StringRes val animation: Int,
    val frames: List<Int>,
    val number: Int? = null,
    val date: Date? = null,
) {
    MILESTONES(
        R.string.confetti_promo_milestone,
        R.string.confetti_promo_milestone_button,
        listOf(R.drawable.confetti_milestone_round, R.drawable.confetti_milestone_square),
    ),
    VALENTINES_DAY(
        R.string.confetti_promo_valentines_day,
        R.string.confetti_promo_valentines_day_button,
        listOf(R.drawable.heart_filled),
        number = -2,
        date = dayOfYear(Calendar.FEBRUARY, 14),
    ),
    NUMBER_BASED(
        R.string.confetti_promo_number_based,
        R.string.confetti_promo_number_based_button,
        listOf(R.drawable.confetti_number_round, R.drawable.confetti_number_square),
        number = -3,
    ),
}

private fun dayOfYear(month: Int, dayOfMonth: Int): Date = Calendar.getInstance().apply {
    set(Calendar.MONTH, month)
    set(Calendar.DAY_OF_MONTH, dayOfMonth)
}.time
