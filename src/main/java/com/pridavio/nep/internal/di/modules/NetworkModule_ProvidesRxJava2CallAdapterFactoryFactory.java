/*
 * Supplies the RxJava2CallAdapterFactory that both Retrofit factories here take as an argument. It
 * is obtained from NetworkModule.providesRxJava2CallAdapterFactory, which needs no dependencies.
 */
package com.pridavio.nep.internal.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class NetworkModule_ProvidesRxJava2CallAdapterFactoryFactory
    implements Factory<RxJava2CallAdapterFactory> {
  private final NetworkModule module;

  public NetworkModule_ProvidesRxJava2CallAdapterFactoryFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public RxJava2CallAdapterFactory get() {
    // The module is invoked on every call, with no caching in this class. A null result throws
    // NullPointerException instead of reaching a Retrofit builder.
    return Preconditions.checkNotNull(
        module.providesRxJava2CallAdapterFactory(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvidesRxJava2CallAdapterFactoryFactory create(
      NetworkModule module) {
    return new NetworkModule_ProvidesRxJava2CallAdapterFactoryFactory(module);
  }

  public static RxJava2CallAdapterFactory proxyProvidesRxJava2CallAdapterFactory(
      NetworkModule instance) {
    // Static path for a caller that holds the module, with the same null rule as get().
    return Preconditions.checkNotNull(
        instance.providesRxJava2CallAdapterFactory(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
