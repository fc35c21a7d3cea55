/*
 * Fills the injected fields of a NewEventFragment from four providers: the navigator, the
 * documents repository, the calendar events repository and the user session. injectMembers first
 * sets the navigator through BaseFragment's injector, then sets each of the other three through
 * its own static method. The static methods assign the fragment's package-visible fields directly.
 * Each injectMembers call takes a new get() from every provider, so whether a repository instance
 * is shared between fragments depends on the provider's scope.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.CalendarEventsRepository;
import com.pridavio.nep.data.repository.DocumentsRepository;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewEventFragment_MembersInjector implements MembersInjector<NewEventFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<DocumentsRepository> documentsRepositoryProvider;

  private final Provider<CalendarEventsRepository> calendarEventsRepositoryProvider;

  private final Provider<UserSession> userSessionProvider;

  public NewEventFragment_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<DocumentsRepository> documentsRepositoryProvider,
      Provider<CalendarEventsRepository> calendarEventsRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    this.navigatorProvider = navigatorProvider;
    this.documentsRepositoryProvider = documentsRepositoryProvider;
    this.calendarEventsRepositoryProvider = calendarEventsRepositoryProvider;
    this.userSessionProvider = userSessionProvider;
  }

  public static MembersInjector<NewEventFragment> create(Provider<Navigator> navigatorProvider,
      Provider<DocumentsRepository> documentsRepositoryProvider,
      Provider<CalendarEventsRepository> calendarEventsRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    return new NewEventFragment_MembersInjector(navigatorProvider, documentsRepositoryProvider,
        calendarEventsRepositoryProvider, userSessionProvider);
  }

  @Override
  public void injectMembers(NewEventFragment instance) {
    // The navigator is declared on BaseFragment, so its injector handles it before the fields
    // declared on NewEventFragment.
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectDocumentsRepository(instance, documentsRepositoryProvider.get());
    injectCalendarEventsRepository(instance, calendarEventsRepositoryProvider.get());
    injectUserSession(instance, userSessionProvider.get());
  }

  /**
   * Each static method sets one field, so a caller can inject a single dependency without the
   * others.
   */
  public static void injectDocumentsRepository(NewEventFragment instance,
      DocumentsRepository documentsRepository) {
    instance.documentsRepository = documentsRepository;
  }

  public static void injectCalendarEventsRepository(NewEventFragment instance,
      CalendarEventsRepository calendarEventsRepository) {
    instance.calendarEventsRepository = calendarEventsRepository;
  }

  public static void injectUserSession(NewEventFragment instance, UserSession userSession) {
    instance.userSession = userSession;
  }
}
