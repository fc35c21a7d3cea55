/*
 * Dagger member injector for NewNotificationFragment. injectMembers pulls one instance from each
 * provider and assigns the navigator through BaseFragment's injector, then the repository and user
 * session through the static methods below. Those static methods write the fields directly, so the
 * fragment's injected fields must stay non-private and in this package.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewNotificationFragment_MembersInjector implements MembersInjector<NewNotificationFragment> {
  /**
   * Supplies the navigator field declared in BaseFragment rather than in this fragment.
   */
  private final Provider<Navigator> navigatorProvider;

  private final Provider<NotificationsRepository> notificationsRepositoryProvider;

  private final Provider<UserSession> userSessionProvider;

  public NewNotificationFragment_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<NotificationsRepository> notificationsRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    this.navigatorProvider = navigatorProvider;
    this.notificationsRepositoryProvider = notificationsRepositoryProvider;
    this.userSessionProvider = userSessionProvider;
  }

  /**
   * Static factory, equivalent to calling the constructor with the same three providers.
   */
  public static MembersInjector<NewNotificationFragment> create(
      Provider<Navigator> navigatorProvider,
      Provider<NotificationsRepository> notificationsRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    return new NewNotificationFragment_MembersInjector(navigatorProvider, notificationsRepositoryProvider, userSessionProvider);
  }

  @Override
  public void injectMembers(NewNotificationFragment instance) {
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectNotificationsRepository(instance, notificationsRepositoryProvider.get());
    injectUserSession(instance, userSessionProvider.get());
  }

  /**
   * Assigns without a null check, so whatever the provider returned is stored.
   */
  public static void injectNotificationsRepository(NewNotificationFragment instance,
      NotificationsRepository notificationsRepository) {
    instance.notificationsRepository = notificationsRepository;
  }

  public static void injectUserSession(NewNotificationFragment instance, UserSession userSession) {
    instance.userSession = userSession;
  }
}
