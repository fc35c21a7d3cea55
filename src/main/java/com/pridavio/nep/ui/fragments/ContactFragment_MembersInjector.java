/*
 * Implements Dagger's MembersInjector for ContactFragment. It keeps one provider per injected
 * dependency, and injectMembers takes a value from each provider and writes it straight into the
 * fragment's fields. The navigator is set through BaseFragment's injector, and the notifications
 * repository and user session through this class's own static helpers.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactFragment_MembersInjector implements MembersInjector<ContactFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<NotificationsRepository> notificationsRepositoryProvider;

  private final Provider<UserSession> userSessionProvider;

  public ContactFragment_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<NotificationsRepository> notificationsRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    this.navigatorProvider = navigatorProvider;
    this.notificationsRepositoryProvider = notificationsRepositoryProvider;
    this.userSessionProvider = userSessionProvider;
  }

  public static MembersInjector<ContactFragment> create(Provider<Navigator> navigatorProvider,
      Provider<NotificationsRepository> notificationsRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    return new ContactFragment_MembersInjector(navigatorProvider, notificationsRepositoryProvider, userSessionProvider);
  }

  @Override
  public void injectMembers(ContactFragment instance) {
    // The navigator field is declared on BaseFragment, so BaseFragment's injector sets it, and it
    // is set ahead of the subclass fields.
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectNotificationsRepository(instance, notificationsRepositoryProvider.get());
    injectUserSession(instance, userSessionProvider.get());
  }

  /**
   * Writes the field directly, so ContactFragment must keep notificationsRepository and
   * userSession visible to this package.
   */
  public static void injectNotificationsRepository(ContactFragment instance,
      NotificationsRepository notificationsRepository) {
    instance.notificationsRepository = notificationsRepository;
  }

  public static void injectUserSession(ContactFragment instance, UserSession userSession) {
    instance.userSession = userSession;
  }
}
