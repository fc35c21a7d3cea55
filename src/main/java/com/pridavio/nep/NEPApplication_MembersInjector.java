/*
 * Copies three dependencies, each fetched from its own Provider, straight into fields of a
 * NEPApplication instance. create builds the injector from the providers; injectMembers asks each
 * provider for a value and hands it to the matching static setter. Each setter writes the field
 * directly, so those fields cannot be private.
 */
package com.pridavio.nep;

import com.pridavio.nep.data.remote.session.RequestHeaders;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.managers.DeviceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that fills the deviceManager, userSession and requestHeaders fields of
 * NEPApplication.
 */
public final class NEPApplication_MembersInjector implements MembersInjector<NEPApplication> {
  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<RequestHeaders> requestHeadersProvider;

  public NEPApplication_MembersInjector(Provider<DeviceManager> deviceManagerProvider,
      Provider<UserSession> userSessionProvider, Provider<RequestHeaders> requestHeadersProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.userSessionProvider = userSessionProvider;
    this.requestHeadersProvider = requestHeadersProvider;
  }

  public static MembersInjector<NEPApplication> create(
      Provider<DeviceManager> deviceManagerProvider, Provider<UserSession> userSessionProvider,
      Provider<RequestHeaders> requestHeadersProvider) {
    return new NEPApplication_MembersInjector(deviceManagerProvider, userSessionProvider, requestHeadersProvider);
  }

  @Override
  public void injectMembers(NEPApplication instance) {
    // Each get runs once per injection, in this order: device manager, session, then headers; a
    // provider that throws leaves the later fields unset.
    injectDeviceManager(instance, deviceManagerProvider.get());
    injectUserSession(instance, userSessionProvider.get());
    injectRequestHeaders(instance, requestHeadersProvider.get());
  }

  /**
   * Static so the fields can also be set one at a time, without providers.
   */
  public static void injectDeviceManager(NEPApplication instance, DeviceManager deviceManager) {
    instance.deviceManager = deviceManager;
  }

  public static void injectUserSession(NEPApplication instance, UserSession userSession) {
    instance.userSession = userSession;
  }

  public static void injectRequestHeaders(NEPApplication instance, RequestHeaders requestHeaders) {
    instance.requestHeaders = requestHeaders;
  }
}
