/*
 * Supplies NotificationsRepository to Dagger. The constructor stores a LocalRealmDatabase provider
 * and a NotificationsService provider, and get resolves them. The create method builds the factory
 * from providers, and the static helper builds the repository from plain instances.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.NotificationsService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsRepository_Factory implements Factory<NotificationsRepository> {
  private final Provider<LocalRealmDatabase> dbProvider;

  private final Provider<NotificationsService> notificationsServiceProvider;

  public NotificationsRepository_Factory(Provider<LocalRealmDatabase> dbProvider,
      Provider<NotificationsService> notificationsServiceProvider) {
    this.dbProvider = dbProvider;
    this.notificationsServiceProvider = notificationsServiceProvider;
  }

  @Override
  public NotificationsRepository get() {
    // Resolves the database provider first, then the service provider, and constructs a new
    // repository every time. This factory keeps no instance of its own.
    return newNotificationsRepository(dbProvider.get(), notificationsServiceProvider.get());
  }

  public static NotificationsRepository_Factory create(Provider<LocalRealmDatabase> dbProvider,
      Provider<NotificationsService> notificationsServiceProvider) {
    return new NotificationsRepository_Factory(dbProvider, notificationsServiceProvider);
  }

  public static NotificationsRepository newNotificationsRepository(LocalRealmDatabase db,
      NotificationsService notificationsService) {
    return new NotificationsRepository(db, notificationsService);
  }
}
