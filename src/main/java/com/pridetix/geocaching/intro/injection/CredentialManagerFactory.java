package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import androidx.credentials.CredentialManager;

import bg.d_2;
import bg.g_2;
import bg.h_2;

/**
 * Supplies the androidx CredentialManager, which AppModule builds from a Context.
 */
public final class CredentialManagerFactory implements d_2<CredentialManager> {
  private final AppModule module;

  private final h_2<Context> contextProvider;

  private CredentialManagerFactory(AppModule module, h_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CredentialManager get() {
    // The Context is read per call, so the factory keeps only the provider.
    return provideCredentialManager(module, contextProvider.get());
  }

  public static CredentialManagerFactory create(AppModule module,
      h_2<Context> contextProvider) {
    return new CredentialManagerFactory(module, contextProvider);
  }

  public static CredentialManager provideCredentialManager(AppModule instance, Context context) {
    return g_2.d(instance.provideCredentialManager(context));
  }
}
