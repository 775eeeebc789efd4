/*
 * Keeps a context, username and user GUID so a caller can later open a direct-message screen for
 * that user by calling sendMessage.
 */
package com.pridetix.geocaching.intro.profile

import android.content.Context
import com.pridetix.geocaching.intro.activities.MessageMode
import com.pridetix.geocaching.intro.activities.MessageUserActivity

/**
 * MessageUserLauncher opens MessageUserActivity in message-user mode for the given user.
 */
class MessageUserLauncher(
    private val context: Context,
    private val username: String,
    private val userGuid: String
) {
    fun sendMessage() {
        // The two nulls fill the arguments between the GUID and the mode.
        MessageUserActivity.start(context, username, userGuid, null, null, MessageMode.MESSAGE_USER)
    }
}
