package com.pridetix.geocaching.intro.net.messaging

import android.content.Context
import android.content.Intent
import com.pridetix.geocaching.intro.messagecenter.igc.IGCSyncWorker
import javax.inject.Inject
import javax.inject.Singleton

/**
 * In-game messaging as the application sees it: refresh tells the message screens, through the
 * same broadcast that IGCSyncWorker sends after a sync, to reload what they show.
 */
@Singleton
class InGameCommunication @Inject constructor() {

    fun refresh(context: Context) {
        val intent = Intent(IGCSyncWorker.IGC_MESSAGES_UPDATED)
        intent.addCategory(IGCSyncWorker.IGC_MESSAGE_CATEGORY)
        context.sendBroadcast(intent)
    }
}
