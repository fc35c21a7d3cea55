/*
 * Fills a ProfileFragment's injected fields from five providers. The navigator goes through the
 * base fragment's injector. The users repository, documents repository, session and device manager
 * are written directly into package-private fields. Each injectMembers call takes a fresh get()
 * from every provider, so whether the fragment shares instances with other objects depends on how
 * each provider is bound.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.DocumentsRepository;
import com.pridavio.nep.data.repository.SystemUsersRepository;
import com.pridavio.nep.managers.DeviceManager;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<SystemUsersRepository> systemUsersRepositoryProvider;

  private final Provider<DocumentsRepository> documentsRepositoryProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  /**
   * Providers are only stored here. Nothing is fetched from them until injectMembers runs.
   */
  public ProfileFragment_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<SystemUsersRepository> systemUsersRepositoryProvider,
      Provider<DocumentsRepository> documentsRepositoryProvider,
      Provider<UserSession> userSessionProvider, Provider<DeviceManager> deviceManagerProvider) {
    this.navigatorProvider = navigatorProvider;
    this.systemUsersRepositoryProvider = systemUsersRepositoryProvider;
    this.documentsRepositoryProvider = documentsRepositoryProvider;
    this.userSessionProvider = userSessionProvider;
    this.deviceManagerProvider = deviceManagerProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<ProfileFragment> create(
      Provider<Navigator> navigatorProvider,
      Provider<SystemUsersRepository> systemUsersRepositoryProvider,
      Provider<DocumentsRepository> documentsRepositoryProvider,
      Provider<UserSession> userSessionProvider, Provider<DeviceManager> deviceManagerProvider) {
    return new ProfileFragment_MembersInjector(navigatorProvider, systemUsersRepositoryProvider, documentsRepositoryProvider, userSessionProvider, deviceManagerProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    // The navigator goes through BaseFragment_MembersInjector because that field belongs to the
    // base class rather than to ProfileFragment.
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectSystemUsersRepository(instance, systemUsersRepositoryProvider.get());
    injectDocumentsRepository(instance, documentsRepositoryProvider.get());
    injectUserSession(instance, userSessionProvider.get());
    injectDeviceManager(instance, deviceManagerProvider.get());
  }

  /**
   * Each of these static setters writes one field and nothing else, so calling one leaves the
   * other fields as they were.
   */
  public static void injectSystemUsersRepository(ProfileFragment instance,
      SystemUsersRepository systemUsersRepository) {
    instance.systemUsersRepository = systemUsersRepository;
  }

  public static void injectDocumentsRepository(ProfileFragment instance,
      DocumentsRepository documentsRepository) {
    instance.documentsRepository = documentsRepository;
  }

  public static void injectUserSession(ProfileFragment instance, UserSession userSession) {
    instance.userSession = userSession;
  }

  public static void injectDeviceManager(ProfileFragment instance, DeviceManager deviceManager) {
    instance.deviceManager = deviceManager;
  }
}
