/*
 * Creates SponsorsService objects for injection via NetworkModule.provideSponsorsService, which
 * needs a Retrofit. The module and the Retrofit provider are captured once at construction and
 * combined lazily whenever get() is called. The static proxy covers callers that already have both
 * values.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.services.SponsorsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideSponsorsServiceFactory
    implements Factory<SponsorsService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideSponsorsServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SponsorsService get() {
    // A null from the module is turned into a NullPointerException here, so a failing provider
    // method stops injection instead of passing null on.
    return Preconditions.checkNotNull(
        module.provideSponsorsService(retrofitProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideSponsorsServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideSponsorsServiceFactory(module, retrofitProvider);
  }

  public static SponsorsService proxyProvideSponsorsService(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideSponsorsService(retrofit), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
