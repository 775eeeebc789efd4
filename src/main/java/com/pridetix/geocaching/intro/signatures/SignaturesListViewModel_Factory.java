/*
 * Produces SignaturesListViewModel objects: create wraps a SignatureRepository provider, and get
 * pulls a repository from it and passes it to newInstance, which calls the constructor.
 */
package com.pridetix.geocaching.intro.signatures;

import bg.d_2;
import bg.h_2;

public final class SignaturesListViewModel_Factory implements d_2<SignaturesListViewModel> {
  private final h_2<SignatureRepository> repositoryProvider;

  private SignaturesListViewModel_Factory(h_2<SignatureRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SignaturesListViewModel get() {
    // The provider is read on every get, not once at construction.
    return newInstance(repositoryProvider.get());
  }

  public static SignaturesListViewModel_Factory create(h_2<SignatureRepository> repository) {
    return new SignaturesListViewModel_Factory(repository);
  }

  public static SignaturesListViewModel newInstance(SignatureRepository repository) {
    return new SignaturesListViewModel(repository);
  }
}
