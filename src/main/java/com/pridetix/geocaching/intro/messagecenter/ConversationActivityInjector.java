/*
 * Static setter that stores the given ViewModelProvider.Factory in ConversationActivity's
 * viewModelFactory field, replacing any earlier value.
 */
package com.pridetix.geocaching.intro.messagecenter;

import androidx.lifecycle.ViewModelProvider;

public final class ConversationActivityInjector {
    public static void injectViewModelFactory(ConversationActivity conversationActivity, ViewModelProvider.Factory factory) {
        conversationActivity.viewModelFactory = factory;
    }
}
