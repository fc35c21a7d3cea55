/*
 * Supplies the DocumentCategoriesService binding. It hands the Retrofit instance from its provider
 * to NetworkModule.provideDocumentCategoriesService and refuses a null result.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.services.DocumentCategoriesService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideDocumentCategoriesServiceFactory implements Factory<DocumentCategoriesService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideDocumentCategoriesServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DocumentCategoriesService get() {
    // Each get asks the Retrofit provider again. If the module returns null, checkNotNull throws a
    // NullPointerException with this message instead of returning null.
    return Preconditions.checkNotNull(
        module.provideDocumentCategoriesService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideDocumentCategoriesServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    // Stores the module and provider only; the service is built later, in get.
    return new NetworkModule_ProvideDocumentCategoriesServiceFactory(module, retrofitProvider);
  }

  /**
   * For callers that already hold a Retrofit instance; the null check is the same as in get.
   */
  public static DocumentCategoriesService proxyProvideDocumentCategoriesService(
      NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideDocumentCategoriesService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
