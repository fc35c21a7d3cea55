/*
 * Supplies NotesService instances to Dagger by delegating to NetworkModule.provideNotesService
 * with a Retrofit. The module and the Retrofit provider are fixed at construction, by create() or
 * the constructor, and each get() combines them on demand.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.services.NotesService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideNotesServiceFactory implements Factory<NotesService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideNotesServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NotesService get() {
    return Preconditions.checkNotNull(
        module.provideNotesService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideNotesServiceFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideNotesServiceFactory(module, retrofitProvider);
  }

  public static NotesService proxyProvideNotesService(NetworkModule instance, Retrofit retrofit) {
    // Static route for callers that already hold a module and a Retrofit. It applies the same null
    // check as get(), so both paths fail the same way.
    return Preconditions.checkNotNull(
        instance.provideNotesService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
