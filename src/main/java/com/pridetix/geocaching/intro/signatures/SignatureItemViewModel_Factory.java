/*
 * Produces SignatureItemViewModel objects: create wraps a SignatureRepository provider, and get
 * pulls a repository from it and passes it to newInstance, which calls the constructor.
 */
package com.pridetix.geocaching.intro.signatures;

import bg.d_2;
import bg.h_2;

public final class SignatureItemViewModel_Factory implements d_2<SignatureItemViewModel> {
  private final h_2<SignatureRepository> repositoryProvider;

  private SignatureItemViewModel_Factory(h_2<SignatureRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SignatureItemViewModel get() {
    // The provider is read on every get, not once at construction.
    return newInstance(repositoryProvider.get());
  }

  public static SignatureItemViewModel_Factory create(h_2<SignatureRepository> repository) {
    return new SignatureItemViewModel_Factory(repository);
  }

  public static SignatureItemViewModel newInstance(SignatureRepository repository) {
    return new SignatureItemViewModel(repository);
  }
}
