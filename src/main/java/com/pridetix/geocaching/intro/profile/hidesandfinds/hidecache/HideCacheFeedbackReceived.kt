/*
 * Shows the feedback-received dialog from a coroutine scope, passing a callback that calls
 * resetValidation on the view model.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import android.content.Context
import com.pridetix.geocaching.intro.util.DialogDetails
import com.pridetix.geocaching.intro.util.DialogUtils
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.showFeedbackReceived(context: Context, model: HideCacheViewModel) {
    DialogUtils.showDialog(context, DialogDetails.FEEDBACK_RECEIVED, {
        model.resetValidation()
    })
}
