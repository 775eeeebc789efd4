/*
 * injectViewModelFactory stores the given RemoteConfigDebugPrefs in the activity's delegate field
 * and does nothing more.
 */
package com.pridetix.geocaching.intro.validation;

import app.remoteconfig.RemoteConfigDebugPrefs;

public final class ValidationReminderActivityMembersInjector {

    public static void injectViewModelFactory(ValidationReminderActivity instance, RemoteConfigDebugPrefs delegate) {
        instance.delegate = delegate;
    }
}
