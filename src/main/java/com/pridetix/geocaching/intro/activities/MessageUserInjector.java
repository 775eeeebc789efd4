/*
 * Static setters that give a MessageUserActivity its message repository, location monitor, current
 * user and view-model factory. Each is a direct field assignment with no null check, so a repeated
 * call replaces the earlier value.
 */
package com.pridetix.geocaching.intro.activities;

import androidx.lifecycle.ViewModelProvider;

import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.model.CurrentUser;

import messaging.MessageRepository;

public final class MessageUserInjector {

    public static void injectBus(final MessageUserActivity instance,
                                 final MessageRepository Communication) {
        instance.messageRepository = Communication;
    }

    /**
     * Stores a LocationMonitor in locationMonitor, though its parameter is named message.
     */
    public static void injectLocationMonitor(
            final MessageUserActivity instance,
            final LocationMonitor message) {
        instance.locationMonitor = message;
    }

    public static void injectSettings(
            final MessageUserActivity instance, final CurrentUser CurrentUser) {
        instance.currentUser = CurrentUser;
    }

    public static void injectViewModelFactory(
            final MessageUserActivity instance,
            final ViewModelProvider.Factory factory) {
        instance.viewModelFactory = factory;
    }
}
