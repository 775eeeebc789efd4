/*
 * Supplies an IGCRepository from AppModule.provideIgcRepository, combining a ConnectivityMonitor,
 * a ConversationApi and an IgcApi. get resolves the three providers in that order and delegates to
 * the static provideIGCRepository, which rejects a null result.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.conversations.ConversationApi;

import com.pridetix.geocaching.intro.api.igc.service.IgcApi;
import com.pridetix.geocaching.intro.repository.IGCRepository;

import connectivity.ConnectivityMonitor;

public final class IGCRepositoryFactory implements Factory<IGCRepository> {
  private final AppModule module;

  /**
   * Named storeProvider but typed as a ConnectivityMonitor provider; its value is the first
   * argument to the module method.
   */
  private final Provider<ConnectivityMonitor> storeProvider;

  /**
   * Named tokenStoreProvider but typed as a ConversationApi provider; its value is the second
   * argument.
   */
  private final Provider<ConversationApi> tokenStoreProvider;

  private final Provider<IgcApi> igcApiProvider;

  private IGCRepositoryFactory(AppModule module, Provider<ConnectivityMonitor> storeProvider,
      Provider<ConversationApi> tokenStoreProvider, Provider<IgcApi> igcApiProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.igcApiProvider = igcApiProvider;
  }

  @Override
  public IGCRepository get() {
    return provideIGCRepository(module, storeProvider.get(), tokenStoreProvider.get(),
        igcApiProvider.get());
  }

  public static IGCRepositoryFactory create(AppModule module,
      Provider<ConnectivityMonitor> storeProvider, Provider<ConversationApi> tokenStoreProvider,
      Provider<IgcApi> igcApiProvider) {
    return new IGCRepositoryFactory(module, storeProvider, tokenStoreProvider, igcApiProvider);
  }

  public static IGCRepository provideIGCRepository(AppModule instance,
      ConnectivityMonitor connectivityMonitor, ConversationApi conversationApi, IgcApi igcApi) {
    // The arguments go to provideIgcRepository by position as monitor, conversation API, then IGC
    // API; a null return throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideIgcRepository(connectivityMonitor, conversationApi, igcApi));
  }
}
