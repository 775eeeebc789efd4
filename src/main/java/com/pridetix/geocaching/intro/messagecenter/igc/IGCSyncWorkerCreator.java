/*
 * Builds IGCSyncWorker instances on demand from five captured providers: the user profile, the
 * message repository, the connectivity monitor, an Otto Bus and a ConversationUpdateBus. create
 * stores the providers. createWorker reads one value from each provider and passes them, with the
 * context and parameters, to the static newInstance, which calls the worker constructor in that
 * order. The field names are kept as they stand; the generic types show which dependency each
 * field holds.
 */
package com.pridetix.geocaching.intro.messagecenter.igc;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.Provider;

import com.pridetix.geocaching.intro.model.UserProfile;
import com.squareup.otto.Bus;

import conversation.ConversationUpdateBus;

import messaging.MessageRepository;

import connectivity.ConnectivityMonitor;

public final class IGCSyncWorkerCreator {
  private final Provider<UserProfile> userProvider;

  private final Provider<MessageRepository> settingsProvider;

  private final Provider<ConnectivityMonitor> databaseProvider;

  private final Provider<Bus> messageBusProvider;

  private final Provider<ConversationUpdateBus> errorHandlerProvider;

  /**
   * Private, so instances come only from create, which takes the five providers in the same order.
   */
  private IGCSyncWorkerCreator(Provider<UserProfile> userProvider, Provider<MessageRepository> settingsProvider, Provider<ConnectivityMonitor> databaseProvider, Provider<Bus> messageBusProvider, Provider<ConversationUpdateBus> errorHandlerProvider) {
    this.userProvider = userProvider;
    this.settingsProvider = settingsProvider;
    this.databaseProvider = databaseProvider;
    this.messageBusProvider = messageBusProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  public static IGCSyncWorkerCreator create(Provider<UserProfile> userProvider, Provider<MessageRepository> settingsProvider, Provider<ConnectivityMonitor> databaseProvider, Provider<Bus> messageBusProvider, Provider<ConversationUpdateBus> errorHandlerProvider) {
    return new IGCSyncWorkerCreator(userProvider, settingsProvider, databaseProvider, messageBusProvider, errorHandlerProvider);
  }

  /**
   * Static path that builds a worker from dependencies already in hand, skipping the providers.
   * The seven arguments go to the IGCSyncWorker constructor positionally, so reordering parameters
   * here or there must be done in both places.
   */
  public static IGCSyncWorker newInstance(Context context, WorkerParameters params,
      UserProfile userProfile, MessageRepository messageRepository, ConnectivityMonitor connectivityMonitor, Bus bus, ConversationUpdateBus conversationUpdateBus) {
    return new IGCSyncWorker(context, params, userProfile, messageRepository, connectivityMonitor, bus, conversationUpdateBus);
  }

  public IGCSyncWorker createWorker(Context context, WorkerParameters params) {
    // Each call queries all five providers anew rather than caching their values in this creator.
    return newInstance(context, params, userProvider.get(), settingsProvider.get(), databaseProvider.get(), messageBusProvider.get(), errorHandlerProvider.get());
  }
}
