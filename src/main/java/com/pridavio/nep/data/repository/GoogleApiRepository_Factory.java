/*
 * Provides GoogleApiRepository to Dagger from a LocalRealmDatabase provider and a GoogleService
 * provider. A static create method builds the factory, and a static helper builds the repository
 * from ready instances.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.GoogleService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoogleApiRepository_Factory implements Factory<GoogleApiRepository> {
  private final Provider<LocalRealmDatabase> dbProvider;

  private final Provider<GoogleService> googleServiceProvider;

  public GoogleApiRepository_Factory(Provider<LocalRealmDatabase> dbProvider,
      Provider<GoogleService> googleServiceProvider) {
    this.dbProvider = dbProvider;
    this.googleServiceProvider = googleServiceProvider;
  }

  @Override
  public GoogleApiRepository get() {
    // Keeps no cache: each call reads both providers and constructs a fresh repository.
    return newGoogleApiRepository(dbProvider.get(), googleServiceProvider.get());
  }

  public static GoogleApiRepository_Factory create(Provider<LocalRealmDatabase> dbProvider,
      Provider<GoogleService> googleServiceProvider) {
    return new GoogleApiRepository_Factory(dbProvider, googleServiceProvider);
  }

  public static GoogleApiRepository newGoogleApiRepository(LocalRealmDatabase db,
      GoogleService googleService) {
    // Reaches the package-private constructor on behalf of callers outside this package.
    return new GoogleApiRepository(db, googleService);
  }
}
