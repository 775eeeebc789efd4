/*
 * Fills the injectable fields of a MessageCenterFragment from four providers captured at
 * construction. create is a static factory for the constructor, and injectMembers rejects a null
 * target, then pulls one value from each provider into the fragment.
 */
package com.pridetix.geocaching.intro.messagecenter;

import com.pridetix.geocaching.intro.messagecenter.igc2.MessageRepository;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.igc.db.IgcDatabaseHelper;

import dagger.MembersInjector;

import g.f.a.b;

import javax.inject.Provider;

public final class MessageCenterFragmentMembersInjector implements MembersInjector<MessageCenterFragment> {
  private final Provider<UserProfile> userProvider;

  private final Provider<b> busProvider;

  private final Provider<IgcDatabaseHelper> igcDatabaseHelperProvider;

  private final Provider<MessageRepository> inGameCommunicationProvider;

  public MessageCenterFragmentMembersInjector(Provider<UserProfile> userProvider,
      Provider<b> busProvider,
      Provider<IgcDatabaseHelper> igcDatabaseHelperProvider,
      Provider<MessageRepository> inGameCommunicationProvider) {
    this.userProvider = userProvider;
    this.busProvider = busProvider;
    this.igcDatabaseHelperProvider = igcDatabaseHelperProvider;
    this.inGameCommunicationProvider = inGameCommunicationProvider;
  }

  public static MembersInjector<MessageCenterFragment> create(
      Provider<UserProfile> userProvider,
      Provider<b> busProvider,
      Provider<IgcDatabaseHelper> igcDatabaseHelperProvider,
      Provider<MessageRepository> inGameCommunicationProvider) {
    return new MessageCenterFragmentMembersInjector(userProvider, busProvider, igcDatabaseHelperProvider, inGameCommunicationProvider);
  }

  @Override
  public void injectMembers(MessageCenterFragment instance) {
    // Fails fast before any provider is queried, so a null target causes no provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on every injection, so whether fragments share instances depends on how each
    // provider is scoped.
    instance.userSession = userProvider.get();
    instance.eventBus = busProvider.get();
    // The database helper provider feeds conversationRepository, and the message repository
    // provider feeds conversationService.
    instance.conversationRepository = igcDatabaseHelperProvider.get();
    instance.conversationService = inGameCommunicationProvider.get();
  }
}
