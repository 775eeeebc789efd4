package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.database.GeoDatabase;
import com.pridetix.geocaching.intro.database.signatures.SignatureDao;

/**
 * Builds the SignatureDao through AppModule. databaseProvider is asked for the database on every
 * get call, and this class keeps no result.
 */
public final class SignatureStoreFactory implements d_2<SignatureDao> {
  private final AppModule module;

  private final h_2<GeoDatabase> databaseProvider;

  private SignatureStoreFactory(AppModule module, h_2<GeoDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SignatureDao get() {
    return provideSignatureStore(module, databaseProvider.get());
  }

  public static SignatureStoreFactory create(AppModule module,
      h_2<GeoDatabase> databaseProvider) {
    return new SignatureStoreFactory(module, databaseProvider);
  }

  /**
   * Static, so a caller that already has a GeoDatabase needs no factory instance.
   */
  public static SignatureDao provideSignatureStore(AppModule instance, GeoDatabase database) {
    return g_2.d(instance.provideSignaturesDao(database));
  }
}
