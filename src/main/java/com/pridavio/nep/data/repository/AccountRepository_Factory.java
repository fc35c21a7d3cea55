/*
 * Builds AccountRepository instances from two providers, and lives in the same package because the
 * repository constructor is package-private.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.AccountService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountRepository_Factory implements Factory<AccountRepository> {
  private final Provider<LocalRealmDatabase> dbProvider;

  private final Provider<AccountService> accountServiceProvider;

  public AccountRepository_Factory(
      Provider<LocalRealmDatabase> dbProvider,
      Provider<AccountService> accountServiceProvider) {
    this.dbProvider = dbProvider;
    this.accountServiceProvider = accountServiceProvider;
  }

  /**
   * Calls both providers on each get(), so every call constructs a new repository; sharing one
   * instance is left to whoever holds this factory.
   */
  @Override
  public AccountRepository get() {
    return new AccountRepository(dbProvider.get(), accountServiceProvider.get());
  }

  public static AccountRepository_Factory create(
      Provider<LocalRealmDatabase> dbProvider,
      Provider<AccountService> accountServiceProvider) {
    return new AccountRepository_Factory(dbProvider, accountServiceProvider);
  }

  /**
   * Skips the providers and builds the repository directly from instances already in hand.
   */
  public static AccountRepository newAccountRepository(LocalRealmDatabase db,
      AccountService accountService) {
    return new AccountRepository(db, accountService);
  }
}
