/*
 * Constructs CalendarRepository from a database provider and a calendars-service provider. It
 * stays in the repository package so it can call the package-private constructor.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.CalendarsService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CalendarRepository_Factory implements Factory<CalendarRepository> {
  private final Provider<LocalRealmDatabase> dbProvider;

  private final Provider<CalendarsService> calendarsServiceProvider;

  public CalendarRepository_Factory(
      Provider<LocalRealmDatabase> dbProvider,
      Provider<CalendarsService> calendarsServiceProvider) {
    this.dbProvider = dbProvider;
    this.calendarsServiceProvider = calendarsServiceProvider;
  }

  /**
   * Resolves both providers and builds a new repository on every call; any single-instance
   * behaviour comes from outside this class.
   */
  @Override
  public CalendarRepository get() {
    return new CalendarRepository(dbProvider.get(), calendarsServiceProvider.get());
  }

  public static CalendarRepository_Factory create(
      Provider<LocalRealmDatabase> dbProvider,
      Provider<CalendarsService> calendarsServiceProvider) {
    return new CalendarRepository_Factory(dbProvider, calendarsServiceProvider);
  }

  /**
   * Constructs the repository directly from instances, bypassing the providers.
   */
  public static CalendarRepository newCalendarRepository(LocalRealmDatabase db,
      CalendarsService calendarsService) {
    return new CalendarRepository(db, calendarsService);
  }
}
