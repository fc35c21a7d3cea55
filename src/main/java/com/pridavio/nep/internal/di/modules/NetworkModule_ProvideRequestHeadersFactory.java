/*
 * Supplies RequestHeaders to Dagger through NetworkModule.provideRequestHeaders. That method takes
 * no dependencies, so this factory holds only the module.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.session.RequestHeaders;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideRequestHeadersFactory implements Factory<RequestHeaders> {
  private final NetworkModule module;

  public NetworkModule_ProvideRequestHeadersFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public RequestHeaders get() {
    // Every call invokes the module again. A null result throws NullPointerException with the
    // given message rather than being injected.
    return Preconditions.checkNotNull(
        module.provideRequestHeaders(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideRequestHeadersFactory create(NetworkModule module) {
    return new NetworkModule_ProvideRequestHeadersFactory(module);
  }

  /**
   * Static form for callers that hold the module directly, with the same null check as get().
   */
  public static RequestHeaders proxyProvideRequestHeaders(NetworkModule instance) {
    return Preconditions.checkNotNull(
        instance.provideRequestHeaders(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
