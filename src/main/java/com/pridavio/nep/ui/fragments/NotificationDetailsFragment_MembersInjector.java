/*
 * Dagger member injector for NotificationDetailsFragment with the same three providers.
 * injectMembers calls each provider on every use and sets the navigator through BaseFragment's
 * injector, then the repository and the user session. The static inject methods assign the
 * fragment's package-private fields directly.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationDetailsFragment_MembersInjector implements MembersInjector<NotificationDetailsFragment> {
  /**
   * Feeds the BaseFragment navigator field, not one declared on the details fragment.
   */
  private final Provider<Navigator> navigatorProvider;

  private final Provider<NotificationsRepository> notificationsRepositoryProvider;

  private final Provider<UserSession> userSessionProvider;

  public NotificationDetailsFragment_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<NotificationsRepository> notificationsRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    this.navigatorProvider = navigatorProvider;
    this.notificationsRepositoryProvider = notificationsRepositoryProvider;
    this.userSessionProvider = userSessionProvider;
  }

  public static MembersInjector<NotificationDetailsFragment> create(
      Provider<Navigator> navigatorProvider,
      Provider<NotificationsRepository> notificationsRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    return new NotificationDetailsFragment_MembersInjector(navigatorProvider, notificationsRepositoryProvider, userSessionProvider);
  }

  /**
   * Navigator first, then repository, then session; the fragment reads these only after injection
   * in onCreateView.
   */
  @Override
  public void injectMembers(NotificationDetailsFragment instance) {
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectNotificationsRepository(instance, notificationsRepositoryProvider.get());
    injectUserSession(instance, userSessionProvider.get());
  }

  public static void injectNotificationsRepository(NotificationDetailsFragment instance,
      NotificationsRepository notificationsRepository) {
    instance.notificationsRepository = notificationsRepository;
  }

  /**
   * Stores the session whose getUserId is passed when a notification is loaded by id.
   */
  public static void injectUserSession(NotificationDetailsFragment instance,
      UserSession userSession) {
    instance.userSession = userSession;
  }
}
