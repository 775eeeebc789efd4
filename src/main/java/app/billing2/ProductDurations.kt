/*
 * Maps product ids and ProductDuration values to display labels, and turns period strings into
 * ProductDuration.
 */
package app.billing2

import com.pridetix.geocaching.intro.billing.ProductDuration

/**
 * Converts a product id to its duration label.
 *
 * @see ProductDuration for app backend standard durations.
 */
fun String.skuToDurationLabel(): String {
    // An unknown id returns "Unspecified" instead of failing; for example, "annual-recurring"
    // gives "Yearly".
    return when (this) {
        "pm.gp.int" -> "Yearly"
        "pm.gp.int.month" -> "Monthly"
        "month-recurring-legacy2023" -> "Monthly"
        "annual-recurring-legacy2023" -> "Yearly"
        "month-recurring" -> "Monthly"
        "annual-recurring" -> "Yearly"
        else -> {
            "Unspecified"
        }
    }
}

fun ProductDuration.toDurationLabel(): String {
    return when (this) {
        ProductDuration.YEARLY -> "Yearly"
        ProductDuration.MONTHLY -> "Monthly"
    }
}

fun String.parseDuration(): ProductDuration {
    // Only one year or one month is accepted, in all upper or all lower case. "P3M" or "P1m"
    // throws IllegalStateException.
    return when (this) {
        "P1Y" -> ProductDuration.YEARLY
        "P1M" -> ProductDuration.MONTHLY
        "p1y" -> ProductDuration.YEARLY
        "p1m" -> ProductDuration.MONTHLY

        else -> throw IllegalStateException("Products duration: $this returned from Google is not supported.")
    }
}
