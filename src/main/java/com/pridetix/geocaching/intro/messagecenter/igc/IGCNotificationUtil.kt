/*
 * Builds and posts the notifications for in-game conversations. createBuilder and
 * createNotificationChannel share one channel id, so on Android O and later the channel must exist
 * before a built notification is shown. buildNotification renders one conversation, and
 * buildSummaryNotification rolls several into an inbox list. Both send taps through
 * createClickIntent, a broadcast that the notification receiver's CLICK branch turns into
 * startActivities. The participant helpers drop the current user and join the other usernames, and
 * the show and cancel helpers use a fixed id unless the caller passes one.
 */
@file:JvmName("IGCNotificationUtil")

package com.pridetix.geocaching.intro.messagecenter.igc

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.text.style.StyleSpan
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import com.makeramen.roundedimageview.RoundedTransformationBuilder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.messagecenter.ConversationActivity
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.types.igc.Conversation
import com.pridetix.geocaching.intro.types.igc.Participant
import com.pridetix.geocaching.intro.util.SpannableBuilder
import com.pridetix.geocaching.intro.util.Util
import com.pridetix.geocaching.intro.util.safeSubList
import com.squareup.picasso.Picasso
import java.io.IOException

fun createBuilder(context: Context): NotificationCompat.Builder {
    // This channel id must stay equal to the one in createNotificationChannel.
    return NotificationCompat.Builder(context, "com.pridetix.geocaching.intro.messagecenter.igc")
}

fun createNotificationChannel(context: Context) {
    // Notification channels exist only from API 26, so older devices skip this step.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val name = context.getString(R.string.messages)
        val importance = NotificationManager.IMPORTANCE_HIGH
        val channel = NotificationChannel("com.pridetix.geocaching.intro.messagecenter.igc", name, importance)
        val notificationManager = context.getSystemService(NotificationManager::class.java)
        notificationManager!!.createNotificationChannel(channel)
    }
}

fun buildNotification(context: Context, builder: NotificationCompat.Builder,
                      user: UserProfile,
                      convo: Conversation
): Notification {
    val resources = context.resources

    // The title lists everyone except the current user. For a chat with alice and bob, it reads
    // "alice,bob".
    val convoName = getConvoNameFromParticipants(getOtherParticipants(convo.participants, user))
    builder.setContentTitle(convoName)
    builder.setContentText(convo.lastMessageText)
    builder.setStyle(NotificationCompat.BigTextStyle().bigText(convo.lastMessageText))

    // The back stack puts MainActivity under the conversation screen, so pressing back from the
    // conversation lands in the app. The stack travels as an extra and is started only when the
    // receiver gets the click.
    val intentStack = TaskStackBuilder.create(context)
        .addNextIntent(MainActivity.createIntent(context))
        .addNextIntent(ConversationActivity.createIntent(context, user, convo))
        .intents.toCollection(ArrayList())
    builder.setContentIntent(createClickIntent(context, intentStack))

    val profilePic = try {
        // With no other participant, an IOException is thrown here so the catch below supplies the
        // default avatar.
        val url = (getOtherParticipants(convo.participants, user).firstOrNull()
                ?: throw IOException("No other participant")).profileImageUrl
        if (UserProfile.isDefaultAvatarPath(url)) {
            // Picasso's get() loads the image synchronously, so buildNotification must run off the
            // main thread.
            Picasso.get()
                    .load(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar)
                    .placeholder(R.drawable.default_avatar)
                    .get()
        } else {
            Picasso.get()
                    .load(Util.replaceBucketInUri(Uri.parse(url), Util.ImageBucket.LARGE))
                    .error(R.drawable.default_avatar)
                    .placeholder(R.drawable.default_avatar)
                    .get()

        }
    } catch (ioe: IOException) {
        // A failed load from either branch ends up here, which keeps the large icon non-null for
        // the transform.
        BitmapFactory.decodeResource(resources, R.drawable.default_avatar)
    }

    // oval(false) keeps a rounded rectangle whose corner radius comes from the medium
    // dimension.
    val transform = RoundedTransformationBuilder()
            .cornerRadius(resources.getDimensionPixelSize(R.dimen.medium).toFloat())
            .oval(false)
            .build()
    // The rounded transform is applied directly to the bitmap, outside any Picasso request.
    val largeIcon = transform.transform(profilePic)

    builder.setLargeIcon(largeIcon)
    return builder.build()
}

private fun createClickIntent(context: Context, intentStack: ArrayList<Intent>): PendingIntent {
    val intent = Intent("com.pridetix.geocaching.intro.messagecenter.igc.IGCNotificationReceiver.CLICK").apply {
        setPackage(context.packageName)
        putParcelableArrayListExtra("com.pridetix.geocaching.intro.messagecenter.igc.IGCNotificationReceiver.INTENTS", intentStack)
    }
    // Extras are not part of a PendingIntent's identity, and the request code is always 0. So
    // every call resolves to the same PendingIntent, and FLAG_UPDATE_CURRENT replaces its stored
    // intent list with this call's list.
    return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
}

fun buildSummaryNotification(context: Context, builder: NotificationCompat.Builder,
                             userProfile: UserProfile,
                             results: List<Conversation>
): Notification {
    val resources = context.resources

    // The title counts all results, for example "3 conversations", even though the list below
    // shows only the safeSubList(0, 5) slice.
    val quantityString = resources.getQuantityString(R.plurals.s_conversations, results.size, results.size)
    builder.setContentTitle(quantityString)

    val rollupContent = joinParticipantUsernames(results, userProfile)
    builder.setContentText(rollupContent)

    // A summary tap opens only the message center, not a specific conversation.
    val pending = createClickIntent(context, arrayListOf(MainActivity.createMessageCenterIntentForPush(context)))
    builder.setContentIntent(pending)

    val iconSummary = BitmapFactory.decodeResource(resources, R.drawable.notification_mail_icon)
    builder.setLargeIcon(iconSummary)

    val messageStyle = NotificationCompat.InboxStyle()
    builder.setStyle(messageStyle)

    results.safeSubList(0, 5).forEach { convo ->
        val spannableBuilder = SpannableBuilder()
        // Only the name prefix falls inside the bold span, so the message text after the colon
        // stays regular.
        spannableBuilder.openSpan(StyleSpan(Typeface.BOLD))
        val convoName = getConvoNameFromParticipants(getOtherParticipants(convo.participants, userProfile))
        spannableBuilder.append("$convoName: ")
        spannableBuilder.closeSpan()
        spannableBuilder.append(convo.lastMessageText)
        messageStyle.addLine(spannableBuilder.build())
    }

    return builder.build()
}

private fun joinParticipantUsernames(results: List<Conversation>,
                                     user: UserProfile
): String {
    // The set drops a username that appears in several conversations and keeps first-seen order.
    // For example, [me, alice] and [me, alice, bob] give "alice, bob" with the default ", "
    // separator.
    val usernames = mutableSetOf<String>()
    results.safeSubList(0, 5).forEach {
        val others = getOtherParticipants(it.participants, user)
        others.forEach { usernames.add(it.username) }
    }
    return usernames.joinToString()
}

fun getConvoNameFromParticipants(participants: List<Participant>?): String {
    // A null list gives an empty name. The "," separator has no space, unlike the summary rollup.
    return participants?.joinToString(",") { it.username } ?: ""
}

fun getOtherParticipants(
        participants: List<Participant>?,
        user: UserProfile): List<Participant> {
    return participants
            ?.filter { it.accountId != user.publicGuid }
            ?: listOf()
}

fun cancelNotification(context: Context) {
    val notificationManager = NotificationManagerCompat.from(context)
    // This cancels only a notification posted under the fixed id. Anything shown through the
    // id-taking overload stays up.
    notificationManager.cancel(5052381)
}

fun showNotification(context: Context, notification: Notification) {
    val notificationManager = NotificationManagerCompat.from(context)
    // Each call reuses the fixed id, so a new notification replaces the one before it.
    notificationManager.notify(5052381, notification)
}

fun showNotification(context: Context, id: Int, notification: Notification) {
    // The caller picks the id, so these notifications can coexist with the fixed-id one.
    NotificationManagerCompat.from(context).notify(id, notification)
}
