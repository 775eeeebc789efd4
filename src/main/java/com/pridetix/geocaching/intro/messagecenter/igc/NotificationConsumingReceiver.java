package com.pridetix.geocaching.intro.messagecenter.igc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import rx.functions.Func1;

/**
 * Keeps incoming IGC log updates from showing as a notification.
 * Matching broadcasts are aborted and handed to the sync worker instead.
 */
public class NotificationConsumingReceiver extends BroadcastReceiver {
    private Func1<Intent, Boolean> filter;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A true result from filter means this receiver takes over. abortBroadcast only stops
        // ordered broadcasts from reaching later receivers.
        Boolean notConsumed = filter != null && filter.call(intent);
        if(notConsumed) {
            // consume the broadcast and sync without notifying
            abortBroadcast();
            // Set before enqueueSync so the queued sync sees it.
            intent.putExtra("SHOULD_NOTIFY", false);
            IGCSyncWorker.Companion.enqueueSync(intent);
        }
    }
}
