/*
 * Assigns the injected fields of ChangePasswordActivity from three stored Providers. injectMembers
 * fetches one value from each. The navigator is set through the base activity's injector, and the
 * repository and session are set by this class's static setters, which write the package-visible
 * fields directly.
 */
package com.pridavio.nep.ui.activities;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.AccountRepository;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePasswordActivity_MembersInjector implements MembersInjector<ChangePasswordActivity> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<UserSession> userSessionProvider;

  public ChangePasswordActivity_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    this.navigatorProvider = navigatorProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.userSessionProvider = userSessionProvider;
  }

  public static MembersInjector<ChangePasswordActivity> create(
      Provider<Navigator> navigatorProvider, Provider<AccountRepository> accountRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    return new ChangePasswordActivity_MembersInjector(navigatorProvider, accountRepositoryProvider, userSessionProvider);
  }

  @Override
  public void injectMembers(ChangePasswordActivity instance) {
    // The navigator is declared on the base activity, so its injector sets it, and it is assigned
    // before the two fields below.
    BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectAccountRepository(instance, accountRepositoryProvider.get());
    injectUserSession(instance, userSessionProvider.get());
  }

  public static void injectAccountRepository(ChangePasswordActivity instance,
      AccountRepository accountRepository) {
    instance.accountRepository = accountRepository;
  }

  public static void injectUserSession(ChangePasswordActivity instance,
      UserSession userSession) {
    instance.userSession = userSession;
  }
}
