/*
 * Dagger factory for MessageRepository. Each get() gathers a Context, a MessagingApi, an
 * IgcDatabaseHelper, a g.f.a.b and a UserProfile from their providers and passes them to
 * NetworkModule2.createRepository. That method constructs a new MessageRepository on every call,
 * so an unscoped binding gives each injection site its own repository.
 */
package com.pridetix.geocaching.intro.di;

import android.content.Context;

import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.messagecenter.igc2.MessageRepository;
import com.pridetix.geocaching.intro.network.messaging.MessagingApi;
import com.pridetix.geocaching.intro.igc.db.IgcDatabaseHelper;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryFactory implements Factory<MessageRepository> {
    private final NetworkModule2 module;
    private final Provider<Context> contextProvider;
    /**
     * When it is bound to GeocacheApiFactory, this MessagingApi already carries the
     * AuthHeaderInterceptor for the same UserProfile type.
     */
    private final Provider<MessagingApi> apiProvider;
    /**
     * When it is bound to LocalStoreFactory, this yields a new IgcDatabaseHelper per read unless
     * the component scopes it.
     */
    private final Provider<IgcDatabaseHelper> localStoreProvider;
    private final Provider<g.f.a.b> busProvider;
    private final Provider<UserProfile> settingsProvider;

    public RepositoryFactory(NetworkModule2 networkModule2, Provider<Context> contextProvider, Provider<MessagingApi> apiProvider, Provider<IgcDatabaseHelper> localStoreProvider, Provider<g.f.a.b> busProvider, Provider<UserProfile> settingsProvider) {
        this.module = networkModule2;
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
        this.localStoreProvider = localStoreProvider;
        this.busProvider = busProvider;
        this.settingsProvider = settingsProvider;
    }

    public static Factory<MessageRepository> create(NetworkModule2 networkModule2, Provider<Context> contextProvider, Provider<MessagingApi> apiProvider, Provider<IgcDatabaseHelper> localStoreProvider, Provider<g.f.a.b> busProvider, Provider<UserProfile> settingsProvider) {
        return new RepositoryFactory(networkModule2, contextProvider, apiProvider, localStoreProvider, busProvider, settingsProvider);
    }

    @Override
    public MessageRepository get() {
        // The argument order must match createRepository: context, api, local store, g.f.a.b, user
        // profile.
        MessageRepository createRepository = this.module.createRepository(this.contextProvider.get(), this.apiProvider.get(), this.localStoreProvider.get(), this.busProvider.get(), this.settingsProvider.get());
        // A null repository throws NullPointerException, although createRepository as written
        // always returns a new object.
        Preconditions.checkNotNull(createRepository, "Cannot return null from a non-@Nullable @Provides method");
        return (MessageRepository) createRepository;
    }
}
