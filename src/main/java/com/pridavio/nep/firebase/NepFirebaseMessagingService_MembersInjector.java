/*
 * Sets the deviceManager field of a NepFirebaseMessagingService instance from a DeviceManager
 * provider.
 */
package com.pridavio.nep.firebase;

import com.pridavio.nep.managers.DeviceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NepFirebaseMessagingService_MembersInjector implements MembersInjector<NepFirebaseMessagingService> {
  private final Provider<DeviceManager> deviceManagerProvider;

  public NepFirebaseMessagingService_MembersInjector(Provider<DeviceManager> deviceManagerProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
  }

  public static MembersInjector<NepFirebaseMessagingService> create(Provider<DeviceManager> deviceManagerProvider) {
    return new NepFirebaseMessagingService_MembersInjector(deviceManagerProvider);
  }

  @Override
  public void injectMembers(NepFirebaseMessagingService instance) {
    // Asks the provider again for each instance injected.
    injectDeviceManager(instance, deviceManagerProvider.get());
  }

  public static void injectDeviceManager(NepFirebaseMessagingService instance,
      DeviceManager deviceManager) {
    // Writes the field directly from another class, which Java allows only because the field in
    // the service is not private.
    instance.deviceManager = deviceManager;
  }
}
