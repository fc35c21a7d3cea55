/*
 * Produces CalendarEventsRepository instances for dependency injection from a database provider
 * and a calendar-events service provider. The shared package gives it access to the
 * package-private constructor.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.CalendarEventsService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CalendarEventsRepository_Factory implements Factory<CalendarEventsRepository> {
  private final Provider<LocalRealmDatabase> dbProvider;

  private final Provider<CalendarEventsService> calendarEventsServiceProvider;

  public CalendarEventsRepository_Factory(
      Provider<LocalRealmDatabase> dbProvider,
      Provider<CalendarEventsService> calendarEventsServiceProvider) {
    this.dbProvider = dbProvider;
    this.calendarEventsServiceProvider = calendarEventsServiceProvider;
  }

  /**
   * Both providers are queried on every get(), so each call yields a new repository.
   */
  @Override
  public CalendarEventsRepository get() {
    return new CalendarEventsRepository(dbProvider.get(), calendarEventsServiceProvider.get());
  }

  /**
   * create stores the providers without resolving them, while newCalendarEventsRepository takes
   * instances directly.
   */
  public static CalendarEventsRepository_Factory create(
      Provider<LocalRealmDatabase> dbProvider,
      Provider<CalendarEventsService> calendarEventsServiceProvider) {
    return new CalendarEventsRepository_Factory(dbProvider, calendarEventsServiceProvider);
  }

  public static CalendarEventsRepository newCalendarEventsRepository(LocalRealmDatabase db,
      CalendarEventsService calendarEventsService) {
    return new CalendarEventsRepository(db, calendarEventsService);
  }
}
