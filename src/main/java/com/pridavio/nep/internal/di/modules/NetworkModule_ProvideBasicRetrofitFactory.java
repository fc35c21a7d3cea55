/*
 * Supplies the Retrofit binding. It takes an RxJava2CallAdapterFactory and a GsonConverterFactory
 * from their providers, passes them to NetworkModule.provideBasicRetrofit, and rejects a null
 * result. The service factories in this package take their Retrofit from a Provider<Retrofit>,
 * which is where a Retrofit like this one would come from.
 */
package com.pridavio.nep.internal.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule_ProvideBasicRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  /**
   * Supplies the call adapter that lets service methods return RxJava 2 types.
   */
  private final Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider;

  /**
   * Supplies the converter that reads and writes request and response bodies as JSON with Gson.
   */
  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  public NetworkModule_ProvideBasicRetrofitFactory(NetworkModule module,
      Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    this.module = module;
    this.rxJava2CallAdapterFactoryProvider = rxJava2CallAdapterFactoryProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // Both providers are asked on every get, and the result is whatever provideBasicRetrofit
    // builds from them. A null Retrofit makes checkNotNull throw a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.provideBasicRetrofit(rxJava2CallAdapterFactoryProvider.get(), gsonConverterFactoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideBasicRetrofitFactory create(NetworkModule module,
      Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    // Only stores the module and the two providers; nothing is built until get is called.
    return new NetworkModule_ProvideBasicRetrofitFactory(module, rxJava2CallAdapterFactoryProvider, gsonConverterFactoryProvider);
  }

  /**
   * Builds the Retrofit from factories the caller already holds, with the same null check.
   */
  public static Retrofit proxyProvideBasicRetrofit(NetworkModule instance,
      RxJava2CallAdapterFactory rxJava2CallAdapterFactory,
      GsonConverterFactory gsonConverterFactory) {
    return Preconditions.checkNotNull(
        instance.provideBasicRetrofit(rxJava2CallAdapterFactory, gsonConverterFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
