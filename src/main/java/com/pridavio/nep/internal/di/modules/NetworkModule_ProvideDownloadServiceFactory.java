/*
 * Builds a DownloadService for Dagger by handing a Retrofit to
 * NetworkModule.provideDownloadService. The get() path pulls the Retrofit from a provider, while
 * the static proxy takes one the caller already has. Both paths refuse a null result.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.services.DownloadService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideDownloadServiceFactory implements Factory<DownloadService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideDownloadServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DownloadService get() {
    // Nothing is cached here: every call draws a Retrofit from the provider and invokes the module
    // again. A null return throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideDownloadService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideDownloadServiceFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideDownloadServiceFactory(module, retrofitProvider);
  }

  public static DownloadService proxyProvideDownloadService(
      NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideDownloadService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
