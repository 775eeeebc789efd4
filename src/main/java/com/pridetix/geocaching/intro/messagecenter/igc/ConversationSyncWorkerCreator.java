/*
 * Builds ConversationSyncWorker instances on demand. create captures three dependency providers
 * once. Each createWorker call takes one value from every provider and passes those values, with
 * the context and parameters it was given, to the static newInstance, which calls the worker
 * constructor.
 */
package com.pridetix.geocaching.intro.messagecenter.igc;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.Provider;

import com.pridetix.geocaching.intro.model.UserProfile;

import messaging.MessageRepository;

import connectivity.ConnectivityMonitor;

public final class ConversationSyncWorkerCreator {
  private final Provider<UserProfile> userProvider;

  private final Provider<MessageRepository> settingsProvider;

  private final Provider<ConnectivityMonitor> databaseProvider;

  /**
   * Private, so the static create method is the only way to obtain a creator.
   */
  private ConversationSyncWorkerCreator(Provider<UserProfile> userProvider, Provider<MessageRepository> settingsProvider, Provider<ConnectivityMonitor> databaseProvider) {
    this.userProvider = userProvider;
    this.settingsProvider = settingsProvider;
    this.databaseProvider = databaseProvider;
  }

  public static ConversationSyncWorkerCreator create(Provider<UserProfile> userProvider, Provider<MessageRepository> settingsProvider, Provider<ConnectivityMonitor> databaseProvider) {
    return new ConversationSyncWorkerCreator(userProvider, settingsProvider, databaseProvider);
  }

  /**
   * Static, so a worker can also be built from dependencies the caller already holds, with no
   * providers involved. The argument order must follow the ConversationSyncWorker constructor.
   */
  public static ConversationSyncWorker newInstance(Context context, WorkerParameters params,
      UserProfile userProfile, MessageRepository messageRepository, ConnectivityMonitor connectivityMonitor) {
    return new ConversationSyncWorker(context, params, userProfile, messageRepository, connectivityMonitor);
  }

  public ConversationSyncWorker createWorker(Context context, WorkerParameters params) {
    // The providers are queried here on each call, not when the creator is made, so each worker
    // receives whatever get returns at that moment.
    return newInstance(context, params, userProvider.get(), settingsProvider.get(), databaseProvider.get());
  }
}
