package com.pridavio.nep;

import com.pridavio.nep.managers.DeviceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that fills the deviceManager field of NEPApplication.
 */
public final class NEPApplication_MembersInjector implements MembersInjector<NEPApplication> {
  private final Provider<DeviceManager> deviceManagerProvider;

  public NEPApplication_MembersInjector(Provider<DeviceManager> deviceManagerProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
  }

  public static MembersInjector<NEPApplication> create(
      Provider<DeviceManager> deviceManagerProvider) {
    return new NEPApplication_MembersInjector(deviceManagerProvider);
  }

  @Override
  public void injectMembers(NEPApplication instance) {
    // Takes a DeviceManager from the provider on every injection call.
    injectDeviceManager(instance, deviceManagerProvider.get());
  }

  /**
   * Assigns the field directly, so deviceManager must stay non-private and in this package.
   */
  public static void injectDeviceManager(NEPApplication instance, DeviceManager deviceManager) {
    instance.deviceManager = deviceManager;
  }
}
