package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import app.conversations.ConversationApi;

import com.pridetix.geocaching.intro.api.igc.service.IgcApi;
import com.pridetix.geocaching.intro.repository.IGCRepository;

import connectivity.ConnectivityMonitor;

/**
 * Supplies IGCRepository from a ConnectivityMonitor, a ConversationApi and an IgcApi. The field
 * storeProvider holds the monitor and tokenStoreProvider holds the conversation API.
 */
public final class IGCRepositoryFactory implements d_2<IGCRepository> {
  private final AppModule module;

  private final h_2<ConnectivityMonitor> storeProvider;

  private final h_2<ConversationApi> tokenStoreProvider;

  private final h_2<IgcApi> igcApiProvider;

  private IGCRepositoryFactory(AppModule module, h_2<ConnectivityMonitor> storeProvider,
      h_2<ConversationApi> tokenStoreProvider, h_2<IgcApi> igcApiProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.igcApiProvider = igcApiProvider;
  }

  @Override
  public IGCRepository get() {
    // Read order is monitor, conversation API, then IGC API. If one throws, the remaining
    // providers are skipped.
    return provideIGCRepository(module, storeProvider.get(), tokenStoreProvider.get(),
        igcApiProvider.get());
  }

  public static IGCRepositoryFactory create(AppModule module,
      h_2<ConnectivityMonitor> storeProvider, h_2<ConversationApi> tokenStoreProvider,
      h_2<IgcApi> igcApiProvider) {
    return new IGCRepositoryFactory(module, storeProvider, tokenStoreProvider, igcApiProvider);
  }

  /**
   * Argument order must match AppModule.provideIgcRepository.
   */
  public static IGCRepository provideIGCRepository(AppModule instance,
      ConnectivityMonitor connectivityMonitor, ConversationApi conversationApi, IgcApi igcApi) {
    return g_2.d(instance.provideIgcRepository(connectivityMonitor, conversationApi, igcApi));
  }
}
