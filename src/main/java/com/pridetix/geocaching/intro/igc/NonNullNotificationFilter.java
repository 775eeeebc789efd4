/*
 * Func1 predicate that answers true for a non-null Notification; the sync job uses the shared
 * INSTANCE to drop the null that buildNotification returns for an empty list.
 */
package com.pridetix.geocaching.intro.igc;

import android.app.Notification;

import rx.functions.Func1;

final class NonNullNotificationFilter implements Func1 {
    public static final NonNullNotificationFilter INSTANCE = new NonNullNotificationFilter();

    @Override
    public Object call(Object value) {
        return Boolean.valueOf(this.isNotNull((Notification) value));
    }

    public final boolean isNotNull(Notification notif) {
        return notif != null;
    }

    NonNullNotificationFilter() {
    }
}
