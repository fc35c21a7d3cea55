/*
 * Injects the shuttle schedule fragment's dependencies. The injector holds three providers, and
 * each injectMembers call takes one value from each and writes them into the fragment. The
 * navigator goes through the base fragment's injector, and the shuttles service and user session
 * go straight into the fragment's fields. The static inject methods can also be called alone to
 * set a single field.
 */
package com.pridavio.nep.ui.events.shuttle.shuttle_ui;

import com.pridavio.nep.data.remote.services.ShuttlesService;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.navigation.Navigator;
import com.pridavio.nep.ui.fragments.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShuttleScheduleFragment_MembersInjector
    implements MembersInjector<ShuttleScheduleFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<ShuttlesService> mShuttlesServiceProvider;

  private final Provider<UserSession> userSessionProvider;

  public ShuttleScheduleFragment_MembersInjector(
      Provider<Navigator> navigatorProvider,
      Provider<ShuttlesService> mShuttlesServiceProvider,
      Provider<UserSession> userSessionProvider) {
    this.navigatorProvider = navigatorProvider;
    this.mShuttlesServiceProvider = mShuttlesServiceProvider;
    this.userSessionProvider = userSessionProvider;
  }

  public static MembersInjector<ShuttleScheduleFragment> create(
      Provider<Navigator> navigatorProvider,
      Provider<ShuttlesService> mShuttlesServiceProvider,
      Provider<UserSession> userSessionProvider) {
    // A plain factory: each call returns a new injector holding the given providers.
    return new ShuttleScheduleFragment_MembersInjector(navigatorProvider, mShuttlesServiceProvider, userSessionProvider);
  }

  @Override
  public void injectMembers(ShuttleScheduleFragment instance) {
    // The inherited member is set first, then the fragment's own fields; each provider's get is
    // called once per injection.
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectMShuttlesService(instance, mShuttlesServiceProvider.get());
    injectUserSession(instance, userSessionProvider.get());
  }

  public static void injectMShuttlesService(ShuttleScheduleFragment instance,
      ShuttlesService mShuttlesService) {
    // Assigns the field directly, so it must not be private and must be reachable from this
    // package.
    instance.mShuttlesService = mShuttlesService;
  }

  public static void injectUserSession(ShuttleScheduleFragment instance, UserSession userSession) {
    instance.userSession = userSession;
  }
}
