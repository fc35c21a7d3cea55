/*
 * Supplies the ApplicationsService binding through NetworkModule.provideApplicationsService, using
 * the Retrofit instance from its provider, and rejects a null service.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.services.ApplicationsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideApplicationsServiceFactory implements Factory<ApplicationsService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideApplicationsServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApplicationsService get() {
    // Calls the Retrofit provider on each get. A null from the module makes checkNotNull throw a
    // NullPointerException with this message instead of returning null.
    return Preconditions.checkNotNull(
        module.provideApplicationsService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideApplicationsServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    // Stores the module and provider; nothing is built here.
    return new NetworkModule_ProvideApplicationsServiceFactory(module, retrofitProvider);
  }

  /**
   * Variant that takes the Retrofit instance directly and skips the provider, with the same null
   * check.
   */
  public static ApplicationsService proxyProvideApplicationsService(NetworkModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideApplicationsService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
