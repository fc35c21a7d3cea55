/*
 * Supplies the CalendarsService binding by calling NetworkModule.provideCalendarsService with the
 * Retrofit instance from its provider. A null result is refused.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.services.CalendarsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideCalendarsServiceFactory implements Factory<CalendarsService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideCalendarsServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CalendarsService get() {
    // The Retrofit provider is asked each time. A null service causes checkNotNull to throw a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideCalendarsService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideCalendarsServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    // Stores the module and provider; no service exists until get is called.
    return new NetworkModule_ProvideCalendarsServiceFactory(module, retrofitProvider);
  }

  /**
   * Takes Retrofit directly instead of through a provider and keeps the same null check.
   */
  public static CalendarsService proxyProvideCalendarsService(NetworkModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideCalendarsService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
