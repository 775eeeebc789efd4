/*
 * Shows the generic something-went-wrong dialog once for every value the model's feedbackErrors
 * emits, ignoring the emitted value itself.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import android.content.Context
import com.pridetix.geocaching.intro.util.DialogDetails
import com.pridetix.geocaching.intro.util.DialogUtils

suspend fun ErrorDialogCoroutine(model: HideCacheViewModel, context: Context) {
    model.feedbackErrors.collect {
        DialogUtils.showDialog(context, DialogDetails.SOMETHING_WENT_WRONG)
    }
}
