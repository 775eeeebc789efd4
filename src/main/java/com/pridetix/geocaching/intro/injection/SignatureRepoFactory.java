/*
 * Produces the SignatureRepository by asking AppModule.provideSignaturesRepo to wrap a
 * SignatureDao. get() requests the DAO from its provider each time, then checks that the module
 * did not return null.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.database.signatures.SignatureDao;
import com.pridetix.geocaching.intro.signatures.SignatureRepository;

public final class SignatureRepoFactory implements Factory<SignatureRepository> {
  private final AppModule module;

  private final Provider<SignatureDao> signatureDaoProvider;

  private SignatureRepoFactory(AppModule module, Provider<SignatureDao> signatureDaoProvider) {
    this.module = module;
    this.signatureDaoProvider = signatureDaoProvider;
  }

  @Override
  public SignatureRepository get() {
    return provideSignatureRepo(module, signatureDaoProvider.get());
  }

  public static SignatureRepoFactory create(AppModule module,
      Provider<SignatureDao> signatureDaoProvider) {
    return new SignatureRepoFactory(module, signatureDaoProvider);
  }

  /**
   * Being static, this lets a caller that already holds the DAO skip the provider. A null result
   * throws instead of being returned, so every caller receives a repository.
   */
  public static SignatureRepository provideSignatureRepo(AppModule instance,
      SignatureDao signatureDao) {
    return Preconditions.checkNotNullFromProvides(instance.provideSignaturesRepo(signatureDao));
  }
}
