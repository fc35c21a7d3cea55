/*
 * Produces ShuttlesService instances for Dagger by giving NetworkModule.provideShuttlesService a
 * Retrofit. get() obtains that Retrofit from the stored provider on each call, and the static
 * proxy accepts one directly. Both paths throw on a null service.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.services.ShuttlesService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideShuttlesServiceFactory
    implements Factory<ShuttlesService> {
  private final NetworkModule module;

  /**
   * Queried inside every get(), so the service is built on whatever Retrofit this provider returns
   * at that moment.
   */
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideShuttlesServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ShuttlesService get() {
    return Preconditions.checkNotNull(
        module.provideShuttlesService(retrofitProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideShuttlesServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideShuttlesServiceFactory(module, retrofitProvider);
  }

  public static ShuttlesService proxyProvideShuttlesService(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideShuttlesService(retrofit), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
