/*
 * Extension helpers that turn push data into what the in-app notification UI shows. One pulls
 * bracketed text out of a message field. Another maps a data push to an award record, which
 * PushMessagingService upserts. A third turns that record into an InAppNotification modal, and it
 * accepts only the SouvenirAward type that the second one produces.
 */
package com.pridetix.geocaching.intro.push

import android.app.Activity
import android.content.Context
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.database.push.SouvenirAward
import com.pridetix.geocaching.intro.database.push.Timestamped
import com.pridetix.geocaching.intro.souvenirs.SouvenirDetailsActivity
import app.push.InAppNotification

// region Facilities for displaying in-app notifications
fun Map<String, String>.extractMessage(): String {
    // Throws if "message" is missing. For example, "You got [Gold] now" gives "Gold"; text without
    // brackets comes back whole, because both substring calls return the input when their
    // delimiter is absent.
    return this["message"]!!.substringAfter("[").substringBefore("]")
}
// endregion Facilities for displaying in-app notifications

// region Create Notification model object
fun PushResult.DataPushResult.toAwardNotification(): Timestamped? = when (val notification = data) {
    is DeserializedPushNotification.Souvenir -> SouvenirAward(timestamp = System.currentTimeMillis(),
                                                              souvenirID = notification.id,
                                                              imageURL = notification.thumbPath,)
    is DeserializedPushNotification.FriendRelStatusChange, is DeserializedPushNotification.FriendMilestone -> null
}
// endregion Create Notification model object

// region Handle display of in-app notification modals
fun Timestamped.buildNotification(activity: Activity): InAppNotification {
    // Any Timestamped other than SouvenirAward fails here with an IllegalArgumentException.
    val award = requireNotNull(this as? SouvenirAward) { "Unsupported AwardNotification type" }

    val context: Context = GeoApplication.instance

    // Text comes from the application context, while the click handler captures the given activity
    // and opens souvenir details for the award's ID.
    return InAppNotification(title = context.getString(R.string.souvenir_notification_header),
                             body = context.getString(R.string.souvenir_notification_footnote),
                             imageUrl = award.imageURL,
                             onClickAction = {
                                 activity.startActivity(SouvenirDetailsActivity.createIntent(activity, award.souvenirID))
                             },)
}
// endregion Handle display of in-app notification modals
