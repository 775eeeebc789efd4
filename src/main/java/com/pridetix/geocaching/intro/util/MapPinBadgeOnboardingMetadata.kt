/*
 * Pairs each onboarding entry with a geocache log type id and a string resource for its tutorial
 * body, and looks an entry up by that id.
 */
package com.pridetix.geocaching.intro.util

import androidx.annotation.StringRes
import com.welviro.commons.log.GeocacheLogType
import com.pridetix.geocaching.intro.R

/**
 * @property logTypeId the [GeocacheLogType]'s id corresponding with this model's values
 */
enum class MapPinBadgeOnboardingMetadata(
    val logTypeId: Int,
    @StringRes val bodyRes: Int
) {
    FOUND_IT(
        logTypeId = GeocacheLogType.FOUND_IT.typeId,
        bodyRes = R.string.tutorial_found_it_body
    ),
    DID_NOT_FIND(
        logTypeId = GeocacheLogType.DID_NOT_FIND.typeId,
        bodyRes = R.string.tutorial_dnf_body
    );

    companion object {
        @JvmStatic
        fun fromLogTypeId(logTypeId: Int): MapPinBadgeOnboardingMetadata? =
            values().findByLogTypeId(logTypeId)

        /**
         * Returns null both when no entry has the id and when more than one does, since
         * singleOrNull rejects duplicates.
         */
        private fun Array<out MapPinBadgeOnboardingMetadata>.findByLogTypeId(
            id: Int
        ): MapPinBadgeOnboardingMetadata? = filter { it.logTypeId == id }.singleOrNull()
    }
}
