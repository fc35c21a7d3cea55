/*
 * Builds a new DeviceManager on every get() from a UserSession provider and an
 * ApplicationRepository provider. The class itself adds no caching, so any single shared instance
 * has to come from scoping set up elsewhere.
 */
package com.pridavio.nep.managers;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.ApplicationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceManager_Factory implements Factory<DeviceManager> {
  private final Provider<UserSession> userSessionProvider;

  private final Provider<ApplicationRepository> applicationRepositoryProvider;

  public DeviceManager_Factory(Provider<UserSession> userSessionProvider,
      Provider<ApplicationRepository> applicationRepositoryProvider) {
    this.userSessionProvider = userSessionProvider;
    this.applicationRepositoryProvider = applicationRepositoryProvider;
  }

  @Override
  public DeviceManager get() {
    // Both dependencies are pulled at construction, so the DeviceManager keeps the session that
    // was current when it was built.
    return new DeviceManager(userSessionProvider.get(), applicationRepositoryProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get() is called.
   */
  public static DeviceManager_Factory create(Provider<UserSession> userSessionProvider,
      Provider<ApplicationRepository> applicationRepositoryProvider) {
    return new DeviceManager_Factory(userSessionProvider, applicationRepositoryProvider);
  }
}
