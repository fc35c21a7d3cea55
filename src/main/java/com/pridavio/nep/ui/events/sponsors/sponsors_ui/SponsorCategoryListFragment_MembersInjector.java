/*
 * Fills the injected fields of a SponsorCategoryListFragment from three providers: the navigator
 * through the base fragment's injector, then the user session and the sponsors service directly.
 * create and the constructor only store the providers. Every injectMembers call asks each provider
 * for a value again.
 */
package com.pridavio.nep.ui.events.sponsors.sponsors_ui;

import com.pridavio.nep.data.remote.services.SponsorsService;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.navigation.Navigator;
import com.pridavio.nep.ui.fragments.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SponsorCategoryListFragment_MembersInjector
    implements MembersInjector<SponsorCategoryListFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<SponsorsService> sponsorsServiceProvider;

  public SponsorCategoryListFragment_MembersInjector(
      Provider<Navigator> navigatorProvider,
      Provider<UserSession> userSessionProvider,
      Provider<SponsorsService> sponsorsServiceProvider) {
    this.navigatorProvider = navigatorProvider;
    this.userSessionProvider = userSessionProvider;
    this.sponsorsServiceProvider = sponsorsServiceProvider;
  }

  public static MembersInjector<SponsorCategoryListFragment> create(
      Provider<Navigator> navigatorProvider,
      Provider<UserSession> userSessionProvider,
      Provider<SponsorsService> sponsorsServiceProvider) {
    return new SponsorCategoryListFragment_MembersInjector(
        navigatorProvider, userSessionProvider, sponsorsServiceProvider);
  }

  @Override
  public void injectMembers(SponsorCategoryListFragment instance) {
    // The base-class navigator is set first, then this class's fields; the two field setters
    // assign directly, so those fields cannot be private.
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectUserSession(instance, userSessionProvider.get());
    injectSponsorsService(instance, sponsorsServiceProvider.get());
  }

  /**
   * Static, so each field can be set on its own without holding any providers.
   */
  public static void injectUserSession(
      SponsorCategoryListFragment instance, UserSession userSession) {
    instance.userSession = userSession;
  }

  public static void injectSponsorsService(
      SponsorCategoryListFragment instance, SponsorsService sponsorsService) {
    instance.sponsorsService = sponsorsService;
  }
}
