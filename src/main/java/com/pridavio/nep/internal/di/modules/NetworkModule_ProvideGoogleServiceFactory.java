/*
 * Produces a GoogleService for Dagger by passing a Retrofit to NetworkModule.provideGoogleService.
 * Instances come either through get(), which resolves the Retrofit dependency itself, or through
 * the static proxy for callers that already hold one.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.services.GoogleService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideGoogleServiceFactory
    implements Factory<GoogleService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideGoogleServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GoogleService get() {
    // The Retrofit is resolved first and then the module is called. A null service aborts
    // injection with a NullPointerException instead of reaching the consumer.
    return Preconditions.checkNotNull(
        module.provideGoogleService(retrofitProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideGoogleServiceFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideGoogleServiceFactory(module, retrofitProvider);
  }

  public static GoogleService proxyProvideGoogleService(NetworkModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideGoogleService(retrofit), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
