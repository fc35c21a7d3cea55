/*
 * Supplies the ApplicationUserGroupsService binding. It hands the provided Retrofit instance to
 * NetworkModule.provideApplicationUserGroupsService and refuses a null result.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.services.ApplicationUserGroupsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideApplicationUserGroupsServiceFactory implements Factory<ApplicationUserGroupsService> {
  /**
   * The module instance whose method builds the service.
   */
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideApplicationUserGroupsServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApplicationUserGroupsService get() {
    // The Retrofit provider is asked each time get runs. If the module returns null, a
    // NullPointerException with this message is thrown and nothing is returned.
    return Preconditions.checkNotNull(
        module.provideApplicationUserGroupsService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideApplicationUserGroupsServiceFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    // Stores the arguments only; no service is built until get is called.
    return new NetworkModule_ProvideApplicationUserGroupsServiceFactory(module, retrofitProvider);
  }

  /**
   * For callers that already hold a Retrofit instance, with the same check against a null service.
   */
  public static ApplicationUserGroupsService proxyProvideApplicationUserGroupsService(
      NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideApplicationUserGroupsService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
