/*
 * Enum of unpublished states keyed by an integer id, where fromId turns ids 0 to 4 back into their
 * constants.
 */
package com.pridetix.geocaching.intro.network.api.user.hides

enum class GeocacheUnpublishedState(val id: Int) {
    Unsubmitted(0),
    Submitted(1),
    HasReviewerLog(2),
    ChangesNeeded(3),
    SetToTimePublish(4),
    Unknown(-1);

    companion object Lookup {
        /**
         * Null or any id outside 0..4 yields Unknown instead of throwing, so callers always get a
         * constant.
         */
        fun fromId(id: Int?): GeocacheUnpublishedState {
            return when (id) {
                0 -> Unsubmitted
                1 -> Submitted
                2 -> HasReviewerLog
                3 -> ChangesNeeded
                4 -> SetToTimePublish
                else -> Unknown
            }
        }
    }
}
