/*
 * Fills RegisterActivity's injected fields from two Dagger Providers: the navigator through
 * BaseActivity_MembersInjector and the AccountRepository through a direct field assignment. The
 * providers are called on each injectMembers, not when the injector is built.
 */
package com.pridavio.nep.ui.activities;

import com.pridavio.nep.data.repository.AccountRepository;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterActivity_MembersInjector implements MembersInjector<RegisterActivity> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  public RegisterActivity_MembersInjector(
      Provider<Navigator> navigatorProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    this.navigatorProvider = navigatorProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  public static MembersInjector<RegisterActivity> create(
      Provider<Navigator> navigatorProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    // The arguments are forwarded positionally, so their order must match the constructor's.
    return new RegisterActivity_MembersInjector(navigatorProvider, accountRepositoryProvider);
  }

  @Override
  public void injectMembers(RegisterActivity instance) {
    // The base-class navigator is set first, then the repository. If the first provider throws,
    // the repository is left unset.
    BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectAccountRepository(instance, accountRepositoryProvider.get());
  }

  /**
   * Writes the package-visible field directly, which also lets a caller set the repository without
   * a provider.
   */
  public static void injectAccountRepository(RegisterActivity instance,
      AccountRepository accountRepository) {
    instance.accountRepository = accountRepository;
  }
}
