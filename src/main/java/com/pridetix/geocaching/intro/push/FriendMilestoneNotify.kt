package com.pridetix.geocaching.intro.push

import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import milestones.buildMilestoneNotification
import milestones.createChannel

/**
 * Shows the push's friend milestone: the channel is created first (Android keeps an existing one),
 * and the notification is tagged with the friend's guid, so each friend keeps one notification.
 */
fun Context.notifyFriendMilestone(friendName: String, milestone: Int, guid: String) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) createChannel(this)
    NotificationManagerCompat.from(this).notify(guid, 0, buildMilestoneNotification(friendName, guid, milestone))
}
