/*
 * Fills the package-private fields of an EventListFragment from three providers. The navigator
 * goes through BaseFragment's injector, then the calendar view model and user session are assigned
 * directly. Every injectMembers call takes a fresh get() from each provider.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.navigation.Navigator;
import com.pridavio.nep.ui.viewmodels.CalendarViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class EventListFragment_MembersInjector implements MembersInjector<EventListFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<CalendarViewModel> viewModelProvider;

  private final Provider<UserSession> userSessionProvider;

  public EventListFragment_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<CalendarViewModel> viewModelProvider,
      Provider<UserSession> userSessionProvider) {
    this.navigatorProvider = navigatorProvider;
    this.viewModelProvider = viewModelProvider;
    this.userSessionProvider = userSessionProvider;
  }

  /**
   * Static factory taking the same three providers as the constructor.
   */
  public static MembersInjector<EventListFragment> create(
      Provider<Navigator> navigatorProvider,
      Provider<CalendarViewModel> viewModelProvider,
      Provider<UserSession> userSessionProvider) {
    return new EventListFragment_MembersInjector(navigatorProvider, viewModelProvider, userSessionProvider);
  }

  @Override
  public void injectMembers(EventListFragment instance) {
    // The navigator comes first through the base class injector, since that field lives in
    // BaseFragment.
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectViewModel(instance, viewModelProvider.get());
    injectUserSession(instance, userSessionProvider.get());
  }

  /**
   * These static setters assign one field each, which works because the fragment's fields are
   * package-private and share this package.
   */
  public static void injectViewModel(EventListFragment instance,
      CalendarViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectUserSession(EventListFragment instance,
      UserSession userSession) {
    instance.userSession = userSession;
  }
}
