/*
 * Builds EventDetailsViewModel instances for Dagger, fetching a CalendarEventsRepository from the
 * provider on each get() call; create is a static shorthand for the constructor.
 */
package com.pridavio.nep.ui.viewmodels;

import com.pridavio.nep.data.repository.CalendarEventsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventDetailsViewModel_Factory implements Factory<EventDetailsViewModel> {
  private final Provider<CalendarEventsRepository> calendarEventsRepositoryProvider;

  public EventDetailsViewModel_Factory(Provider<CalendarEventsRepository> calendarEventsRepositoryProvider) {
    this.calendarEventsRepositoryProvider = calendarEventsRepositoryProvider;
  }

  @Override
  public EventDetailsViewModel get() {
    // The provider is asked on every get, so whether view models share a repository depends on how
    // that provider is scoped.
    return new EventDetailsViewModel(calendarEventsRepositoryProvider.get());
  }

  public static EventDetailsViewModel_Factory create(Provider<CalendarEventsRepository> calendarEventsRepositoryProvider) {
    return new EventDetailsViewModel_Factory(calendarEventsRepositoryProvider);
  }
}
