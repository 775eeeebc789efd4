/*
 * An enum of string resource ids for a dialog's title, message and buttons. The two trailing ids
 * default to null, so entries that omit them carry no second-button id or uri id.
 */
package com.pridetix.geocaching.intro.util

import androidx.annotation.StringRes
import com.pridetix.geocaching.intro.R

enum class DialogDetails(
  @StringRes val title: Int,
  @StringRes val message: Int,
  @StringRes val positiveButton: Int,
  @StringRes val negativeButton: Int? = null,
  @StringRes val uri: Int? = null) {

  /** Generic Error */
  SOMETHING_WENT_WRONG(R.string.error_title,
                       R.string.error_general,
                       R.string.ok),
  /**
   * The only entry that fills all five ids, including uri.
   */
  UNSUPPORTED_TYPE(R.string.open_in_browser,
                   R.string.unsupported_type,
                   R.string.continue1,
                   R.string.intro_notification_text,
                   R.string.event_type),
  /**
   * Besides UNSUPPORTED_TYPE, only this entry and DELETE_PHOTO supply a negativeButton; the others
   * stop at positiveButton.
   */
  ARE_YOU_SURE(R.string.discard_changes_question,
               R.string.are_you_sure_desc,
               R.string.stay,
               R.string.discard_changes),  /** Home location was just saved */
  HOME_LOCATION_SAVED(R.string.home_location_saved,
                      R.string.home_location_dialog_desc,
                      R.string.ok),  /** User provided feedback */
  FEEDBACK_RECEIVED(R.string.feedback_received_title,
                    R.string.feedback_received_body,
                    R.string.ok),
  DELETE_PHOTO(R.string.delete_image_question,
               R.string.this_cannot_be_undone,
               R.string.delete,
               R.string.cancel),
  PHOTO_LIMIT_REACHED(R.string.photo_limit_reached_title,
                      R.string.photo_limit_editing_hide,
                      R.string.ok)

}
