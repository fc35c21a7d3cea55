/*
 * Builds a Retrofit through NetworkModule.providesMapsGoogleAPIRetrofit from a call adapter
 * factory and a Gson converter factory. Unlike NetworkModule_ProvidesRetrofitFactory, it passes no
 * OkHttpClient to the module. get() queries both providers on every call, while the static proxy
 * takes ready instances. Either way, a null Retrofit is rejected.
 */
package com.pridavio.nep.internal.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule_ProvidesMapsGoogleAPIRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  /**
   * Supplies the RxJava2 call adapter factory. In each get() it is resolved before the Gson
   * provider, because Java evaluates arguments left to right.
   */
  private final Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider;

  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  public NetworkModule_ProvidesMapsGoogleAPIRetrofitFactory(
      NetworkModule module,
      Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    this.module = module;
    this.rxJava2CallAdapterFactoryProvider = rxJava2CallAdapterFactoryProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // Both arguments are resolved fresh on each call, and the module builds a new Retrofit from
    // them. A null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.providesMapsGoogleAPIRetrofit(
            rxJava2CallAdapterFactoryProvider.get(), gsonConverterFactoryProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvidesMapsGoogleAPIRetrofitFactory create(
      NetworkModule module,
      Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    return new NetworkModule_ProvidesMapsGoogleAPIRetrofitFactory(
        module, rxJava2CallAdapterFactoryProvider, gsonConverterFactoryProvider);
  }

  public static Retrofit proxyProvidesMapsGoogleAPIRetrofit(
      NetworkModule instance,
      RxJava2CallAdapterFactory rxJava2CallAdapterFactory,
      GsonConverterFactory gsonConverterFactory) {
    return Preconditions.checkNotNull(
        instance.providesMapsGoogleAPIRetrofit(rxJava2CallAdapterFactory, gsonConverterFactory), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
