/*
 * Supplies a SignatureDao by passing a GeoDatabase from databaseProvider to
 * AppModule.provideSignaturesDao. The private constructor leaves create as the way to build one,
 * and get resolves the database before delegating to the static provideSignatureStore.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.database.GeoDatabase;
import com.pridetix.geocaching.intro.database.signatures.SignatureDao;

public final class SignatureStoreFactory implements Factory<SignatureDao> {
  private final AppModule module;

  private final Provider<GeoDatabase> databaseProvider;

  private SignatureStoreFactory(AppModule module, Provider<GeoDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SignatureDao get() {
    // Nothing is cached here, so the database provider and provideSignaturesDao run again on each
    // get().
    return provideSignatureStore(module, databaseProvider.get());
  }

  public static SignatureStoreFactory create(AppModule module,
      Provider<GeoDatabase> databaseProvider) {
    return new SignatureStoreFactory(module, databaseProvider);
  }

  public static SignatureDao provideSignatureStore(AppModule instance, GeoDatabase database) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so
    // callers never see a null DAO.
    return Preconditions.checkNotNullFromProvides(instance.provideSignaturesDao(database));
  }
}
