/*
 * Fills the injected fields of CentralisedLoginActivity from one javax Provider per dependency, as
 * Dagger's MembersInjector contract requires. The constructor or create stores the six providers.
 * Each injectMembers call then asks every provider for a value and assigns it to the activity. The
 * navigator field is set through BaseActivity_MembersInjector, and the other five go through this
 * class's static inject methods. Whether two activities share an instance depends on how each
 * Provider is scoped, not on this class.
 */
package com.pridavio.nep.ui.activities;

import com.pridavio.nep.data.remote.session.RequestHeaders;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.AccountRepository;
import com.pridavio.nep.data.repository.ApplicationRepository;
import com.pridavio.nep.managers.DeviceManager;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CentralisedLoginActivity_MembersInjector implements MembersInjector<CentralisedLoginActivity> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<RequestHeaders> requestHeadersProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<ApplicationRepository> applicationRepositoryProvider;

  public CentralisedLoginActivity_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<DeviceManager> deviceManagerProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<RequestHeaders> requestHeadersProvider, Provider<UserSession> userSessionProvider,
      Provider<ApplicationRepository> applicationRepositoryProvider) {
    this.navigatorProvider = navigatorProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.requestHeadersProvider = requestHeadersProvider;
    this.userSessionProvider = userSessionProvider;
    this.applicationRepositoryProvider = applicationRepositoryProvider;
  }

  /**
   * This is the same as calling the constructor. The arguments must come in the same order,
   * because the two provider types are matched by position.
   */
  public static MembersInjector<CentralisedLoginActivity> create(
      Provider<Navigator> navigatorProvider, Provider<DeviceManager> deviceManagerProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<RequestHeaders> requestHeadersProvider, Provider<UserSession> userSessionProvider,
      Provider<ApplicationRepository> applicationRepositoryProvider) {
    return new CentralisedLoginActivity_MembersInjector(navigatorProvider, deviceManagerProvider, accountRepositoryProvider, requestHeadersProvider, userSessionProvider, applicationRepositoryProvider);
  }

  /**
   * Calls get() on each provider exactly once per injection. The navigator is assigned first, then
   * the five fields declared on the login activity.
   */
  @Override
  public void injectMembers(CentralisedLoginActivity instance) {
    // The navigator field lives on the base activity, so that class's injector assigns it.
    BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectDeviceManager(instance, deviceManagerProvider.get());
    injectAccountRepository(instance, accountRepositoryProvider.get());
    injectRequestHeaders(instance, requestHeadersProvider.get());
    injectUserSession(instance, userSessionProvider.get());
    injectApplicationRepository(instance, applicationRepositoryProvider.get());
  }

  /**
   * These static setters write the fields directly, so the activity fields must stay non-private
   * and visible from this package. Each one can also be called on its own to replace a single
   * dependency.
   */
  public static void injectDeviceManager(CentralisedLoginActivity instance,
      DeviceManager deviceManager) {
    instance.deviceManager = deviceManager;
  }

  public static void injectAccountRepository(CentralisedLoginActivity instance,
      AccountRepository accountRepository) {
    instance.accountRepository = accountRepository;
  }

  public static void injectRequestHeaders(CentralisedLoginActivity instance,
      RequestHeaders requestHeaders) {
    instance.requestHeaders = requestHeaders;
  }

  public static void injectUserSession(CentralisedLoginActivity instance,
      UserSession userSession) {
    instance.userSession = userSession;
  }

  public static void injectApplicationRepository(CentralisedLoginActivity instance,
      ApplicationRepository applicationRepository) {
    instance.applicationRepository = applicationRepository;
  }
}
