/*
 * Handles an incoming in-game message as a WorkManager coroutine job. enqueueSync copies the
 * intent's "message" extra into input data and enqueues unique, connectivity-constrained work.
 * doWork deserializes it, requires a non-blank guid, refreshes conversations, syncs that guid's
 * messages, then collects unread conversations newer than the last notification. It next
 * broadcasts an update that createUpdatedFilter matches, emits on the conversation update bus,
 * posts a sync event on the main thread, and finally shows a single or summary notification.
 */
package com.pridetix.geocaching.intro.messagecenter.igc

import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.types.igc.Conversation
import com.pridetix.geocaching.intro.types.igc.Message
import com.pridetix.geocaching.intro.igc.db.IgcDatabaseHelper
import hu.akarnokd.rxjava.interop.RxJavaInterop
import com.pridetix.geocaching.intro.util.connectedConstraints
import com.pridetix.geocaching.intro.util.enqueueUniqueWork
import com.squareup.otto.Bus
import conversation.ConversationUpdate
import conversation.ConversationUpdateBus
import messaging.MessageRepository
import rx.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.await

/**
 * The extra constructor dependencies mean the default WorkManager factory cannot build this
 * worker; a custom worker factory must supply them.
 */
class IGCSyncWorker(private val appContext: Context,
                     private val params: WorkerParameters,
                     private val user: CurrentUser,
                     private val inGameCommunication: MessageRepository,
                     private val dbHelper: IgcDatabaseHelper,
                     private val bus:Bus,
                     private val igcUpdateFlow: ConversationUpdateBus
):CoroutineWorker(appContext,params) {
    override suspend fun doWork(): Result {
        // runCatching turns a deserialization exception into null, and a missing "message" key is
        // also null, so both end in failure below.
        val intentMesssage =
            runCatching { inputData.getString("message")?.let { IGCMessageSerializable.deserialize(it) } }.getOrNull()

        if (intentMesssage == null) {
            return Result.failure()
        }

        val guid = intentMesssage.guid
        if (guid.isBlank()) return Result.failure()

        // Each switchMap drops the previous inner stream when upstream emits again; last() waits
        // for completion and keeps only the final filtered list, and an error thrown by await
        // leaves doWork. The result holds conversations, not Message objects.
        val messages = inGameCommunication.refreshConversations(100)
            .switchMap { buildRequest(guid, it) }
            .switchMap(::filterNew)
            .let { RxJavaInterop.toV2Single(it.last().toSingle()) }
            .await()

        sendUpdateBroadcast(guid)

        // Otto enforces main-thread posting by default, hence the dispatcher switch.
        withContext(Dispatchers.Main) {
            bus.post(MessageRepository.SyncEvent())
        }

        with(createBuilder(appContext)) {
            setShowWhen(true)
            setWhen(System.currentTimeMillis())
            color = ContextCompat.getColor(appContext, R.color.foreground_logo)
            setSmallIcon(R.drawable.status_bar)
            setDefaults(Notification.DEFAULT_ALL)
            setCategory(NotificationCompat.CATEGORY_MESSAGE)
            priority = NotificationCompat.PRIORITY_HIGH

            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share and refresh
            // one delete PendingIntent.
            Intent("com.pridetix.geocaching.intro.messagecenter.igc.IGCNotificationReceiver.DELETE").also {
                setDeleteIntent(
                    PendingIntent.getBroadcast(
                        appContext,
                        0,
                        it,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                )
            }

            setAutoCancel(true)

            // Three new conversations give a summary, one gives a single notification for it, and
            // none shows nothing while still returning success.
            if (!messages.isNullOrEmpty()) {
                if (messages.size != 1) {
                    buildSummaryNotification(appContext, this, user, messages).also {
                        showNotification(appContext, it)
                    }
                } else {
                    buildNotification(appContext, this, user, messages[0]).also {
                        showNotification(appContext, it)
                    }
                }
            }
        }

        return Result.success()
    }

    private fun sendUpdateBroadcast(guid: String) {
        val intent = Intent(IGC_MESSAGES_UPDATED)
        intent.addCategory(IGC_MESSAGE_CATEGORY)
        appContext.sendBroadcast(intent)
        // runBlocking holds the worker thread until the emit returns.
        runBlocking {
            igcUpdateFlow.emit(ConversationUpdate(guid))
        }
    }

    // Unread conversations whose last message is newer than the last notification
    private fun filterNew(messages: List<Message>): Observable<List<Conversation>> {
        // The comparison is strict: with a last notification time of 1000, a conversation last
        // messaged at 1500 is kept and one at 1000 is dropped.
        return dbHelper.getUnreadConversations(user.publicGuid)
            .filter { it.lastMessageDate.time > IGCNotificationReceiver.getLastNotificationTime(appContext) }
            .let { Observable.just(it) }
    }

    private fun buildRequest(guid: String, conversations: List<Conversation>): Observable<out List<Message>> {
        // Fetches up to 100 messages for the guid with sync; this list is what filterNew receives.
        return inGameCommunication.getMessagesWithSync(100, guid)
    }

    companion object {
        const val IGC_MESSAGE_CATEGORY = "IGC MESSAGES"
        const val IGC_MESSAGES_UPDATED = "Messages Updated"

        /**
         * Uses the same action and category as sendUpdateBroadcast so receivers registered with it
         * catch that broadcast.
         */
        fun createUpdatedFilter(): IntentFilter {
            return IntentFilter(IGC_MESSAGES_UPDATED).apply {
                addCategory(IGC_MESSAGE_CATEGORY)
            }
        }

        /**
         * REPLACE cancels any pending or running job of the same name, so only the latest message
         * is processed; a missing extra makes doWork fail.
         */
        fun enqueueSync(intent: Intent){
            val incomingMessage = intent.getStringExtra("message")
            val app = GeoApplication.instance
            app.enqueueUniqueWork(
                "IGCSyncWorker",
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequestBuilder<IGCSyncWorker>()
                    .setConstraints(connectedConstraints)
                    .setInputData(
                        Data.Builder()
                            .putString("message", incomingMessage)
                            .build()
                    )
                    .build()
            )
        }
    }

    /**
     * Runs the callback for any broadcast it receives, ignoring the context and intent.
     */
    class IGCReceiver(private val callback:()->Unit):BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            callback()
        }
    }
}
