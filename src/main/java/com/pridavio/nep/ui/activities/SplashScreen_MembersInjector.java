/*
 * Fills SplashScreen's @Inject fields for Dagger. injectMembers sets the navigator through
 * BaseActivity's injector, then applicationRepository, requestHeaders and userSession. It calls
 * get() on each provider once per injection, so the providers decide whether instances are shared.
 */
package com.pridavio.nep.ui.activities;

import com.pridavio.nep.data.remote.session.RequestHeaders;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.ApplicationRepository;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashScreen_MembersInjector implements MembersInjector<SplashScreen> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<ApplicationRepository> applicationRepositoryProvider;

  private final Provider<RequestHeaders> requestHeadersProvider;

  private final Provider<UserSession> userSessionProvider;

  public SplashScreen_MembersInjector(
      Provider<Navigator> navigatorProvider,
      Provider<ApplicationRepository> applicationRepositoryProvider,
      Provider<RequestHeaders> requestHeadersProvider,
      Provider<UserSession> userSessionProvider) {
    // Providers are stored unresolved; nothing is requested until injectMembers runs.
    this.navigatorProvider = navigatorProvider;
    this.applicationRepositoryProvider = applicationRepositoryProvider;
    this.requestHeadersProvider = requestHeadersProvider;
    this.userSessionProvider = userSessionProvider;
  }

  /**
   * Equivalent to calling the constructor with the same four providers.
   */
  public static MembersInjector<SplashScreen> create(
      Provider<Navigator> navigatorProvider,
      Provider<ApplicationRepository> applicationRepositoryProvider,
      Provider<RequestHeaders> requestHeadersProvider,
      Provider<UserSession> userSessionProvider) {
    return new SplashScreen_MembersInjector(navigatorProvider, applicationRepositoryProvider, requestHeadersProvider, userSessionProvider);
  }

  @Override
  public void injectMembers(SplashScreen instance) {
    // navigator is declared on BaseActivity, so that class's injector sets it before this class
    // sets the subclass fields.
    BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectApplicationRepository(instance, applicationRepositoryProvider.get());
    injectRequestHeaders(instance, requestHeadersProvider.get());
    injectUserSession(instance, userSessionProvider.get());
  }

  /**
   * The static setters write the fields directly, so those SplashScreen fields must not be private
   * and must stay in this package. Each setter can also be called alone to replace one dependency.
   */
  public static void injectApplicationRepository(SplashScreen instance,
      ApplicationRepository applicationRepository) {
    instance.applicationRepository = applicationRepository;
  }

  public static void injectRequestHeaders(SplashScreen instance, RequestHeaders requestHeaders) {
    instance.requestHeaders = requestHeaders;
  }

  public static void injectUserSession(SplashScreen instance, UserSession userSession) {
    instance.userSession = userSession;
  }
}
