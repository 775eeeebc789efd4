/*
 * Builds friend milestone notifications and creates or deletes the channel they post to. The
 * builder names the channel only by CHANNEL_ID, so on Android 8 and later createChannel must have
 * run before a built notification is shown.
 */
package milestones

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.MessageUserActivity

/**
 * Shared by the builder and both channel functions, so all three must agree on this one ID.
 */
private const val CHANNEL_ID = "com.pridetix.geocaching.intro.friendmilestones"

/**
 * Builds but does not post the notification. setDefaults(-1) turns on sound, vibration and lights,
 * and priority 0 is the default level, matching the channel's default importance.
 */
fun Context.buildMilestoneNotification(friendName: String, guid: String, milestone: Int): Notification {
    // A request code taken from the friend's GUID with FLAG_UPDATE_CURRENT means a matching pending
    // intent for the same friend gets the new extras instead of a new one being created. The
    // non-null assertion holds because
    // FLAG_NO_CREATE is not passed.
    val mBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setColor(ContextCompat.getColor(this, R.color.foreground_go_secondary))
            .setSmallIcon(R.drawable.status_bar)
            .setDefaults(-1)
            .setCategory(Notification.CATEGORY_MESSAGE)
            .setContentText(getString(R.string.friend_milestone_notification, friendName, milestone))
            .setContentIntent(TaskStackBuilder.create(this)
                    .addNextIntent(MessageUserActivity.createIntent(this, friendName, guid, milestone))
                    .getPendingIntent(guid.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)!!)
            .setStyle(
                    NotificationCompat.BigTextStyle()
                            .bigText(getString(R.string.friend_milestone_notification, friendName, milestone))
            )
            .setPriority(0)
            .setAutoCancel(true)
    return mBuilder.build()
}

/**
 * Skips deletion when the channel does not exist; afterwards notifications on this ID stay hidden
 * until createChannel runs again.
 */
fun deleteChannel(context: Context) {
    val mNotificationManager = context.getSystemService(NotificationManager::class.java)
    if (mNotificationManager.getNotificationChannel(CHANNEL_ID) != null) {
        mNotificationManager.deleteNotificationChannel(CHANNEL_ID)
    }
}

/**
 * Repeating this for an existing ID keeps the user's channel settings and updates only its name
 * and description.
 */
fun createChannel(context: Context) {
    val name = context.getString(R.string.milestone_notification_desc)
    val importance = NotificationManager.IMPORTANCE_DEFAULT
    val mChannel = NotificationChannel(CHANNEL_ID, "Friend milestones", importance).apply {
        description = name
    }

    context.getSystemService(NotificationManager::class.java).createNotificationChannel(mChannel)
}
