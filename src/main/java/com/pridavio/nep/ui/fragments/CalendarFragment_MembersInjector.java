/*
 * Fills a CalendarFragment's four injected fields from Dagger Providers. injectMembers first sets
 * the inherited navigator through BaseFragment_MembersInjector, then the view model, user session
 * and event-details view model, taking one value from each provider per call. The static inject
 * methods write the fields directly, so each target field must stay non-private.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.navigation.Navigator;
import com.pridavio.nep.ui.viewmodels.CalendarViewModel;
import com.pridavio.nep.ui.viewmodels.EventDetailsViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CalendarFragment_MembersInjector implements MembersInjector<CalendarFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<CalendarViewModel> viewModelProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<EventDetailsViewModel> eventDetailsViewModelProvider;

  /**
   * Stores the providers only; no value is fetched until injectMembers runs.
   */
  public CalendarFragment_MembersInjector(
      Provider<Navigator> navigatorProvider,
      Provider<CalendarViewModel> viewModelProvider,
      Provider<UserSession> userSessionProvider,
      Provider<EventDetailsViewModel> eventDetailsViewModelProvider) {
    this.navigatorProvider = navigatorProvider;
    this.viewModelProvider = viewModelProvider;
    this.userSessionProvider = userSessionProvider;
    this.eventDetailsViewModelProvider = eventDetailsViewModelProvider;
  }

  public static MembersInjector<CalendarFragment> create(
      Provider<Navigator> navigatorProvider,
      Provider<CalendarViewModel> viewModelProvider,
      Provider<UserSession> userSessionProvider,
      Provider<EventDetailsViewModel> eventDetailsViewModelProvider) {
    return new CalendarFragment_MembersInjector(
        navigatorProvider, viewModelProvider, userSessionProvider, eventDetailsViewModelProvider);
  }

  @Override
  public void injectMembers(CalendarFragment instance) {
    // Reuses the base injector's static setter, so the navigator field declared in BaseFragment is
    // filled the same way as for a plain BaseFragment.
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectViewModel(instance, viewModelProvider.get());
    injectUserSession(instance, userSessionProvider.get());
    injectEventDetailsViewModel(instance, eventDetailsViewModelProvider.get());
  }

  /**
   * CalendarFragment.onCreate relies on viewModel and userSession being set here, because it calls
   * viewModel.setUserSession right after injecting.
   */
  public static void injectViewModel(CalendarFragment instance, CalendarViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectUserSession(CalendarFragment instance, UserSession userSession) {
    instance.userSession = userSession;
  }

  public static void injectEventDetailsViewModel(
      CalendarFragment instance, EventDetailsViewModel eventDetailsViewModel) {
    instance.eventDetailsViewModel = eventDetailsViewModel;
  }
}
