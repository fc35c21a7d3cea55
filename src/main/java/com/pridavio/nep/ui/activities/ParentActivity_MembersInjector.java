/*
 * Fills a ParentActivity's dependency fields from Dagger Providers. The constructor only stores
 * nine providers. Each call to injectMembers asks every provider for a value at that moment and
 * writes it into the matching field. The navigator goes through BaseActivity_MembersInjector, and
 * the other eight go through this class's static methods, each of which is a single field
 * assignment. Because get() runs on every injection, whether an activity receives a shared
 * instance or a fresh one depends on how each provider is bound, not on this class.
 */
package com.pridavio.nep.ui.activities;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.ApplicationRepository;
import com.pridavio.nep.data.repository.CalendarEventsRepository;
import com.pridavio.nep.data.repository.CalendarRepository;
import com.pridavio.nep.data.repository.DocumentsRepository;
import com.pridavio.nep.data.repository.SystemUsersRepository;
import com.pridavio.nep.managers.DeviceManager;
import com.pridavio.nep.navigation.Navigator;
import com.pridavio.nep.ui.viewmodels.EventDetailsViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds providers rather than values, so nothing is resolved until an activity is injected.
 */
public final class ParentActivity_MembersInjector implements MembersInjector<ParentActivity> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<CalendarRepository> calendarRepositoryProvider;

  private final Provider<CalendarEventsRepository> calendarEventsRepositoryProvider;

  private final Provider<ApplicationRepository> applicationRepositoryProvider;

  private final Provider<DocumentsRepository> documentsRepositoryProvider;

  private final Provider<SystemUsersRepository> systemUsersRepositoryProvider;

  private final Provider<EventDetailsViewModel> eventViewModelsProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  /**
   * The parameter order must match create, which forwards its arguments positionally; swapping two
   * providers of the same type would compile but fill the wrong fields.
   */
  public ParentActivity_MembersInjector(
      Provider<Navigator> navigatorProvider,
      Provider<CalendarRepository> calendarRepositoryProvider,
      Provider<CalendarEventsRepository> calendarEventsRepositoryProvider,
      Provider<ApplicationRepository> applicationRepositoryProvider,
      Provider<DocumentsRepository> documentsRepositoryProvider,
      Provider<SystemUsersRepository> systemUsersRepositoryProvider,
      Provider<EventDetailsViewModel> eventViewModelsProvider,
      Provider<UserSession> userSessionProvider,
      Provider<DeviceManager> deviceManagerProvider) {
    this.navigatorProvider = navigatorProvider;
    this.calendarRepositoryProvider = calendarRepositoryProvider;
    this.calendarEventsRepositoryProvider = calendarEventsRepositoryProvider;
    this.applicationRepositoryProvider = applicationRepositoryProvider;
    this.documentsRepositoryProvider = documentsRepositoryProvider;
    this.systemUsersRepositoryProvider = systemUsersRepositoryProvider;
    this.eventViewModelsProvider = eventViewModelsProvider;
    this.userSessionProvider = userSessionProvider;
    this.deviceManagerProvider = deviceManagerProvider;
  }

  /**
   * Static factory returning the injector as the MembersInjector interface; it does nothing beyond
   * calling the constructor with the same arguments in the same order.
   */
  public static MembersInjector<ParentActivity> create(
      Provider<Navigator> navigatorProvider,
      Provider<CalendarRepository> calendarRepositoryProvider,
      Provider<CalendarEventsRepository> calendarEventsRepositoryProvider,
      Provider<ApplicationRepository> applicationRepositoryProvider,
      Provider<DocumentsRepository> documentsRepositoryProvider,
      Provider<SystemUsersRepository> systemUsersRepositoryProvider,
      Provider<EventDetailsViewModel> eventViewModelsProvider,
      Provider<UserSession> userSessionProvider,
      Provider<DeviceManager> deviceManagerProvider) {
    return new ParentActivity_MembersInjector(navigatorProvider, calendarRepositoryProvider, calendarEventsRepositoryProvider, applicationRepositoryProvider, documentsRepositoryProvider, systemUsersRepositoryProvider, eventViewModelsProvider, userSessionProvider, deviceManagerProvider);
  }

  @Override
  public void injectMembers(ParentActivity instance) {
    // The navigator field is declared on BaseActivity, so its assignment belongs to that class's
    // injector and is reused here.
    BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectCalendarRepository(instance, calendarRepositoryProvider.get());
    injectCalendarEventsRepository(instance, calendarEventsRepositoryProvider.get());
    injectApplicationRepository(instance, applicationRepositoryProvider.get());
    injectDocumentsRepository(instance, documentsRepositoryProvider.get());
    injectSystemUsersRepository(instance, systemUsersRepositoryProvider.get());
    injectEventViewModels(instance, eventViewModelsProvider.get());
    injectUserSession(instance, userSessionProvider.get());
    injectDeviceManager(instance, deviceManagerProvider.get());
  }

  /**
   * Each static injector writes straight into a field of the instance. That requires the field to
   * be visible within this package, and it lets a caller set one dependency directly without any
   * provider.
   */
  public static void injectCalendarRepository(ParentActivity instance,
      CalendarRepository calendarRepository) {
    instance.calendarRepository = calendarRepository;
  }

  public static void injectCalendarEventsRepository(ParentActivity instance,
      CalendarEventsRepository calendarEventsRepository) {
    instance.calendarEventsRepository = calendarEventsRepository;
  }

  public static void injectApplicationRepository(ParentActivity instance,
      ApplicationRepository applicationRepository) {
    instance.applicationRepository = applicationRepository;
  }

  public static void injectDocumentsRepository(ParentActivity instance,
      DocumentsRepository documentsRepository) {
    instance.documentsRepository = documentsRepository;
  }

  public static void injectSystemUsersRepository(ParentActivity instance,
      SystemUsersRepository systemUsersRepository) {
    instance.systemUsersRepository = systemUsersRepository;
  }

  /**
   * The EventDetailsViewModel is injected from a provider like the repositories, not obtained
   * through ViewModelProviders.
   */
  public static void injectEventViewModels(ParentActivity instance,
      EventDetailsViewModel eventViewModels) {
    instance.eventViewModels = eventViewModels;
  }

  public static void injectUserSession(ParentActivity instance, UserSession userSession) {
    instance.userSession = userSession;
  }

  public static void injectDeviceManager(ParentActivity instance, DeviceManager deviceManager) {
    instance.deviceManager = deviceManager;
  }
}
