/*
 * Fills a NotificationsFragment's injected fields from three providers. injectMembers takes one
 * value from each provider per call. It hands the navigator to the base fragment's injector and
 * writes the repository and session straight into the fragment's package-private fields, which is
 * why this class sits in the same package. The static inject methods let a caller set a single
 * field without building an injector.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationsFragment_MembersInjector implements MembersInjector<NotificationsFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<NotificationsRepository> notificationsRepositoryProvider;

  private final Provider<UserSession> userSessionProvider;

  public NotificationsFragment_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<NotificationsRepository> notificationsRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    this.navigatorProvider = navigatorProvider;
    this.notificationsRepositoryProvider = notificationsRepositoryProvider;
    this.userSessionProvider = userSessionProvider;
  }

  public static MembersInjector<NotificationsFragment> create(
      Provider<Navigator> navigatorProvider,
      Provider<NotificationsRepository> notificationsRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    return new NotificationsFragment_MembersInjector(navigatorProvider, notificationsRepositoryProvider, userSessionProvider);
  }

  @Override
  public void injectMembers(NotificationsFragment instance) {
    // The navigator goes through BaseFragment_MembersInjector because that field belongs to the
    // base class, not to this fragment.
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectNotificationsRepository(instance, notificationsRepositoryProvider.get());
    injectUserSession(instance, userSessionProvider.get());
  }

  public static void injectNotificationsRepository(NotificationsFragment instance,
      NotificationsRepository notificationsRepository) {
    instance.notificationsRepository = notificationsRepository;
  }

  public static void injectUserSession(NotificationsFragment instance, UserSession userSession) {
    instance.userSession = userSession;
  }
}
