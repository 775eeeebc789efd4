/*
 * Splits incoming pushes: those with an "ll" extra go to GcmListenerService as a started service,
 * and the rest are rebroadcast as IGCNotificationReceiver.ACTION_PUSH for in-app messaging.
 */
package com.pridetix.geocaching.intro.gcm;

import android.content.Context;
import android.content.Intent;

import com.pridetix.geocaching.intro.util.WakefulOrderedBroadcastReceiver;
import com.localytics.android.GcmListenerService;

public class GCMBroadcastReceiver extends WakefulOrderedBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("ll")) { // Localytics
            Intent localyticsIntent = new Intent(context, GcmListenerService.class);
            // putExtras copies only the extras and not the action, so the receive action is set
            // here by hand.
            localyticsIntent.setAction("com.google.android.c2dm.intent.RECEIVE");
            localyticsIntent.putExtras(intent);
            context.startService(localyticsIntent);
        } else { // in-app messaging
            Intent startIntent = new Intent(IGCNotificationReceiver.ACTION_PUSH);
            startIntent.putExtras(intent);
            startWakefulBroadcast(context, startIntent, null);
        }

    }
}
