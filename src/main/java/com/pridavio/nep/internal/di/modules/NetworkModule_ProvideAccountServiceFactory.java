/*
 * Supplies the AccountService binding by passing the Retrofit instance from its provider to
 * NetworkModule.provideAccountService. A null result is rejected.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.services.AccountService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideAccountServiceFactory implements Factory<AccountService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideAccountServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AccountService get() {
    // The Retrofit provider is asked on every get. A null service causes checkNotNull to throw a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideAccountService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideAccountServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    // Only stores the module and provider; nothing is built until get is called.
    return new NetworkModule_ProvideAccountServiceFactory(module, retrofitProvider);
  }

  /**
   * Direct path for a caller that already has a Retrofit instance; it applies the same null check.
   */
  public static AccountService proxyProvideAccountService(NetworkModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideAccountService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
