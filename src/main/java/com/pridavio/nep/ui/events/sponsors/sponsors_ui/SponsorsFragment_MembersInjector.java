/*
 * Fills a SponsorsFragment's injected fields from three providers through Dagger's MembersInjector
 * interface. injectMembers asks each provider for a value on every call, hands the navigator to
 * the BaseFragment injector and writes the user session and sponsors service straight into the
 * fragment's fields. The static inject methods let a single field be set without holding any
 * provider.
 */
package com.pridavio.nep.ui.events.sponsors.sponsors_ui;

import com.pridavio.nep.data.remote.services.SponsorsService;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.navigation.Navigator;
import com.pridavio.nep.ui.fragments.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SponsorsFragment_MembersInjector implements MembersInjector<SponsorsFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<SponsorsService> mSponsorsServiceProvider;

  public SponsorsFragment_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<UserSession> userSessionProvider,
      Provider<SponsorsService> mSponsorsServiceProvider) {
    this.navigatorProvider = navigatorProvider;
    this.userSessionProvider = userSessionProvider;
    this.mSponsorsServiceProvider = mSponsorsServiceProvider;
  }

  /**
   * Only wraps the constructor; each provider is kept and asked again on every injectMembers call.
   */
  public static MembersInjector<SponsorsFragment> create(Provider<Navigator> navigatorProvider,
      Provider<UserSession> userSessionProvider,
      Provider<SponsorsService> mSponsorsServiceProvider) {
    return new SponsorsFragment_MembersInjector(navigatorProvider, userSessionProvider, mSponsorsServiceProvider);
  }

  @Override
  public void injectMembers(SponsorsFragment instance) {
    // The base-class field is filled first, then the two fields declared on SponsorsFragment
    // itself.
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectUserSession(instance, userSessionProvider.get());
    injectMSponsorsService(instance, mSponsorsServiceProvider.get());
  }

  public static void injectUserSession(SponsorsFragment instance, UserSession userSession) {
    instance.userSession = userSession;
  }

  public static void injectMSponsorsService(SponsorsFragment instance,
      SponsorsService mSponsorsService) {
    instance.mSponsorsService = mSponsorsService;
  }
}
