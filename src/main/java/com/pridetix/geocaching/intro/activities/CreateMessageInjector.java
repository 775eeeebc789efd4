/*
 * Static setters that assign a connectivity monitor, a message repository and the current user to
 * a CreateNewMessageActivity. Each one replaces any earlier value without checks.
 */
package com.pridetix.geocaching.intro.activities;

import com.pridetix.geocaching.intro.model.CurrentUser;

import messaging.MessageRepository;

import connectivity.ConnectivityMonitor;

public final class CreateMessageInjector {

    /**
     * Fills connectivityMonitor; the parameter is a ConnectivityMonitor, not a message service.
     */
    public static void injectMessageService(
            final CreateNewMessageActivity instance,
            final ConnectivityMonitor Service) {
        instance.connectivityMonitor = Service;
    }

    public static void injectBus(final CreateNewMessageActivity instance,
                                 final MessageRepository Communication) {
        instance.messageRepository = Communication;
    }

    public static void injectSettings(
            final CreateNewMessageActivity instance,
            final CurrentUser CurrentUser) {
        instance.currentUser = CurrentUser;
    }
}
