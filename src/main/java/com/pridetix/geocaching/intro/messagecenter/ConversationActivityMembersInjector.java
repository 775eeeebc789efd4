/*
 * Fills a ConversationActivity's members from six providers. The constructor and create only store
 * the providers, and nothing is fetched until a(instance) runs. That method hands two providers as
 * they are to Activity_MembersInjector. It then calls get() once on each of the other four and
 * assigns the results to the activity's eventBus, conversationService, messageStore and
 * userAccount fields.
 */
package com.pridetix.geocaching.intro.messagecenter;

import com.pridetix.geocaching.intro.activities.Activity_MembersInjector;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.messagecenter.igc2.MessageRepository;
import com.pridetix.geocaching.intro.souvenirs.notification.SouvenirCustomNotification;
import com.pridetix.geocaching.intro.storage.SouvenirRepository;
import com.pridetix.geocaching.intro.igc.db.IgcDatabaseHelper;

import dagger.a;

import g.f.a.b;

public final class ConversationActivityMembersInjector implements a<ConversationActivity> {
	private final j.a.a<SouvenirCustomNotification> souvenirRepositoryProvider;

	private final j.a.a<SouvenirRepository> apiProvider;

	private final j.a.a<b> eventBusProvider;

	private final j.a.a<MessageRepository> messageRepositoryProvider;

	private final j.a.a<IgcDatabaseHelper> localSourceProvider;

	private final j.a.a<UserProfile> userSessionProvider;

	public ConversationActivityMembersInjector(j.a.a<SouvenirCustomNotification> souvenirRepositoryProvider,
			j.a.a<SouvenirRepository> apiProvider,
			j.a.a<b> eventBusProvider,
			j.a.a<MessageRepository> messageRepositoryProvider,
			j.a.a<IgcDatabaseHelper> localSourceProvider,
			j.a.a<UserProfile> userSessionProvider) {
		this.souvenirRepositoryProvider = souvenirRepositoryProvider;
		this.apiProvider = apiProvider;
		this.eventBusProvider = eventBusProvider;
		this.messageRepositoryProvider = messageRepositoryProvider;
		this.localSourceProvider = localSourceProvider;
		this.userSessionProvider = userSessionProvider;
	}

	/**
	 * Static factory that builds the injector from the same six providers, in the same order as
	 * the constructor.
	 */
	public static a<ConversationActivity> create(
			j.a.a<SouvenirCustomNotification> souvenirRepositoryProvider,
			j.a.a<SouvenirRepository> apiProvider,
			j.a.a<b> eventBusProvider,
			j.a.a<MessageRepository> messageRepositoryProvider,
			j.a.a<IgcDatabaseHelper> localSourceProvider,
			j.a.a<UserProfile> userSessionProvider) {
		return new ConversationActivityMembersInjector(
				souvenirRepositoryProvider,
				apiProvider,
				eventBusProvider,
				messageRepositoryProvider,
				localSourceProvider,
				userSessionProvider);
	}

	@Override
	public void a(ConversationActivity instance) {
		// A null activity fails with NullPointerException before any provider is read.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// These two calls receive the provider objects themselves rather than get() results,
		// unlike the four direct field assignments below.
		Activity_MembersInjector.injectSouvenirManager(
				instance, souvenirRepositoryProvider);
		Activity_MembersInjector.injectUserManager(instance, apiProvider);
		instance.eventBus = eventBusProvider.get();
		instance.conversationService = messageRepositoryProvider.get();
		instance.messageStore = localSourceProvider.get();
		instance.userAccount = userSessionProvider.get();
	}
}
