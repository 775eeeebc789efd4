package com.pridetix.geocaching.intro.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import f.c.f_2;

/**
 * This wrapper {@link BroadcastReceiver} conditionally consumes an ordered GCM broadcast. If the predicate is true, the broadcast is aborted and
 * {@link GCMIntentService} is started without showing a notification.
 *
 */
public class NotificationConsumingReceiver extends BroadcastReceiver {
    private final f_2<Intent, Boolean> predicate;

    public NotificationConsumingReceiver(f_2<Intent, Boolean> predicate) {
        this.predicate = predicate;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Aborting only affects ordered broadcasts. Later receivers never see this push, while the
        // service still syncs without notifying.
        if (predicate.call(intent)) {
            abortBroadcast();
            GCMIntentService.startWithNotify(context, intent, false);
        }
    }
}
