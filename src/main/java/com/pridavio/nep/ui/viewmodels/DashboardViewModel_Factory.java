/*
 * Dagger factory for DashboardViewModel. Each get call asks the stored provider for a
 * CalendarEventsRepository and passes it to the constructor, creating a new view model every time.
 * The static create method only wraps a provider; the remaining dependencies must come through the
 * view model's setters.
 */
package com.pridavio.nep.ui.viewmodels;

import com.pridavio.nep.data.repository.CalendarEventsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  private final Provider<CalendarEventsRepository> calendarEventsRepositoryProvider;

  public DashboardViewModel_Factory(Provider<CalendarEventsRepository> calendarEventsRepositoryProvider) {
    this.calendarEventsRepositoryProvider = calendarEventsRepositoryProvider;
  }

  @Override
  public DashboardViewModel get() {
    return new DashboardViewModel(calendarEventsRepositoryProvider.get());
  }

  public static DashboardViewModel_Factory create(
      Provider<CalendarEventsRepository> calendarEventsRepositoryProvider) {
    return new DashboardViewModel_Factory(calendarEventsRepositoryProvider);
  }
}
