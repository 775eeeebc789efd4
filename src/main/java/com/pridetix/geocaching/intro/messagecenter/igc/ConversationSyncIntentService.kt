/*
 * Runs the conversation sync in the IntentService background thread, but only for a signed-in
 * user. Each intent first injects the message service, conversation store and user profile through
 * the app component. It then passes the first two to ConversationSync.syncConversations when the
 * user has an access token, and otherwise logs an error.
 */
package com.pridetix.geocaching.intro.messagecenter.igc

import android.app.IntentService
import android.content.Intent
import android.util.Log
import com.pridetix.geocaching.intro.analytics.crashlytics.GeoLogger
import com.pridetix.geocaching.intro.getAppComponent
import com.pridetix.geocaching.intro.model.UserProfile
import communication.MessageService
import storage.ConversationStore

class ConversationSyncIntentService : IntentService("ConversationSyncIntentService") {
    /**
     * These lateinit fields are set only by inject(this) in onHandleIntent, so reading them
     * earlier throws.
     */
    lateinit var inGameCommunication: MessageService
    lateinit var igcDatabaseHelper: ConversationStore
    lateinit var user: UserProfile

    override fun onHandleIntent(intent: Intent?) {
        getAppComponent().inject(this)
        GeoLogger.logDebug("ConversationSyncIntentService", "Conversation sync started!")
        if (user.accessToken != null) {
            ConversationSync.syncConversations(inGameCommunication, igcDatabaseHelper)
        } else {
            GeoLogger.logError("ConversationSyncIntentService", "Conversation sync failed, not logged in!", Log.ERROR)
        }
    }

    companion object
}
