/*
 * Schedules and runs a background job that syncs in-game conversations and messages and may then
 * post a message notification. scheduleJob copies the triggering intent's extras, adds the notify
 * flag and hands the job to the Firebase job dispatcher. When the job starts, onCreate has already
 * injected the network client, database helper and user profile. onStartJob checks for a user
 * token and extras, then syncConversations runs an Rx chain that fetches data, reads stored
 * conversations newer than the last notified timestamp and shows a single or summary notification.
 */
package com.pridetix.geocaching.intro.messagecenter.igc

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.firebase.jobdispatcher.FirebaseJobDispatcher
import com.firebase.jobdispatcher.GooglePlayDriver
import com.firebase.jobdispatcher.JobParameters
import com.firebase.jobdispatcher.JobService
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.appComponent
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.net.igc.InGameCommunication
import com.pridetix.geocaching.intro.storage.igc.IgcDatabaseHelper
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Fully qualified so the flag cannot collide with keys copied from the incoming intent's extras.
 */
private const val SHOULD_NOTIFY = "com.pridetix.geocaching.intro.messagecenter.igc.IGCSyncJobService.SHOULD_NOTIFY"
private const val CONV_ID_KEY = "ConversationId"

class IGCSyncJobService : JobService() {

    @Inject lateinit var inGameCommunication: InGameCommunication
    @Inject lateinit var dbHelper: IgcDatabaseHelper
    @Inject lateinit var user: UserProfile
    @Inject lateinit var eventBus: f.e.a.b

    companion object {

        /**
         * Returns a new Bundle holding every incoming extra plus the notify flag, which the job
         * reads back in syncConversations.
         */
        private fun buildExtras(incomingIntent: Intent, shouldNotify: Boolean): Bundle {
            return Bundle().apply {
                putAll(incomingIntent.extras)
                putBoolean(SHOULD_NOTIFY, shouldNotify)
            }
        }

        @JvmStatic
        fun scheduleJob(context: Context, incomingIntent: Intent, shouldNotify: Boolean) {
            val bundle = buildExtras(incomingIntent, shouldNotify)

            FirebaseJobDispatcher(GooglePlayDriver(context)).apply {
                c(newJobBuilder().apply {
                    setService(IGCSyncJobService::class.java)
                    setExtras(bundle)
                    setTag("com.pridetix.geocaching.intro.messagecenter.igc.IGCSyncJobService.job")
                    s(false)
                }.build())
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Must run before onStartJob, because every injected field is lateinit and would throw if
        // read uninjected.
        appComponent.inject(this)
    }

    override fun onStartJob(job: JobParameters?): Boolean {
        // Returning false tells the dispatcher no work is pending, so nothing is synced for a
        // signed-out user.
        if (user.token == null) return false

        return job?.extras?.let {
            syncConversations(job, it)
            // Returns from onStartJob itself: true means work continues asynchronously, so
            // jobFinished must be called later.
            return true
        } ?: false
    }

    private fun syncConversations(job: JobParameters, extras: Bundle) {
        // Without a conversation ID, the job is finished at once with no reschedule.
        val convId = extras.getString(CONV_ID_KEY) ?: run {
            jobFinished(job, false)
            return
        }
        // A missing flag reads as false.
        val shouldNotify = extras.getBoolean(SHOULD_NOTIFY)
        // Read once, before the chain, so every conversation is compared against the same cutoff.
        val lastTimestamp = IGCNotificationReceiver.getLastTimestamp(this)

        // The lambdas, in order: fetch up to 100 messages for convId, check shouldNotify, load the
        // account's stored conversations, and keep those whose last message is later than
        // lastTimestamp.
        inGameCommunication.fetchConversations(100)
                .K { inGameCommunication.fetchMessages(100, convId) }
                .J0()
                .H { shouldNotify }
                .Y { dbHelper.getConversations(user.accountId) }
                .L { it }
                .H { it.lastMessageDate.time > lastTimestamp }
                .J0()
                .Y { convos ->
                    IGCNotificationUtil.createBuilder(this@IGCSyncJobService)
                            .apply {
                                v(true)
                                setWhen(System.currentTimeMillis())
                                setSmallIcon(R.drawable.ico_status_bar)
                                setColor(ContextCompat.getColor(applicationContext, R.color.gc_emerald))
                                n(-1)
                                setCategory(NotificationCompat.CATEGORY_MESSAGE)
                                s(1)
                                // Deleting the notification broadcasts the receiver's DELETE
                                // action. FLAG_UPDATE_CURRENT reuses the request-code-0 intent,
                                // and FLAG_IMMUTABLE is required on newer Android versions.
                                setDeleteIntent(PendingIntent.getBroadcast(applicationContext, 0, Intent("com.pridetix.geocaching.intro.messagecenter.igc.IGCNotificationReceiver.DELETE"), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
                                g(true)
                            }.let { builder ->
                                when {
                                    // No matching conversation gives null. Exactly one gives a
                                    // per-conversation notification. Two or more, for example
                                    // three newer conversations, give one summary notification.
                                    convos != null && convos.isNotEmpty() -> {
                                        if (convos.size == 1) {
                                            IGCNotificationUtil.buildNotification(this, builder, user, convos[0])
                                        } else {
                                            IGCNotificationUtil.buildSummaryNotification(this, builder, user, convos)
                                        }
                                    }
                                    else -> null
                                }
                            }
                }
                .H { it != null }
                .E { jobFinished(job, false) }
                .u(2, TimeUnit.SECONDS)
                .z0(Schedulers.d())
                .a0(AndroidSchedulers.mainThread())
                .v0(object : SimpleSubscriber<Notification?>() {
                    override fun onNext(note: Notification?) {
                        // Runs on the main thread.
                        IGCNotificationUtil.showNotification(this@IGCSyncJobService, note!!)
                    }
                })
    }

    /**
     * False asks the dispatcher not to reschedule a job stopped before finishing.
     */
    override fun onStopJob(job: JobParameters?): Boolean {
        return false
    }

}
