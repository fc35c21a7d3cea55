/*
 * Fills ForgotPasswordActivity's injected fields from two Dagger providers. injectMembers first
 * sets the Navigator through BaseActivity's injector and then sets the AccountRepository. Each
 * call fetches a fresh value from both providers.
 */
package com.pridavio.nep.ui.activities;

import com.pridavio.nep.data.repository.AccountRepository;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgotPasswordActivity_MembersInjector implements MembersInjector<ForgotPasswordActivity> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  public ForgotPasswordActivity_MembersInjector(
      Provider<Navigator> navigatorProvider, Provider<AccountRepository> accountRepositoryProvider) {
    this.navigatorProvider = navigatorProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  public static MembersInjector<ForgotPasswordActivity> create(
      Provider<Navigator> navigatorProvider, Provider<AccountRepository> accountRepositoryProvider) {
    return new ForgotPasswordActivity_MembersInjector(navigatorProvider, accountRepositoryProvider);
  }

  @Override
  public void injectMembers(ForgotPasswordActivity instance) {
    // The base class's navigator is set before the subclass's own field, following the class
    // hierarchy.
    BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectAccountRepository(instance, accountRepositoryProvider.get());
  }

  /**
   * Writes the field directly, which is why accountRepository in the activity is package-visible
   * rather than private.
   */
  public static void injectAccountRepository(
      ForgotPasswordActivity instance, AccountRepository accountRepository) {
    instance.accountRepository = accountRepository;
  }
}
