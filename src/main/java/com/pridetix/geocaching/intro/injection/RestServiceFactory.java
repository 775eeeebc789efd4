package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import app.conversations.ConversationApi;

import com.pridetix.geocaching.intro.model.UserProfile;

import retrofit.RestAdapter;

/**
 * Builds a ConversationApi from a RestAdapter.Builder, a base URL string and the user, all
 * resolved per get().
 */
public final class RestServiceFactory implements d_2<ConversationApi> {
  private final IgcModule module;

  private final h_2<RestAdapter.Builder> restAdapterBuilderProvider;

  private final h_2<String> baseUrlProvider;

  private final h_2<UserProfile> userProvider;

  private RestServiceFactory(IgcModule module,
      h_2<RestAdapter.Builder> restAdapterBuilderProvider, h_2<String> baseUrlProvider,
      h_2<UserProfile> userProvider) {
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
      h_2<RestAdapter.Builder> restAdapterBuilderProvider, h_2<String> baseUrlProvider,
      h_2<UserProfile> userProvider) {
    return new RestServiceFactory(module, restAdapterBuilderProvider, baseUrlProvider, userProvider);
  }

  /**
   * The order must match provideConversationApi: builder first, then baseUrl, then user.
   */
  public static ConversationApi provideRestService(IgcModule instance,
      RestAdapter.Builder restAdapterBuilder, String baseUrl, UserProfile user) {
    return g_2.d(instance.provideConversationApi(restAdapterBuilder, baseUrl, user));
  }
}
