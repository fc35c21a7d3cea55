/*
 * Fills the injected fields of a MembersDirectoryFragment from three providers. injectMembers sets
 * the navigator through BaseFragment's injector and then the repository and session through this
 * class's static methods. Each call takes a fresh get() from every provider, so whether instances
 * are shared depends on how those providers are scoped.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.SystemUsersRepository;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MembersDirectoryFragment_MembersInjector implements MembersInjector<MembersDirectoryFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<SystemUsersRepository> systemUsersRepositoryProvider;

  private final Provider<UserSession> userSessionProvider;

  public MembersDirectoryFragment_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<SystemUsersRepository> systemUsersRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    this.navigatorProvider = navigatorProvider;
    this.systemUsersRepositoryProvider = systemUsersRepositoryProvider;
    this.userSessionProvider = userSessionProvider;
  }

  public static MembersInjector<MembersDirectoryFragment> create(
      Provider<Navigator> navigatorProvider,
      Provider<SystemUsersRepository> systemUsersRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    return new MembersDirectoryFragment_MembersInjector(navigatorProvider,
        systemUsersRepositoryProvider, userSessionProvider);
  }

  @Override
  public void injectMembers(MembersDirectoryFragment instance) {
    // The navigator field belongs to BaseFragment, so that class's injector sets it.
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectSystemUsersRepository(instance, systemUsersRepositoryProvider.get());
    injectUserSession(instance, userSessionProvider.get());
  }

  /**
   * Writes straight into the fragment's package-visible field, which is why this class sits in the
   * fragment's package.
   */
  public static void injectSystemUsersRepository(MembersDirectoryFragment instance,
      SystemUsersRepository systemUsersRepository) {
    instance.systemUsersRepository = systemUsersRepository;
  }

  public static void injectUserSession(MembersDirectoryFragment instance,
      UserSession userSession) {
    instance.userSession = userSession;
  }
}
