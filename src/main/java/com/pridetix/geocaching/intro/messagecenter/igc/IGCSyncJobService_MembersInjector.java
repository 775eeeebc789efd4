/*
 * Fills the four injectable fields of an IGCSyncJobService from four providers that are handed in
 * once, through the constructor or create, and kept in final fields. Each injectMembers call reads
 * every provider again, so whatever the providers return at that moment is what the service gets.
 */
package com.pridetix.geocaching.intro.messagecenter.igc;

import com.pridetix.geocaching.intro.igc.db.IgcDatabaseHelper;
import com.pridetix.geocaching.intro.model.User;
import com.pridetix.geocaching.intro.messagecenter.igc2.MessageRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IGCSyncJobService_MembersInjector implements MembersInjector<IGCSyncJobService> {
    private final Provider<MessageRepository> cacheProvider;

    private final Provider<IgcDatabaseHelper> settingsProvider;

    private final Provider<User> userProvider;

    private final Provider<g.f.a.b> eventBusProvider;

    public IGCSyncJobService_MembersInjector(Provider<MessageRepository> cacheProvider,
            Provider<IgcDatabaseHelper> settingsProvider, Provider<User> userProvider,

            Provider<g.f.a.b> eventBusProvider) {
        this.cacheProvider = cacheProvider;
        this.settingsProvider = settingsProvider;
        this.userProvider = userProvider;
        this.eventBusProvider = eventBusProvider;
    }

    public static MembersInjector<IGCSyncJobService> create(Provider<MessageRepository> cacheProvider,
            Provider<IgcDatabaseHelper> settingsProvider, Provider<User> userProvider,

            Provider<g.f.a.b> eventBusProvider) {
        return new IGCSyncJobService_MembersInjector(cacheProvider, settingsProvider, userProvider, eventBusProvider);
    }

    @Override
    public void injectMembers(IGCSyncJobService instance) {
        // A null target is rejected before any provider is read, so no provider is touched for a
        // bad call.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Provider names do not match field names: the cache provider feeds inGameCommunication
        // and the settings provider feeds dbHelper, so swapping constructor arguments of the same
        // type would compile but mis-wire nothing only because the types differ.
        instance.inGameCommunication = cacheProvider.get();
        instance.dbHelper = settingsProvider.get();
        instance.user = userProvider.get();
        // The g.f.a.b provider is assigned last, to the bus field.
        instance.bus = eventBusProvider.get();
    }
}
