/*
 * Treats NetworkModule.getOkHttpClient as an injection method: injecting a NetworkModule calls it
 * with a Context and a RequestInterceptor taken from the providers.
 */
package com.pridavio.nep.internal.di.modules;

import android.content.Context;

import com.pridavio.nep.data.remote.session.RequestInterceptor;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_MembersInjector implements MembersInjector<NetworkModule> {
  private final Provider<Context> contextProvider;

  private final Provider<RequestInterceptor> requestInterceptorProvider;

  public NetworkModule_MembersInjector(Provider<Context> contextProvider,
      Provider<RequestInterceptor> requestInterceptorProvider) {
    this.contextProvider = contextProvider;
    this.requestInterceptorProvider = requestInterceptorProvider;
  }

  public static MembersInjector<NetworkModule> create(Provider<Context> contextProvider,
      Provider<RequestInterceptor> requestInterceptorProvider) {
    return new NetworkModule_MembersInjector(contextProvider, requestInterceptorProvider);
  }

  @Override
  public void injectMembers(NetworkModule instance) {
    // The client returned here is thrown away, so injection only has whatever effect the method
    // has on the module instance.
    injectGetOkHttpClient(instance, contextProvider.get(), requestInterceptorProvider.get());
  }

  public static OkHttpClient injectGetOkHttpClient(NetworkModule instance, Context context,
      RequestInterceptor requestInterceptor) {
    // Unlike the factory path, this path does no null check on the returned client.
    return instance.getOkHttpClient(context, requestInterceptor);
  }
}
