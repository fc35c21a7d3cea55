/*
 * Fills the package-private fields of an EventDetailsFragment from three providers. The navigator
 * goes through BaseFragment's injector, while the view model and user session are assigned
 * directly. Each injectMembers call takes a fresh get() from every provider, so whether instances
 * are shared depends on how the providers are scoped.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.navigation.Navigator;
import com.pridavio.nep.ui.viewmodels.EventDetailsViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class EventDetailsFragment_MembersInjector implements MembersInjector<EventDetailsFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<EventDetailsViewModel> viewModelProvider;

  private final Provider<UserSession> userSessionProvider;

  public EventDetailsFragment_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<EventDetailsViewModel> viewModelProvider,
      Provider<UserSession> userSessionProvider) {
    this.navigatorProvider = navigatorProvider;
    this.viewModelProvider = viewModelProvider;
    this.userSessionProvider = userSessionProvider;
  }

  /**
   * Static factory taking the same three providers as the constructor.
   */
  public static MembersInjector<EventDetailsFragment> create(
      Provider<Navigator> navigatorProvider,
      Provider<EventDetailsViewModel> viewModelProvider,
      Provider<UserSession> userSessionProvider) {
    return new EventDetailsFragment_MembersInjector(navigatorProvider, viewModelProvider, userSessionProvider);
  }

  @Override
  public void injectMembers(EventDetailsFragment instance) {
    // The navigator is set through the base class injector because that field belongs to
    // BaseFragment.
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectViewModel(instance, viewModelProvider.get());
    injectUserSession(instance, userSessionProvider.get());
  }

  /**
   * These static setters let callers assign a single field without building an injector.
   */
  public static void injectViewModel(EventDetailsFragment instance,
      EventDetailsViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectUserSession(EventDetailsFragment instance,
      UserSession userSession) {
    instance.userSession = userSession;
  }
}
