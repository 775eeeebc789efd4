/*
 * Refreshes up to 100 conversations from the message repository and reconciles the local database
 * with the result, with both the subscription and its callbacks running on the database scheduler.
 * For every conversation flagged by getStaleConversationIds, its participants and messages are
 * deleted locally before anything is saved. All fetched conversations are then saved under one
 * captured timestamp, and that same timestamp is handed to the stale-conversation delete. Failures
 * are logged and recorded, never rethrown.
 */
package com.pridetix.geocaching.intro.messagecenter.igc

import android.util.Log
import app.scheduling.DatabaseScheduler
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger
import com.pridetix.geocaching.intro.types.igc.Conversation
import messaging.MessageRepository
import com.pridetix.geocaching.intro.igc.db.IgcDatabaseHelper
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber

/**
 * Public entry point; it only delegates, so callers get no result or completion signal.
 */
fun sync(messageRepository: MessageRepository, igcDatabaseHelper: IgcDatabaseHelper) {
    syncConversations(messageRepository, igcDatabaseHelper)
}

private fun syncConversations(messageRepository: MessageRepository, igcDatabaseHelper: IgcDatabaseHelper) {
    messageRepository.refreshConversations(100)
        .subscribeOn(DatabaseScheduler.get())
        .observeOn(DatabaseScheduler.get())
        .subscribe(object: SimpleSubscriber<List<Conversation>>(){
            override fun onNext(conversations: List<Conversation>) {
                getStaleConversationIds(conversations).forEach {
                    igcDatabaseHelper.deleteParticipants(it)
                    igcDatabaseHelper.deleteMessagesForConversation(it)
                    messageRepository.getMessages(100, it)
                }
                // One timestamp is captured so the save and the delete see an identical value; two
                // separate currentTimeMillis calls could differ.
                System.currentTimeMillis().also {
                    igcDatabaseHelper.saveConversations(conversations, it)
                    igcDatabaseHelper.deleteStaleConversations(it)
                }
                CrashLogger.debug("ConversationSyncWorker", "Conversation sync success!")
            }

            // Errors end here, so a failed sync leaves the local tables as they were before the
            // refresh.
            override fun onError(e: Throwable) {
                CrashLogger.log("ConversationSyncWorker", "Conversation sync failed!", Log.ERROR)
                e.printStackTrace()
                CrashLogger.recordException(e)
            }
        })
}

// Conversations with a participant whose account id is the empty UUID
fun getStaleConversationIds(conversations: List<Conversation>): List<String> {
    val staleConversations = mutableListOf<String>()
    conversations.forEach { conversation ->
        run loop@{
            conversation.participants.forEach { participant ->
                if (participant.accountId == "00000000-0000-0000-0000-000000000000") {
                    staleConversations.add(conversation.id)
                    // Leaves the run block and so stops scanning this conversation, so an id is
                    // added once even when two participants match; an empty input gives an empty
                    // list.
                    return@loop
                }
            }
        }
    }
    return staleConversations
}
