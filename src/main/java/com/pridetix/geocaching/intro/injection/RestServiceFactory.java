/*
 * Produces the ConversationApi from a RestAdapter.Builder, a base URL string and the current
 * UserProfile. All three are pulled from providers on every get() and handed to
 * IgcModule.provideConversationApi, whose non-null result is returned.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.conversations.ConversationApi;

import com.pridetix.geocaching.intro.model.UserProfile;

import retrofit.RestAdapter;

public final class RestServiceFactory implements Factory<ConversationApi> {
  private final IgcModule module;

  private final Provider<RestAdapter.Builder> restAdapterBuilderProvider;

  /**
   * Any String provider can be bound here, and the string it supplies is passed on as the base
   * URL.
   */
  private final Provider<String> baseUrlProvider;

  private final Provider<UserProfile> userProvider;

  private RestServiceFactory(IgcModule module,
      Provider<RestAdapter.Builder> restAdapterBuilderProvider, Provider<String> baseUrlProvider,
      Provider<UserProfile> userProvider) {
    this.module = module;
    this.restAdapterBuilderProvider = restAdapterBuilderProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.userProvider = userProvider;
  }

  @Override
  public ConversationApi get() {
    return provideRestService(module, restAdapterBuilderProvider.get(), baseUrlProvider.get(), userProvider.get());
  }

  public static RestServiceFactory create(IgcModule module,
      Provider<RestAdapter.Builder> restAdapterBuilderProvider, Provider<String> baseUrlProvider,
      Provider<UserProfile> userProvider) {
    return new RestServiceFactory(module, restAdapterBuilderProvider, baseUrlProvider, userProvider);
  }

  /**
   * Being static, this lets a caller that already holds the builder, URL and user skip the
   * providers. checkNotNullFromProvides turns a null from the module into an exception.
   */
  public static ConversationApi provideRestService(IgcModule instance,
      RestAdapter.Builder restAdapterBuilder, String baseUrl, UserProfile user) {
    return Preconditions.checkNotNullFromProvides(instance.provideConversationApi(restAdapterBuilder, baseUrl, user));
  }
}
