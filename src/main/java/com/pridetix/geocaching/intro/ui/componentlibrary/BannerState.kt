/*
 * Describes each action banner as a fixed bundle of icon, colour role and optional string
 * resources. Each state passes its values to the sealed constructor, partly by position: the third
 * argument becomes headerRes and the fourth becomes noteText, and all later ones are named. A null
 * resource means that text or action is absent. States with no inputs are data objects. States
 * with a browser flag or a note are data classes, so two instances are equal only when those
 * values match.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.pridetix.geocaching.intro.R

sealed class BannerState(
    @DrawableRes val iconRes: Int,
    val role: BannerColorRole,
    @StringRes val headerRes: Int? = null,
    val noteText: String? = null,
    @StringRes val bodyRes: Int? = null,
    @StringRes val primaryActionRes: Int? = null,
    @StringRes val secondaryActionRes: Int? = null,
    val primaryOpensInBrowser: Boolean = false,
    val dismissible: Boolean = false
) {

    /**
     * The string resource here fills headerRes by position, so this banner has a header but no
     * body and no actions.
     */
    data object SetToTimePublish : BannerState(
        R.drawable.info_filled,
        BannerColorRole.INFO,
        R.string.action_banner_set_to_time_publish
    )

    data object NewCacheForm : BannerState(
        R.drawable.info_filled,
        BannerColorRole.INFO,
        bodyRes = R.string.action_banner_new_cache_body
    )

    data class Unsubmitted(val openInBrowser: Boolean = false) : BannerState(
        R.drawable.info_filled,
        BannerColorRole.INFO,
        R.string.action_banner_unsubmitted_header,
        bodyRes = R.string.action_banner_unsubmitted_body,
        primaryActionRes = R.string.action_banner_edit_cache,
        secondaryActionRes = R.string.action_banner_submit_for_review,
        primaryOpensInBrowser = openInBrowser
    )

    data object Submitted : BannerState(
        R.drawable.check_circle_filled,
        BannerColorRole.SUBMITTED,
        R.string.action_banner_submitted_header,
        bodyRes = R.string.action_banner_submitted_body,
        secondaryActionRes = R.string.cancel
    )

    data class ChangesNeeded(val openInBrowser: Boolean = false) : BannerState(
        R.drawable.info_filled,
        BannerColorRole.INFO,
        R.string.action_banner_changes_needed_header,
        bodyRes = R.string.action_banner_changes_needed_body,
        primaryActionRes = R.string.action_banner_edit_cache,
        secondaryActionRes = R.string.action_banner_resumbit,
        primaryOpensInBrowser = openInBrowser
    )

    /**
     * note is passed by position into noteText, so this banner shows free text under its header
     * instead of a body resource.
     */
    data class HasReviewerLog(
        val note: String,
        val openInBrowser: Boolean = false,
    ) : BannerState(
        R.drawable.info_filled,
        BannerColorRole.INFO,
        R.string.action_banner_has_reviewer_log_header,
        note,
        primaryActionRes = R.string.action_banner_respond,
        secondaryActionRes = R.string.action_banner_edit_cache,
        primaryOpensInBrowser = openInBrowser
    )
}
