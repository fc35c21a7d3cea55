/*
 * Supplies the OkHttpClient binding. It passes a Context and a RequestInterceptor from their
 * providers to NetworkModule.getOkHttpClient and rejects a null result.
 */
package com.pridavio.nep.internal.di.modules;

import android.content.Context;

import com.pridavio.nep.data.remote.session.RequestInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_GetOkHttpClientFactory implements Factory<OkHttpClient> {
  /**
   * The single module instance whose method builds each client.
   */
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RequestInterceptor> requestInterceptorProvider;

  public NetworkModule_GetOkHttpClientFactory(NetworkModule module,
      Provider<Context> contextProvider,
      Provider<RequestInterceptor> requestInterceptorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.requestInterceptorProvider = requestInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Both providers are asked on every get. If the module returns null, checkNotNull throws a
    // NullPointerException with this message instead of passing null on to Retrofit or other
    // users.
    return Preconditions.checkNotNull(
        module.getOkHttpClient(contextProvider.get(), requestInterceptorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_GetOkHttpClientFactory create(NetworkModule module,
      Provider<Context> contextProvider,
      Provider<RequestInterceptor> requestInterceptorProvider) {
    // Only stores the module and providers; nothing is built until get is called.
    return new NetworkModule_GetOkHttpClientFactory(module, contextProvider, requestInterceptorProvider);
  }

  /**
   * The same null check for callers that already hold the module, context and interceptor, with no
   * providers involved.
   */
  public static OkHttpClient proxyGetOkHttpClient(NetworkModule instance, Context context,
      RequestInterceptor requestInterceptor) {
    return Preconditions.checkNotNull(
        instance.getOkHttpClient(context, requestInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
