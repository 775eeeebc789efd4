/*
 * Hands a MessageUserActivity its notifier, tracker, MessageRepository and UserProfile by calling
 * get once on each of four stored providers and storing the results in the activity's fields. The
 * same repository and profile types also reach the compose activity through a separate injector,
 * each built from the providers passed to it.
 */
package com.pridetix.geocaching.intro.activities;

import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.messagecenter.igc2.MessageRepository;
import com.pridetix.geocaching.intro.souvenirs.notifications.SouvenirCustomNotification;
import com.pridetix.geocaching.intro.storage.SouvenirRepository;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class MessageUserActivityMembersInjector implements MembersInjector<MessageUserActivity> {
    private final Provider<SouvenirCustomNotification> appPreferences;
    private final Provider<SouvenirRepository> analyticsTracker;
    private final Provider<MessageRepository> messageRepository;
    /**
     * Supplies the UserProfile written to target.userSession.
     */
    private final Provider<UserProfile> sessionManager;

    public MessageUserActivityMembersInjector(Provider<SouvenirCustomNotification> appPreferences, Provider<SouvenirRepository> analyticsTracker, Provider<MessageRepository> messageRepository, Provider<UserProfile> sessionManager) {
        this.appPreferences = appPreferences;
        this.analyticsTracker = analyticsTracker;
        this.messageRepository = messageRepository;
        this.sessionManager = sessionManager;
    }

    @Override
    public void injectMembers(MessageUserActivity target) {
        // Stops on a null activity before any provider is consulted.
        if (target == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            target.souvenirNotifier = this.appPreferences.get();
            target.tracker = this.analyticsTracker.get();
            // The repository goes to a field of the same name, while the profile below lands in
            // userSession.
            target.messageRepository = this.messageRepository.get();
            target.userSession = this.sessionManager.get();
        }
    }

    /**
     * Forwards its four providers to the constructor in the same order.
     */
    public static MembersInjector<MessageUserActivity> create(Provider<SouvenirCustomNotification> appPreferences, Provider<SouvenirRepository> analyticsTracker, Provider<MessageRepository> messageRepository, Provider<UserProfile> sessionManager) {
        return new MessageUserActivityMembersInjector(appPreferences, analyticsTracker, messageRepository, sessionManager);
    }
}
