/*
 * Sets the four injected fields of a SettingsFragment. The constructor, or create, stores one
 * provider per dependency. Each time injectMembers is called it takes a value from every provider,
 * passes the navigator to the base fragment's injector and the rest to the static setters below.
 * The setters assign the fields directly and need package access to SettingsFragment. Whether
 * get() returns a new or a shared object depends on the bindings behind each provider.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.data.repository.SystemUsersRepository;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<SystemUsersRepository> systemUsersRepositoryProvider;

  private final Provider<NotificationsRepository> notificationsRepositoryProvider;

  private final Provider<UserSession> userSessionProvider;

  public SettingsFragment_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<SystemUsersRepository> systemUsersRepositoryProvider,
      Provider<NotificationsRepository> notificationsRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    this.navigatorProvider = navigatorProvider;
    this.systemUsersRepositoryProvider = systemUsersRepositoryProvider;
    this.notificationsRepositoryProvider = notificationsRepositoryProvider;
    this.userSessionProvider = userSessionProvider;
  }

  /**
   * Factory that does the same as the constructor, taking the providers in the same order.
   */
  public static MembersInjector<SettingsFragment> create(Provider<Navigator> navigatorProvider,
      Provider<SystemUsersRepository> systemUsersRepositoryProvider,
      Provider<NotificationsRepository> notificationsRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    return new SettingsFragment_MembersInjector(navigatorProvider, systemUsersRepositoryProvider, notificationsRepositoryProvider, userSessionProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // The base class navigator is set first, then the three subclass fields in the order they are
    // declared. All four providers are queried on every call, so injecting twice replaces every
    // field.
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectSystemUsersRepository(instance, systemUsersRepositoryProvider.get());
    injectNotificationsRepository(instance, notificationsRepositoryProvider.get());
    injectUserSession(instance, userSessionProvider.get());
  }

  /**
   * Each static setter writes a single field and can be called alone to set one dependency without
   * touching the others.
   */
  public static void injectSystemUsersRepository(SettingsFragment instance,
      SystemUsersRepository systemUsersRepository) {
    instance.systemUsersRepository = systemUsersRepository;
  }

  public static void injectNotificationsRepository(SettingsFragment instance,
      NotificationsRepository notificationsRepository) {
    instance.notificationsRepository = notificationsRepository;
  }

  public static void injectUserSession(SettingsFragment instance, UserSession userSession) {
    instance.userSession = userSession;
  }
}
