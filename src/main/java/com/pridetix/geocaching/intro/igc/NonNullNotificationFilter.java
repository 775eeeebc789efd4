package com.pridetix.geocaching.intro.igc;

import android.app.Notification;

import g.c.g_2;

final class NonNullNotificationFilter implements g_2 {
    public static final NonNullNotificationFilter INSTANCE = new NonNullNotificationFilter();

    @Override
    public Object call(Object value) {
        return Boolean.valueOf(this.isNotNull((Notification) value));
    }

    /**
     * Passes non-null notifications. A null one, produced for an empty conversation list, is
     * dropped.
     */
    public final boolean isNotNull(Notification notif) {
        return notif != null;
    }

    NonNullNotificationFilter() {
    }
}
