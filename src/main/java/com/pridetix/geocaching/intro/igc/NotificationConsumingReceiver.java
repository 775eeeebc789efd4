/*
 * When its supplied predicate accepts an intent, aborts the broadcast so lower-priority receivers
 * of an ordered broadcast don't get it, then queues an IGCSyncJobService job with notifications
 * turned off.
 */
package com.pridetix.geocaching.intro.igc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import g.c.g_2;

public class NotificationConsumingReceiver extends BroadcastReceiver {
    private final g_2<Intent, Boolean> predicate;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.predicate.call(intent).booleanValue()) {
            this.abortBroadcast();
            IGCSyncJobService.enqueueJob(context, intent, false);
        }
    }

    public NotificationConsumingReceiver(g_2<Intent, Boolean> predicate) {
        this.predicate = predicate;
    }
}
