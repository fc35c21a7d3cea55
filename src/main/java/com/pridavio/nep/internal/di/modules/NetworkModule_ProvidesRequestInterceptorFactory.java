/*
 * Produces the RequestInterceptor by passing RequestHeaders to
 * NetworkModule.providesRequestInterceptor, which chains this factory onto the RequestHeaders
 * binding. The constructor or create() fixes the module and the headers provider. get() resolves
 * the headers and calls the module each time, and the static proxy does the same with headers
 * supplied directly.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.session.RequestHeaders;
import com.pridavio.nep.data.remote.session.RequestInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvidesRequestInterceptorFactory
    implements Factory<RequestInterceptor> {
  private final NetworkModule module;

  /**
   * Resolved inside every get(), so the interceptor is built with whatever RequestHeaders this
   * provider returns at that moment.
   */
  private final Provider<RequestHeaders> requestHeadersProvider;

  public NetworkModule_ProvidesRequestInterceptorFactory(
      NetworkModule module, Provider<RequestHeaders> requestHeadersProvider) {
    this.module = module;
    this.requestHeadersProvider = requestHeadersProvider;
  }

  @Override
  public RequestInterceptor get() {
    return Preconditions.checkNotNull(
        module.providesRequestInterceptor(requestHeadersProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvidesRequestInterceptorFactory create(
      NetworkModule module, Provider<RequestHeaders> requestHeadersProvider) {
    return new NetworkModule_ProvidesRequestInterceptorFactory(module, requestHeadersProvider);
  }

  public static RequestInterceptor proxyProvidesRequestInterceptor(
      NetworkModule instance, RequestHeaders requestHeaders) {
    return Preconditions.checkNotNull(
        instance.providesRequestInterceptor(requestHeaders), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
