// Stands in for com.localytics.android.MessagingListenerV2Adapter (the Localytics SDK is not served): shows a push
// as built unless a subclass changes the builder.
package com.localytics.android;

import androidx.core.app.NotificationCompat;

public class MessagingListenerV2Adapter implements MessagingListenerV2 {
    @Override
    public NotificationCompat.Builder localyticsWillShowPushNotification(NotificationCompat.Builder builder, PushCampaign campaign) {
        return builder;
    }
}
