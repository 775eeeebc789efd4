/*
 * Keeps the last-seen time for message notifications in shared preferences and handles the
 * notification broadcasts. A push broadcast starts GCMIntentService with notifying on. Any other
 * action, including click and delete, records the current time, which GCMIntentService reads
 * through getLastNotificationTime to leave out conversations that were already seen. A click first
 * launches the intent list that the notification packed.
 */
package com.pridetix.geocaching.intro.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class IGCNotificationReceiver extends BroadcastReceiver {
    private static final String PREFS = "com.pridetix.geocaching.intro.gcm.IGCNotificationReceiver.PREFS";
    private static final String KEY_TIMESTAMP = "com.pridetix.geocaching.intro.gcm.IGCNotificationReceiver.TIMESTAMP";

    public static final String ACTION_PUSH = "com.pridetix.geocaching.intro.gcm.IGCNotificationReceiver.PUSH";
    public static final String ACTION_CLICK = "com.pridetix.geocaching.intro.gcm.IGCNotificationReceiver.CLICK";
    public static final String ACTION_DELETE = "com.pridetix.geocaching.intro.gcm.IGCNotificationReceiver.DELETE";

    public static final String EXTRA_INTENTS = "com.pridetix.geocaching.intro.gcm.IGCNotificationReceiver.INTENTS";


    public static long getLastNotificationTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
        // Defaults to 0 when nothing has been recorded, so on first use every conversation whose
        // last message is dated after the epoch counts as new.
        return prefs.getLong(KEY_TIMESTAMP, 0L);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_PUSH.equals(action)) {
            GCMIntentService.startWithNotify(context, intent, true);
        } else {
            if (ACTION_CLICK.equals(action)) {
                ArrayList<Intent> intents = intent.getParcelableArrayListExtra(EXTRA_INTENTS);
                context.startActivities(intents.toArray(new Intent[intents.size()]));
            }

            SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(KEY_TIMESTAMP, System.currentTimeMillis());
            editor.apply();
        }
    }
}
