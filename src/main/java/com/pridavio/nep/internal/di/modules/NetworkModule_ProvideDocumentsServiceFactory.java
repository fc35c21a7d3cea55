/*
 * Supplies the DocumentsService binding. It passes the Retrofit instance from its provider to
 * NetworkModule.provideDocumentsService and rejects a null result.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.services.DocumentsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideDocumentsServiceFactory implements Factory<DocumentsService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideDocumentsServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DocumentsService get() {
    // Asks the Retrofit provider on every get. A null service makes checkNotNull throw a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideDocumentsService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideDocumentsServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    // Stores the module and provider; nothing is built until get is called.
    return new NetworkModule_ProvideDocumentsServiceFactory(module, retrofitProvider);
  }

  /**
   * Variant that takes Retrofit directly, with the same null check as get.
   */
  public static DocumentsService proxyProvideDocumentsService(NetworkModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideDocumentsService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
