/*
 * Dagger factory for CalendarViewModel. get builds a new view model on each call, taking the
 * repository from the provider at that moment, and create wraps a provider in a new factory.
 */
package com.pridavio.nep.ui.viewmodels;

import com.pridavio.nep.data.repository.CalendarEventsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CalendarViewModel_Factory implements Factory<CalendarViewModel> {
    private final Provider<CalendarEventsRepository> calendarEventsRepositoryProvider;

    public CalendarViewModel_Factory(Provider<CalendarEventsRepository> calendarEventsRepositoryProvider) {
        this.calendarEventsRepositoryProvider = calendarEventsRepositoryProvider;
    }

    @Override
    public CalendarViewModel get() {
        // Nothing is cached, so each get returns a distinct instance with a freshly provided
        // repository.
        return new CalendarViewModel(calendarEventsRepositoryProvider.get());
    }

    public static CalendarViewModel_Factory create(Provider<CalendarEventsRepository> calendarEventsRepositoryProvider) {
        return new CalendarViewModel_Factory(calendarEventsRepositoryProvider);
    }

}
