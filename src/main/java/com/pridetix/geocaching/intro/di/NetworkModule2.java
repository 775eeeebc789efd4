/*
 * Provides the messaging stack: a MessagingApi built from a Retrofit builder, the
 * IgcDatabaseHelper local store, and a MessageRepository that combines these with a Context, a
 * g.f.a.b and a UserProfile.
 */
package com.pridetix.geocaching.intro.di;

import android.content.Context;

import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.messagecenter.igc2.MessageRepository;
import com.pridetix.geocaching.intro.network.messaging.MessagingApi;
import com.pridetix.geocaching.intro.igc.db.IgcDatabaseHelper;
import com.pridetix.geocaching.intro.util.AuthHeaderInterceptor;

import retrofit.RestAdapter;

public class NetworkModule2 {
    public MessagingApi createService(RestAdapter.Builder builder, String str, UserProfile userProfile) {
        // The Retrofit 1 builder's setters change the builder that is passed in. The
        // AuthHeaderInterceptor, given the UserProfile, is added to every request the built
        // MessagingApi sends.
        return builder.setEndpoint(str).setRequestInterceptor(new AuthHeaderInterceptor(userProfile)).build().create(MessagingApi.class);
    }

    public MessageRepository createRepository(Context context, MessagingApi messagingApi, IgcDatabaseHelper igcDatabaseHelper, g.f.a.b eventBus, UserProfile userProfile) {
        // Each call constructs a new repository from the arguments exactly as given.
        return new MessageRepository(context, messagingApi, igcDatabaseHelper, eventBus, userProfile);
    }

    public IgcDatabaseHelper createLocalStore(Context context) {
        return new IgcDatabaseHelper(context);
    }
}
