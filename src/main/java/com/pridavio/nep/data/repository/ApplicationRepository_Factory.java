/*
 * Creates ApplicationRepository objects for injection, taking the database and the service through
 * providers. It shares the package so it can reach the package-private constructor.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.ApplicationsService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationRepository_Factory implements Factory<ApplicationRepository> {
  private final Provider<LocalRealmDatabase> dbProvider;

  private final Provider<ApplicationsService> applicationsServiceProvider;

  public ApplicationRepository_Factory(
      Provider<LocalRealmDatabase> dbProvider,
      Provider<ApplicationsService> applicationsServiceProvider) {
    this.dbProvider = dbProvider;
    this.applicationsServiceProvider = applicationsServiceProvider;
  }

  /**
   * Each call pulls fresh values from both providers and returns a new repository, so nothing here
   * caches the result.
   */
  @Override
  public ApplicationRepository get() {
    return new ApplicationRepository(dbProvider.get(), applicationsServiceProvider.get());
  }

  /**
   * create only stores the providers; nothing is resolved until get() runs.
   */
  public static ApplicationRepository_Factory create(
      Provider<LocalRealmDatabase> dbProvider,
      Provider<ApplicationsService> applicationsServiceProvider) {
    return new ApplicationRepository_Factory(dbProvider, applicationsServiceProvider);
  }

  public static ApplicationRepository newApplicationRepository(LocalRealmDatabase db,
      ApplicationsService applicationsService) {
    return new ApplicationRepository(db, applicationsService);
  }
}
