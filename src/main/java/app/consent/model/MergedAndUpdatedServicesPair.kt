/*
 * Pairs two f_2 lists, merged and updated, in one data class with value-based equality.
 */
package app.consent.model

import com.usercentrics.sdk.models.settings.f_2

data class MergedAndUpdatedServicesPair(
    val mergedServices: List<f_2>,
    val updatedServices: List<f_2>
)
