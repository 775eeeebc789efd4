/*
 * Lists sort keys with their request strings and label resources. The companion builds the option
 * lists, adding ADVENTURE_RATING only for premium-or-basic users, and maps a label resource back
 * to its option.
 */
package com.pridetix.geocaching.intro.geocache.model

import com.pridetix.geocaching.intro.R

enum class SortingOption(val value: String) {
    DISTANCE("distance"),
    FAVORITE_POINTS("favoritepoints"),
    CACHE_NAME("cachename"),
    ADVENTURE_RATING("adventurerating"),
    DATE("date"),
    SOUVENIR_NAME("souvenirname"),
    RECENT("mostrecent"),
    ;

    companion object {
        private val standardGeocacheSort = listOf(
                DISTANCE,
                CACHE_NAME,
                FAVORITE_POINTS,
        )

        private val souvenirSort = listOf(
                DATE,
                SOUVENIR_NAME
        )

        val standardSort get() = standardGeocacheSort

        /**
         * With false the result is DISTANCE, CACHE_NAME, FAVORITE_POINTS; with true,
         * ADVENTURE_RATING is appended as a fourth entry.
         */
        fun getAvailableOptions(isPremiumOrBasic: Boolean): List<SortingOption> {
            val availableOptions = buildList {
                addAll(standardSort)

                if (isPremiumOrBasic) {
                    add(ADVENTURE_RATING)
                }
            }

            return availableOptions
        }

        fun fromLabelResId(labelResId: Int): SortingOption {
            // `first` throws NoSuchElementException when no option uses the given label. Every
            // option has a distinct label, so a match is unique.
            return entries.first {
                labelResId == it.getLabelResId()
            }
        }
    }

    // ADVENTURE_RATING maps to FAVORITE_POINTS; every other option maps to itself
    val toStandardSort get() = if (this == ADVENTURE_RATING) FAVORITE_POINTS else this

    fun getLabelResId(): Int {
        // The `when` has no else branch, so adding a constant won't compile until it is given a
        // label here.
        return when (this) {
            ADVENTURE_RATING -> R.string.average_rating
            DISTANCE -> R.string.distance_from_me
            FAVORITE_POINTS -> R.string.favorite_points
            CACHE_NAME -> R.string.geocache_name
            DATE -> R.string.newest_first
            SOUVENIR_NAME -> R.string.name_az
            RECENT -> R.string.most_recent
        }
    }
}
