/*
 * Static setters that write each dependency into a package-visible field of MessageCenterFragment,
 * one field per method and with no checks, so a null is stored as given. The method names do not
 * follow the fields: injectConversations fills conversationsSource and injectMonitor fills
 * remoteConfigDebugPrefs.
 */
package com.pridetix.geocaching.intro.messagecenter;

import com.pridetix.geocaching.intro.model.CurrentUser;
import com.squareup.otto.Bus;

import connectivity.ConnectivityMonitor;

import messaging.MessageRepository;

import app.remoteconfig.RemoteConfigDebugPrefs;

public final class MessageCenterFragmentInjector {
    public static void injectApi(MessageCenterFragment messageCenterFragment, MessageRepository messageRepository) {
        messageCenterFragment.conversationApi = messageRepository;
    }

    public static void injectBus(MessageCenterFragment messageCenterFragment, Bus bus) {
        messageCenterFragment.eventBus = bus;
    }

    /**
     * The ConnectivityMonitor passed here becomes the fragment's conversationsSource, which
     * onStart and loadConversations read conversations from.
     */
    public static void injectConversations(MessageCenterFragment messageCenterFragment, ConnectivityMonitor connectivityMonitor) {
        messageCenterFragment.conversationsSource = connectivityMonitor;
    }

    public static void injectMonitor(MessageCenterFragment messageCenterFragment, RemoteConfigDebugPrefs remoteConfigDebugPrefs) {
        messageCenterFragment.remoteConfigDebugPrefs = remoteConfigDebugPrefs;
    }

    public static void injectUser(MessageCenterFragment messageCenterFragment, CurrentUser currentUser) {
        messageCenterFragment.currentUser = currentUser;
    }
}
