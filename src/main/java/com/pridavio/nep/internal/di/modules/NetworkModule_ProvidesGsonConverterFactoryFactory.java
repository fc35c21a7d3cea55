/*
 * Provides the GsonConverterFactory that the Retrofit factories here take as an argument, obtained
 * from NetworkModule.providesGsonConverterFactory. That method has no dependencies, so only the
 * module is stored.
 */
package com.pridavio.nep.internal.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule_ProvidesGsonConverterFactoryFactory implements Factory<GsonConverterFactory> {
  private final NetworkModule module;

  public NetworkModule_ProvidesGsonConverterFactoryFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public GsonConverterFactory get() {
    // No caching: each get() calls the module again, and a null converter factory throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providesGsonConverterFactory(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvidesGsonConverterFactoryFactory create(NetworkModule module) {
    return new NetworkModule_ProvidesGsonConverterFactoryFactory(module);
  }

  /**
   * Static form for callers with the module in hand, with the same null check as get().
   */
  public static GsonConverterFactory proxyProvidesGsonConverterFactory(NetworkModule instance) {
    return Preconditions.checkNotNull(
        instance.providesGsonConverterFactory(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
