/*
 * Receives conversation broadcasts. A PUSH action queues an IGCSyncJobService job that may notify,
 * and every other action stores the current time as the last-seen timestamp. A CLICK action also
 * launches the intents packed in its extras, but only when every one of them resolves to an
 * activity of this app. IGCSyncJobService compares conversation dates against the stored timestamp
 * when it decides what to notify about.
 */
package com.pridetix.geocaching.intro.igc;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class IGCNotificationReceiver extends BroadcastReceiver {
    private static final String PREFS = "com.pridetix.geocaching.intro.gcm.IGCNotificationReceiver.PREFS";
    private static final String KEY_TIMESTAMP = "com.pridetix.geocaching.intro.gcm.IGCNotificationReceiver.TIMESTAMP";

    public static long getLastTimestamp(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Returns 0 when nothing has been stored yet, so every conversation dated after the epoch
        // counts as recent.
        return prefs.getLong(KEY_TIMESTAMP, 0);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (IGC_NOTIFICATION_RECEIVER_PUSH.equals(action)) {
            IGCSyncJobService.enqueueJob(context, intent, true);
        } else {
            if (IGC_NOTIFICATION_RECEIVER_CLICK.equals(action)) {
                ArrayList<Intent> intentList = intent.getParcelableArrayListExtra(IGC_NOTIFICATION_RECEIVER_INTENTS);
                // Starts false for an empty list, so nothing is launched; the loop stops at the
                // first intent that fails the check.
                boolean allOwnActivities = !intentList.isEmpty();
                for (Intent target : intentList) {
                    if (!isOwnActivity(context, target)) {
                        allOwnActivities = false;
                        break;
                    }
                }
                if (allOwnActivities) {
                    Intent[] intents = new Intent[intentList.size()];
                    context.startActivities(intentList.toArray(intents));
                }
            }

            // Reached for CLICK, for the DELETE action that IGCSyncJobService wraps in a
            // PendingIntent, and for any other non-PUSH action; apply writes asynchronously.
            SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
            editor.putLong(KEY_TIMESTAMP, System.currentTimeMillis());
            editor.apply();
        }
    }

    private static boolean isOwnActivity(Context context, Intent target) {
        if (target == null) {
            return false;
        }
        // Resolves which activity would handle the intent; no match, or a match in another
        // package, rejects it.
        ComponentName component = target.resolveActivity(context.getPackageManager());
        if (component == null || !context.getPackageName().equals(component.getPackageName())) {
            return false;
        }
        // Clears the four URI grant flags so the launch passes no URI permissions on, then pins
        // the resolved component so the intent goes exactly to the activity that was checked.
        target.setFlags(target.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        target.setComponent(component);
        return true;
    }

    public static final String IGC_NOTIFICATION_RECEIVER_ACTION
            = "com.pridetix.geocaching.intro.igc.IGCNotificationReceiver";

    public static final String IGC_NOTIFICATION_RECEIVER_PUSH
            = IGC_NOTIFICATION_RECEIVER_ACTION + ".PUSH";
    public static final String IGC_NOTIFICATION_RECEIVER_CLICK
            = IGC_NOTIFICATION_RECEIVER_ACTION + ".CLICK";
    public static final String IGC_NOTIFICATION_RECEIVER_INTENTS
            = IGC_NOTIFICATION_RECEIVER_ACTION + ".INTENTS";
}
