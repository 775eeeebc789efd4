package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.database.signatures.SignatureDao;
import com.pridetix.geocaching.intro.signatures.SignatureRepository;

/**
 * Each get() resolves a SignatureDao and asks the module for a SignatureRepository. This factory
 * caches nothing itself.
 */
public final class SignatureRepoFactory implements d_2<SignatureRepository> {
  private final AppModule module;

  private final h_2<SignatureDao> signatureDaoProvider;

  private SignatureRepoFactory(AppModule module, h_2<SignatureDao> signatureDaoProvider) {
    this.module = module;
    this.signatureDaoProvider = signatureDaoProvider;
  }

  @Override
  public SignatureRepository get() {
    return provideSignatureRepo(module, signatureDaoProvider.get());
  }

  public static SignatureRepoFactory create(AppModule module,
      h_2<SignatureDao> signatureDaoProvider) {
    return new SignatureRepoFactory(module, signatureDaoProvider);
  }

  public static SignatureRepository provideSignatureRepo(AppModule instance,
      SignatureDao signatureDao) {
    return g_2.d(instance.provideSignaturesRepo(signatureDao));
  }
}
