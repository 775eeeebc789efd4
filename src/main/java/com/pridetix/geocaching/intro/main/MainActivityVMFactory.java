/*
 * Builds a MainActivityVM from six z6 providers, for the user profile, trackable service, geocache
 * service, event bus, database helper and conversation store. The create method and the
 * constructor only store them; get pulls one value from each and passes them to newInstance.
 */
package com.pridetix.geocaching.intro.main;

import com.welviro.api.geocache.GeocacheService;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.squareup.otto.Bus;

import conversations.ConversationStore;

import app.database.GeocacheDatabaseHelper;

import trackables.TrackableService;

import z6.a_2;

public final class MainActivityVMFactory implements a_2 {

    /**
     * Each field holds the provider at the same position in the constructor, whatever its name
     * suggests. The types, not the names, say what each one supplies.
     */
    private final a_2<UserProfile> sessionProvider;
    private final a_2<TrackableService> accountProvider;
    private final a_2<GeocacheService> geocacheServiceProvider;
    private final a_2<Bus> busProvider;
    private final a_2<GeocacheDatabaseHelper> dataManagerProvider;
    private final a_2<ConversationStore> notificationProvider;

    public MainActivityVMFactory(a_2<UserProfile> factory, a_2<TrackableService> factory2, a_2<GeocacheService> factory3, a_2<Bus> factory4, a_2<GeocacheDatabaseHelper> factory5, a_2<ConversationStore> factory6) {
        this.sessionProvider = factory;
        this.accountProvider = factory2;
        this.geocacheServiceProvider = factory3;
        this.busProvider = factory4;
        this.dataManagerProvider = factory5;
        this.notificationProvider = factory6;
    }

    /**
     * Does the same as the constructor; it exists so callers can get a factory without calling
     * new.
     */
    public static MainActivityVMFactory create(a_2<UserProfile> factory, a_2<TrackableService> factory2, a_2<GeocacheService> factory3, a_2<Bus> factory4, a_2<GeocacheDatabaseHelper> factory5, a_2<ConversationStore> factory6) {
        return new MainActivityVMFactory(factory, factory2, factory3, factory4, factory5, factory6);
    }

    /**
     * The argument order must match MainActivityVM's constructor, since values of different types
     * cannot be swapped without a compile error but the order is still fixed here.
     */
    public static MainActivityVM newInstance(UserProfile userProfile, TrackableService trackableService, GeocacheService geocacheService, Bus bus, GeocacheDatabaseHelper geocacheDatabaseHelper, ConversationStore conversationStore) {
        return new MainActivityVM(userProfile, trackableService, geocacheService, bus, geocacheDatabaseHelper, conversationStore);
    }

    /**
     * Calls get on all six providers in constructor order, then builds a new view model on every
     * call, with no caching.
     */
    @Override
    public MainActivityVM get() {
        return newInstance(this.sessionProvider.get(), this.accountProvider.get(), this.geocacheServiceProvider.get(), this.busProvider.get(), this.dataManagerProvider.get(), this.notificationProvider.get());
    }
}
