/*
 * Hands Dagger a NotificationsService built by NetworkModule.provideNotificationsService from a
 * Retrofit. The factory stores only the module and a Retrofit provider, and the service is
 * produced fresh inside get(). The static proxy repeats the same call and null check for a
 * Retrofit supplied directly.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.services.NotificationsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideNotificationsServiceFactory
    implements Factory<NotificationsService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideNotificationsServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NotificationsService get() {
    // If the module returns null, checkNotNull throws NullPointerException with this message, so
    // consumers never receive a null service.
    return Preconditions.checkNotNull(
        module.provideNotificationsService(retrofitProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideNotificationsServiceFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideNotificationsServiceFactory(module, retrofitProvider);
  }

  public static NotificationsService proxyProvideNotificationsService(
      NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideNotificationsService(retrofit), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
