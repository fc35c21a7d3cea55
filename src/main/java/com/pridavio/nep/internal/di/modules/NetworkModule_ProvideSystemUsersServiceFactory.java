/*
 * Supplies SystemUsersService to Dagger by calling NetworkModule.provideSystemUsersService with a
 * Retrofit. Construction only stores the module and the Retrofit provider. The work happens in
 * get(), which resolves the Retrofit and builds the service each time, and in the static proxy,
 * which takes the Retrofit as an argument.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.services.SystemUsersService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideSystemUsersServiceFactory
    implements Factory<SystemUsersService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideSystemUsersServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SystemUsersService get() {
    return Preconditions.checkNotNull(
        module.provideSystemUsersService(retrofitProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideSystemUsersServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideSystemUsersServiceFactory(module, retrofitProvider);
  }

  public static SystemUsersService proxyProvideSystemUsersService(NetworkModule instance,
      Retrofit retrofit) {
    // Same null rule as get(): a null service throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideSystemUsersService(retrofit), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
