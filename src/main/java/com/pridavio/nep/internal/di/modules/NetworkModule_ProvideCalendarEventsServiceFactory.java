/*
 * Supplies the CalendarEventsService binding. It passes the Retrofit instance from its provider to
 * NetworkModule.provideCalendarEventsService and rejects a null result.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.services.CalendarEventsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideCalendarEventsServiceFactory implements Factory<CalendarEventsService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideCalendarEventsServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CalendarEventsService get() {
    // Asks the Retrofit provider on every get. If the module returns null, checkNotNull throws a
    // NullPointerException with this message and nothing reaches the caller.
    return Preconditions.checkNotNull(
        module.provideCalendarEventsService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideCalendarEventsServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    // Stores the module and provider only; the service is built later, in get.
    return new NetworkModule_ProvideCalendarEventsServiceFactory(module, retrofitProvider);
  }

  /**
   * Direct variant for a caller that already has Retrofit; it applies the same null check.
   */
  public static CalendarEventsService proxyProvideCalendarEventsService(NetworkModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideCalendarEventsService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
