/*
 * Supplies a ComposeNewMessageActivity with five dependencies, reading each stored provider once
 * per injectMembers call and assigning the result to one field. Besides the notifier and tracker,
 * the activity receives a MessageRepository as conversationRepository, an IgcDatabaseHelper as
 * conversationStore, and a UserProfile as userSession.
 */
package com.pridetix.geocaching.intro.activities;

import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.messagecenter.igc2.MessageRepository;
import com.pridetix.geocaching.intro.souvenirs.notifications.SouvenirCustomNotification;
import com.pridetix.geocaching.intro.storage.SouvenirRepository;
import com.pridetix.geocaching.intro.igc.db.IgcDatabaseHelper;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ComposeNewMessageActivityMembersInjector implements MembersInjector<ComposeNewMessageActivity> {
    private final Provider<SouvenirCustomNotification> appPreferences;
    private final Provider<SouvenirRepository> analyticsTracker;
    private final Provider<MessageRepository> messageRepository;
    /**
     * Provides the IgcDatabaseHelper that becomes target.conversationStore.
     */
    private final Provider<IgcDatabaseHelper> messageDraft;
    private final Provider<UserProfile> sessionManager;

    public ComposeNewMessageActivityMembersInjector(Provider<SouvenirCustomNotification> appPreferences, Provider<SouvenirRepository> analyticsTracker, Provider<MessageRepository> messageRepository, Provider<IgcDatabaseHelper> messageDraft, Provider<UserProfile> sessionManager) {
        this.appPreferences = appPreferences;
        this.analyticsTracker = analyticsTracker;
        this.messageRepository = messageRepository;
        this.messageDraft = messageDraft;
        this.sessionManager = sessionManager;
    }

    @Override
    public void injectMembers(ComposeNewMessageActivity target) {
        // Throws before touching a provider, so a null activity causes no database helper or
        // repository to be obtained.
        if (target == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            target.souvenirNotifier = this.appPreferences.get();
            target.tracker = this.analyticsTracker.get();
            // The message repository and the database helper come from separate providers. The
            // activity holds two independent references, and this injector does not link them.
            target.conversationRepository = this.messageRepository.get();
            target.conversationStore = this.messageDraft.get();
            target.userSession = this.sessionManager.get();
        }
    }

    /**
     * Static entry point that forwards the five providers to the constructor unchanged.
     */
    public static MembersInjector<ComposeNewMessageActivity> create(Provider<SouvenirCustomNotification> appPreferences, Provider<SouvenirRepository> analyticsTracker, Provider<MessageRepository> messageRepository, Provider<IgcDatabaseHelper> messageDraft, Provider<UserProfile> sessionManager) {
        return new ComposeNewMessageActivityMembersInjector(appPreferences, analyticsTracker, messageRepository, messageDraft, sessionManager);
    }
}
