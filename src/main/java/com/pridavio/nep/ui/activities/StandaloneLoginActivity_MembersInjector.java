/*
 * Fills StandaloneLoginActivity's @Inject fields for Dagger from five providers. The navigator is
 * set through BaseActivity's injector, then deviceManager, accountRepository, requestHeaders and
 * userSession in that order. The constructor and create only store the providers. Every
 * injectMembers call asks each provider for a value, so how the providers are scoped decides
 * whether instances are reused. The static inject methods can also be called on their own to set a
 * single field.
 */
package com.pridavio.nep.ui.activities;

import com.pridavio.nep.data.remote.session.RequestHeaders;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.AccountRepository;
import com.pridavio.nep.managers.DeviceManager;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StandaloneLoginActivity_MembersInjector
    implements MembersInjector<StandaloneLoginActivity> {
  /**
   * Held unresolved until injectMembers asks for a value.
   */
  private final Provider<Navigator> navigatorProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<RequestHeaders> requestHeadersProvider;

  private final Provider<UserSession> userSessionProvider;

  public StandaloneLoginActivity_MembersInjector(
      Provider<Navigator> navigatorProvider,
      Provider<DeviceManager> deviceManagerProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<RequestHeaders> requestHeadersProvider,
      Provider<UserSession> userSessionProvider) {
    this.navigatorProvider = navigatorProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.requestHeadersProvider = requestHeadersProvider;
    this.userSessionProvider = userSessionProvider;
  }

  public static MembersInjector<StandaloneLoginActivity> create(
      Provider<Navigator> navigatorProvider,
      Provider<DeviceManager> deviceManagerProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<RequestHeaders> requestHeadersProvider,
      Provider<UserSession> userSessionProvider) {
    // Equivalent to calling the constructor with the same five providers.
    return new StandaloneLoginActivity_MembersInjector(navigatorProvider, deviceManagerProvider, accountRepositoryProvider, requestHeadersProvider, userSessionProvider);
  }

  @Override
  public void injectMembers(StandaloneLoginActivity instance) {
    // The navigator field is declared on BaseActivity, so it is set through that class's injector.
    BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectDeviceManager(instance, deviceManagerProvider.get());
    injectAccountRepository(instance, accountRepositoryProvider.get());
    injectRequestHeaders(instance, requestHeadersProvider.get());
    injectUserSession(instance, userSessionProvider.get());
  }

  /**
   * Assigns the field directly, so the activity's field must stay non-private and in this package.
   */
  public static void injectDeviceManager(StandaloneLoginActivity instance,
      DeviceManager deviceManager) {
    instance.deviceManager = deviceManager;
  }

  public static void injectAccountRepository(StandaloneLoginActivity instance,
      AccountRepository accountRepository) {
    instance.accountRepository = accountRepository;
  }

  public static void injectRequestHeaders(StandaloneLoginActivity instance,
      RequestHeaders requestHeaders) {
    instance.requestHeaders = requestHeaders;
  }

  /**
   * No null check: whatever the provider returned is stored as is.
   */
  public static void injectUserSession(StandaloneLoginActivity instance, UserSession userSession) {
    instance.userSession = userSession;
  }
}
