/*
 * Implements Dagger's MembersInjector for DashboardFragment. It holds one provider per injected
 * field, and injectMembers takes a value from each provider and writes it into the fragment. The
 * navigator is set through BaseFragment's injector. The two repositories, the dashboard view
 * model, the user session and the calendar view model are then each set through a static helper
 * that assigns the field directly. These are the fields DashboardFragment.onCreate passes into its
 * view models right after its inject call.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.data.repository.PostsRepository;
import com.pridavio.nep.navigation.Navigator;
import com.pridavio.nep.ui.viewmodels.CalendarViewModel;
import com.pridavio.nep.ui.viewmodels.DashboardViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DashboardFragment_MembersInjector implements MembersInjector<DashboardFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<NotificationsRepository> notificationsRepositoryProvider;

  private final Provider<PostsRepository> postsRepositoryProvider;

  private final Provider<DashboardViewModel> dashModelProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<CalendarViewModel> calendarViewModelProvider;

  /**
   * The providers are only stored here; nothing is requested from them until injectMembers runs.
   */
  public DashboardFragment_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<NotificationsRepository> notificationsRepositoryProvider,
      Provider<PostsRepository> postsRepositoryProvider,
      Provider<DashboardViewModel> dashModelProvider, Provider<UserSession> userSessionProvider,
      Provider<CalendarViewModel> calendarViewModelProvider) {
    this.navigatorProvider = navigatorProvider;
    this.notificationsRepositoryProvider = notificationsRepositoryProvider;
    this.postsRepositoryProvider = postsRepositoryProvider;
    this.dashModelProvider = dashModelProvider;
    this.userSessionProvider = userSessionProvider;
    this.calendarViewModelProvider = calendarViewModelProvider;
  }

  public static MembersInjector<DashboardFragment> create(Provider<Navigator> navigatorProvider,
      Provider<NotificationsRepository> notificationsRepositoryProvider,
      Provider<PostsRepository> postsRepositoryProvider,
      Provider<DashboardViewModel> dashModelProvider, Provider<UserSession> userSessionProvider,
      Provider<CalendarViewModel> calendarViewModelProvider) {
    return new DashboardFragment_MembersInjector(navigatorProvider, notificationsRepositoryProvider, postsRepositoryProvider, dashModelProvider, userSessionProvider, calendarViewModelProvider);
  }

  /**
   * Calls get() on each provider once per injection; whether repeated calls return the same
   * instance depends on how each provider is bound.
   */
  @Override
  public void injectMembers(DashboardFragment instance) {
    // navigator is declared on BaseFragment, so BaseFragment's injector assigns it, ahead of the
    // subclass fields.
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectNotificationsRepository(instance, notificationsRepositoryProvider.get());
    injectPostsRepository(instance, postsRepositoryProvider.get());
    injectDashModel(instance, dashModelProvider.get());
    injectUserSession(instance, userSessionProvider.get());
    injectCalendarViewModel(instance, calendarViewModelProvider.get());
  }

  /**
   * Each helper assigns one field directly, so the matching DashboardFragment field must be
   * visible within this package. The helpers can also be called on their own to set a single
   * field.
   */
  public static void injectNotificationsRepository(DashboardFragment instance,
      NotificationsRepository notificationsRepository) {
    instance.notificationsRepository = notificationsRepository;
  }

  public static void injectPostsRepository(DashboardFragment instance,
      PostsRepository postsRepository) {
    instance.postsRepository = postsRepository;
  }

  public static void injectDashModel(DashboardFragment instance, DashboardViewModel dashModel) {
    instance.dashModel = dashModel;
  }

  public static void injectUserSession(DashboardFragment instance, UserSession userSession) {
    instance.userSession = userSession;
  }

  public static void injectCalendarViewModel(DashboardFragment instance,
      CalendarViewModel calendarViewModel) {
    instance.calendarViewModel = calendarViewModel;
  }
}
