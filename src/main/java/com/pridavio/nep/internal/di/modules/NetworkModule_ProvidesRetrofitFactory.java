/*
 * Assembles a Retrofit through NetworkModule.providesRetrofit from three dependencies: an
 * OkHttpClient, an RxJava2 call adapter factory and a Gson converter factory. Each dependency
 * arrives through its own provider, fixed at construction, and get() resolves all three and calls
 * the module on demand. The static proxy skips the providers for callers that already hold the
 * three objects.
 */
package com.pridavio.nep.internal.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule_ProvidesRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider;

  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  public NetworkModule_ProvidesRetrofitFactory(
      NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.rxJava2CallAdapterFactoryProvider = rxJava2CallAdapterFactoryProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // Arguments are resolved in the order written, client first, so a failure in the client
    // provider surfaces before the other two are touched. A null Retrofit from the module throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providesRetrofit(
            okHttpClientProvider.get(),
            rxJava2CallAdapterFactoryProvider.get(),
            gsonConverterFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvidesRetrofitFactory create(
      NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    return new NetworkModule_ProvidesRetrofitFactory(
        module, okHttpClientProvider, rxJava2CallAdapterFactoryProvider, gsonConverterFactoryProvider);
  }

  /**
   * Accepts the three dependencies directly and applies the same null check as get().
   */
  public static Retrofit proxyProvidesRetrofit(
      NetworkModule instance,
      OkHttpClient okHttpClient,
      RxJava2CallAdapterFactory rxJava2CallAdapterFactory,
      GsonConverterFactory gsonConverterFactory) {
    return Preconditions.checkNotNull(
        instance.providesRetrofit(okHttpClient, rxJava2CallAdapterFactory, gsonConverterFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
