/*
 * Maps an integer count to a confetti celebration. getConfettiIdForDate picks an id: the count
 * itself for a milestone, otherwise a Valentine's Day id by today's date or a number-based id by
 * digit pattern. The type, animation and frame helpers then match that id against ConfettiData
 * entries. Type and frame lookups check milestones first; the animation lookup checks the
 * Valentine's number first.
 */
package com.pridetix.geocaching.intro.util

import com.pridetix.geocaching.intro.statistics.MilestoneIcons
import com.pridetix.geocaching.intro.statistics.milestones
import java.util.Calendar
import java.util.Date

fun Int.confettiTypeFor() = when {
    milestones.contains(this) -> {
        ConfettiData.MILESTONES.type
    }
    // number is nullable; a null number never matches, so its branch is skipped.
    ConfettiData.VALENTINES_DAY.number?.let { this == it } == true -> {
        ConfettiData.VALENTINES_DAY.type
    }
    ConfettiData.NUMBER_BASED.number?.let { this == it } == true -> {
        ConfettiData.NUMBER_BASED.type
    }
    else -> -1
}

fun Int.confettiAnimationFor() = when {
    ConfettiData.VALENTINES_DAY.number?.let { this == it } == true -> {
        ConfettiData.VALENTINES_DAY.animation
    }
    milestones.contains(this) -> ConfettiData.MILESTONES.animation
    ConfettiData.NUMBER_BASED.number?.let { this == it } == true -> {
        ConfettiData.NUMBER_BASED.animation
    }
    else -> -1
}

fun Int.getConfettiIdForDate(): Int {
    val today = Calendar.getInstance().time
    // Precedence is milestone, then today's date, then digit patterns; -1 means no confetti.
    if (milestones.contains(this) == true) {
        return this
    }
    // The !! throws if VALENTINES_DAY lacks a date or a number.
    if (isSameDay(ConfettiData.VALENTINES_DAY.date!!, today) == true) {
        return ConfettiData.VALENTINES_DAY.number!!
    }
    if (isRepeatingDigits() == true || endsWithZero() == true || isConsecutiveFromOne() == true) {
        return ConfettiData.NUMBER_BASED.number!!
    }

    return -1
}

fun Int.confettiFramesFor(): List<Int> {
    return when {
        milestones.contains(this) -> {
            // Milestone frames get this count's milestone drawable appended as the final frame.
            ConfettiData.MILESTONES.frames + MilestoneIcons.INSTANCE.getMilestoneDrawable(this)
        }
        ConfettiData.VALENTINES_DAY.number?.let { this == it } == true -> {
            ConfettiData.VALENTINES_DAY.frames
        }
        ConfettiData.NUMBER_BASED.number?.let { this == it } == true -> {
            ConfettiData.NUMBER_BASED.frames
        }
        else -> listOf()
    }
}

/**
 * Compares only month and day in the default calendar, so the same date in different years
 * matches.
 */
fun isSameDay(date1: Date, date2: Date): Boolean {
    val calendar1 = Calendar.getInstance()
    calendar1.time = date1

    val calendar2 = Calendar.getInstance()
    calendar2.time = date2

    return calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
            calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH)
}
