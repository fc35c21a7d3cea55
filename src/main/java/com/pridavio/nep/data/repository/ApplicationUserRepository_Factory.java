/*
 * Supplies ApplicationUserRepository instances to the injector from a database provider and a
 * group-service provider. It sits in the same package so it may call the package-private
 * constructor.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.ApplicationUserGroupsService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationUserRepository_Factory implements Factory<ApplicationUserRepository> {
  private final Provider<LocalRealmDatabase> dbProvider;

  private final Provider<ApplicationUserGroupsService> applicationUserGroupsServiceProvider;

  public ApplicationUserRepository_Factory(
      Provider<LocalRealmDatabase> dbProvider,
      Provider<ApplicationUserGroupsService> applicationUserGroupsServiceProvider) {
    this.dbProvider = dbProvider;
    this.applicationUserGroupsServiceProvider = applicationUserGroupsServiceProvider;
  }

  /**
   * Resolves both providers again on every call, so two get() calls give two separate repositories
   * unless the providers or the caller cache them.
   */
  @Override
  public ApplicationUserRepository get() {
    return new ApplicationUserRepository(dbProvider.get(), applicationUserGroupsServiceProvider.get());
  }

  public static ApplicationUserRepository_Factory create(
      Provider<LocalRealmDatabase> dbProvider,
      Provider<ApplicationUserGroupsService> applicationUserGroupsServiceProvider) {
    return new ApplicationUserRepository_Factory(dbProvider, applicationUserGroupsServiceProvider);
  }

  /**
   * Builds a repository straight from instances, for callers that already hold them.
   */
  public static ApplicationUserRepository newApplicationUserRepository(LocalRealmDatabase db,
      ApplicationUserGroupsService applicationUserGroupsService) {
    return new ApplicationUserRepository(db, applicationUserGroupsService);
  }
}
