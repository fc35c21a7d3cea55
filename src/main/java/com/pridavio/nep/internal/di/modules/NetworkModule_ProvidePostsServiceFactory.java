/*
 * Yields PostsService objects for injection by calling NetworkModule.providePostsService with a
 * Retrofit taken from a provider. The constructor and create() are equivalent ways to wire the
 * module and the provider, and the static proxy skips the provider.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.services.PostsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidePostsServiceFactory
    implements Factory<PostsService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidePostsServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PostsService get() {
    // Each get() asks the provider for a Retrofit and the module for a new service. This class
    // caches nothing, and a null service throws NullPointerException.
    return Preconditions.checkNotNull(
        module.providePostsService(retrofitProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvidePostsServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidePostsServiceFactory(module, retrofitProvider);
  }

  public static PostsService proxyProvidePostsService(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.providePostsService(retrofit), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
