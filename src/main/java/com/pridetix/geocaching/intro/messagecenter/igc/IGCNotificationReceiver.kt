package com.pridetix.geocaching.intro.messagecenter.igc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receiver that is used to listen for new Push Notifications
 * and for click events from Notification objects
 */
class IGCNotificationReceiver : BroadcastReceiver() {
    companion object {
        private val PREFS = "com.pridetix.geocaching.intro.gcm.IGCNotificationReceiver.PREFS"
        private val TIMESTAMP = "com.pridetix.geocaching.intro.gcm.IGCNotificationReceiver.TIMESTAMP"

        /**
         * Returns 0 until a non-push action has been received at least once.
         */
        fun getLastNotificationTime(context: Context): Long {
            return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(TIMESTAMP, 0)
        }
    }

    /**
     * PUSH actions go to IGCSyncWorker and leave the timestamp untouched. Every other action,
     * clicks included, records the current time.
     */
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "com.pridetix.geocaching.intro.messagecenter.igc.IGCNotificationReceiver.PUSH") {
            IGCSyncWorker.enqueueSync(intent)
        } else {
            // only if user clicked on the notif do we open the stored activities
            if (intent.action == "com.pridetix.geocaching.intro.messagecenter.igc.IGCNotificationReceiver.CLICK") {
                // This is the activity stack packed by createClickIntent. Starting them together
                // makes back navigation walk that stack.
                val intentStack = intent.getParcelableArrayListExtra<Intent>("com.pridetix.geocaching.intro.messagecenter.igc.IGCNotificationReceiver.INTENTS")
                context.startActivities(intentStack!!.toTypedArray())
            }
            // for any non-push action, update timestamp
            val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            prefs.putLong(TIMESTAMP, System.currentTimeMillis())
            prefs.apply()
        }
    }

}
