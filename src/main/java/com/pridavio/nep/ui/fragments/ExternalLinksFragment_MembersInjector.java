/*
 * Dagger members injector for ExternalLinksFragment. Each injectMembers call takes one instance
 * from each provider and writes it into the fragment: the navigator through BaseFragment's
 * injector, the repository and session directly.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.ApplicationRepository;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExternalLinksFragment_MembersInjector implements MembersInjector<ExternalLinksFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<ApplicationRepository> applicationRepositoryProvider;

  private final Provider<UserSession> userSessionProvider;

  public ExternalLinksFragment_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<ApplicationRepository> applicationRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    this.navigatorProvider = navigatorProvider;
    this.applicationRepositoryProvider = applicationRepositoryProvider;
    this.userSessionProvider = userSessionProvider;
  }

  /**
   * Static factory that only wraps the three providers; none of them is called here.
   */
  public static MembersInjector<ExternalLinksFragment> create(
      Provider<Navigator> navigatorProvider,
      Provider<ApplicationRepository> applicationRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    return new ExternalLinksFragment_MembersInjector(navigatorProvider, applicationRepositoryProvider, userSessionProvider);
  }

  @Override
  public void injectMembers(ExternalLinksFragment instance) {
    // The navigator field belongs to BaseFragment, so that class's injector sets it before this
    // class sets its own two fields.
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectApplicationRepository(instance, applicationRepositoryProvider.get());
    injectUserSession(instance, userSessionProvider.get());
  }

  public static void injectApplicationRepository(ExternalLinksFragment instance,
      ApplicationRepository applicationRepository) {
    // Writes the field directly, so the field must stay non-private and visible in this package.
    instance.applicationRepository = applicationRepository;
  }

  public static void injectUserSession(ExternalLinksFragment instance, UserSession userSession) {
    instance.userSession = userSession;
  }
}
