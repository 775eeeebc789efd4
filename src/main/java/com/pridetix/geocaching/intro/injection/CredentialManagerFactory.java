/*
 * Supplies an androidx CredentialManager through AppModule.provideCredentialManager, which
 * receives a Context pulled from contextProvider on each get call.
 */
package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import androidx.credentials.CredentialManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CredentialManagerFactory implements Factory<CredentialManager> {
  private final AppModule module;

  /**
   * The only dependency; get calls it once per invocation before delegating to the static method.
   */
  private final Provider<Context> contextProvider;

  private CredentialManagerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CredentialManager get() {
    return provideCredentialManager(module, contextProvider.get());
  }

  public static CredentialManagerFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new CredentialManagerFactory(module, contextProvider);
  }

  public static CredentialManager provideCredentialManager(AppModule instance, Context context) {
    // checkNotNullFromProvides turns a null CredentialManager into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideCredentialManager(context));
  }
}
