/*
 * Fills the three injected fields of EventsFragment from their providers. The navigator field
 * belongs to BaseFragment, so injectMembers delegates it to BaseFragment_MembersInjector and sets
 * the view model and the user session itself. Each call to injectMembers asks every provider for a
 * value again. The static setters write the package-private fields directly, which is why this
 * class shares the fragment's package.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.navigation.Navigator;
import com.pridavio.nep.ui.viewmodels.EventDetailsViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventsFragment_MembersInjector implements MembersInjector<EventsFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<EventDetailsViewModel> eventViewModelsProvider;

  private final Provider<UserSession> userSessionProvider;

  public EventsFragment_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<EventDetailsViewModel> eventViewModelsProvider,
      Provider<UserSession> userSessionProvider) {
    this.navigatorProvider = navigatorProvider;
    this.eventViewModelsProvider = eventViewModelsProvider;
    this.userSessionProvider = userSessionProvider;
  }

  public static MembersInjector<EventsFragment> create(Provider<Navigator> navigatorProvider,
      Provider<EventDetailsViewModel> eventViewModelsProvider,
      Provider<UserSession> userSessionProvider) {
    return new EventsFragment_MembersInjector(navigatorProvider, eventViewModelsProvider, userSessionProvider);
  }

  /**
   * The view model and the session must both be set here, because EventsFragment.onCreate passes
   * the session to the view model right after injection.
   */
  @Override
  public void injectMembers(EventsFragment instance) {
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectEventViewModels(instance, eventViewModelsProvider.get());
    injectUserSession(instance, userSessionProvider.get());
  }

  public static void injectEventViewModels(EventsFragment instance,
      EventDetailsViewModel eventViewModels) {
    instance.eventViewModels = eventViewModels;
  }

  public static void injectUserSession(EventsFragment instance, UserSession userSession) {
    instance.userSession = userSession;
  }
}
