/*
 * Builds SystemUsersRepository objects by pulling a LocalRealmDatabase and a SystemUsersService
 * from two providers and passing both to the repository constructor.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.SystemUsersService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SystemUsersRepository_Factory implements Factory<SystemUsersRepository> {
  private final Provider<LocalRealmDatabase> dbProvider;

  private final Provider<SystemUsersService> systemUsersServiceProvider;

  public SystemUsersRepository_Factory(Provider<LocalRealmDatabase> dbProvider,
      Provider<SystemUsersService> systemUsersServiceProvider) {
    this.dbProvider = dbProvider;
    this.systemUsersServiceProvider = systemUsersServiceProvider;
  }

  @Override
  public SystemUsersRepository get() {
    // Each call asks both providers again and builds a new repository, so any sharing of the
    // database or service depends only on how those providers are scoped.
    return new SystemUsersRepository(dbProvider.get(), systemUsersServiceProvider.get());
  }

  public static SystemUsersRepository_Factory create(Provider<LocalRealmDatabase> dbProvider,
      Provider<SystemUsersService> systemUsersServiceProvider) {
    return new SystemUsersRepository_Factory(dbProvider, systemUsersServiceProvider);
  }

  /**
   * For callers that already hold both dependencies; it makes the same constructor call as get but
   * uses no providers.
   */
  public static SystemUsersRepository newSystemUsersRepository(LocalRealmDatabase db,
      SystemUsersService systemUsersService) {
    return new SystemUsersRepository(db, systemUsersService);
  }
}
