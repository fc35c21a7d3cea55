/*
 * Builds and holds the app-wide object graph, then hands its objects to the application, the push
 * service and, through a per-activity subcomponent, to each activity and fragment. The initialize
 * method wires one provider per dependency. Most providers are wrapped in DoubleCheck, so the
 * first get() builds the object and every later get() returns that same object for the life of
 * this component. Data flows from the modules (context, Realm setup, network stack) through
 * Retrofit service interfaces into repositories that also take a local Realm-backed store, and
 * from there into screens and view models. Callers must create the component through Builder with
 * an ApplicationModule before any inject call. The subcomponent reads this component's providers
 * directly, so it shares their instances instead of keeping its own.
 */
package com.pridavio.nep.internal.di.components;

import android.content.Context;

import com.pridavio.nep.NEPApplication;
import com.pridavio.nep.NEPApplication_MembersInjector;
import com.pridavio.nep.firebase.NepFirebaseMessagingService;
import com.pridavio.nep.firebase.NepFirebaseMessagingService_MembersInjector;
import com.pridavio.nep.data.remote.services.AccountService;
import com.pridavio.nep.data.remote.services.ApplicationUserGroupsService;
import com.pridavio.nep.data.remote.services.ApplicationsService;
import com.pridavio.nep.data.remote.services.CalendarEventsService;
import com.pridavio.nep.data.remote.services.CalendarsService;
import com.pridavio.nep.data.remote.services.DocumentCategoriesService;
import com.pridavio.nep.data.remote.services.DocumentsService;
import com.pridavio.nep.data.remote.services.DownloadService;
import com.pridavio.nep.data.remote.services.GoogleService;
import com.pridavio.nep.data.remote.services.NotesService;
import com.pridavio.nep.data.remote.services.NotificationsService;
import com.pridavio.nep.data.remote.services.PostsService;
import com.pridavio.nep.data.remote.services.ShuttlesService;
import com.pridavio.nep.data.remote.services.SponsorsService;
import com.pridavio.nep.data.remote.services.SystemUsersService;
import com.pridavio.nep.data.remote.session.RequestHeaders;
import com.pridavio.nep.data.remote.session.RequestInterceptor;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.AccountRepository;
import com.pridavio.nep.data.repository.AccountRepository_Factory;
import com.pridavio.nep.data.repository.ApplicationRepository;
import com.pridavio.nep.data.repository.ApplicationRepository_Factory;
import com.pridavio.nep.data.repository.ApplicationUserRepository;
import com.pridavio.nep.data.repository.ApplicationUserRepository_Factory;
import com.pridavio.nep.data.repository.CalendarEventsRepository;
import com.pridavio.nep.data.repository.CalendarEventsRepository_Factory;
import com.pridavio.nep.data.repository.CalendarRepository;
import com.pridavio.nep.data.repository.CalendarRepository_Factory;
import com.pridavio.nep.data.repository.DocumentCategoriesRepository;
import com.pridavio.nep.data.repository.DocumentCategoriesRepository_Factory;
import com.pridavio.nep.data.repository.DocumentsRepository;
import com.pridavio.nep.data.repository.DocumentsRepository_Factory;
import com.pridavio.nep.data.repository.DownloadRepository;
import com.pridavio.nep.data.repository.DownloadRepository_Factory;
import com.pridavio.nep.data.repository.GoogleApiRepository;
import com.pridavio.nep.data.repository.GoogleApiRepository_Factory;
import com.pridavio.nep.data.repository.NotesRepository;
import com.pridavio.nep.data.repository.NotesRepository_Factory;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.data.repository.NotificationsRepository_Factory;
import com.pridavio.nep.data.repository.PostsRepository;
import com.pridavio.nep.data.repository.PostsRepository_Factory;
import com.pridavio.nep.data.repository.SystemUsersRepository;
import com.pridavio.nep.data.repository.SystemUsersRepository_Factory;
import com.pridavio.nep.internal.di.modules.ActivityModule;
import com.pridavio.nep.internal.di.modules.ApplicationModule;
import com.pridavio.nep.internal.di.modules.ApplicationModule_ProvidesContextFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule;
import com.pridavio.nep.internal.di.modules.NetworkModule_GetOkHttpClientFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvideAccountServiceFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvideApplicationUserGroupsServiceFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvideApplicationsServiceFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvideBasicRetrofitFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvideCalendarEventsServiceFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvideCalendarsServiceFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvideDocumentCategoriesServiceFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvideDocumentsServiceFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvideDownloadServiceFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvideGoogleServiceFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvideNotesServiceFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvideNotificationsServiceFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvidePostsServiceFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvideRequestHeadersFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvideShuttlesServiceFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvideSponsorsServiceFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvideSystemUsersServiceFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvidesGsonConverterFactoryFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvidesMapsGoogleAPIRetrofitFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvidesRequestInterceptorFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvidesRetrofitFactory;
import com.pridavio.nep.internal.di.modules.NetworkModule_ProvidesRxJava2CallAdapterFactoryFactory;
import com.pridavio.nep.internal.di.modules.PersistenceModule;
import com.pridavio.nep.internal.di.modules.PersistenceModule_ProvidesLocalRealmDBFactory;
import com.pridavio.nep.internal.di.modules.PersistenceModule_ProvidesRealmConfigurationFactory;
import com.pridavio.nep.internal.di.modules.PersistenceModule_ProvidesRealmFactory;
import com.pridavio.nep.internal.di.modules.UserModule;
import com.pridavio.nep.internal.di.modules.UserModule_ProvideUserSessionFactory;
import com.pridavio.nep.managers.DeviceManager;
import com.pridavio.nep.managers.DeviceManager_Factory;
import com.pridavio.nep.navigation.Navigator;
import com.pridavio.nep.navigation.Navigator_Factory;
import com.pridavio.nep.ui.activities.BaseActivity;
import com.pridavio.nep.ui.activities.BaseActivity_MembersInjector;
import com.pridavio.nep.ui.activities.CentralisedLoginActivity;
import com.pridavio.nep.ui.activities.CentralisedLoginActivity_MembersInjector;
import com.pridavio.nep.ui.activities.ChangePasswordActivity;
import com.pridavio.nep.ui.activities.ChangePasswordActivity_MembersInjector;
import com.pridavio.nep.ui.activities.ForgotPasswordActivity;
import com.pridavio.nep.ui.activities.ForgotPasswordActivity_MembersInjector;
import com.pridavio.nep.ui.activities.ParentActivity;
import com.pridavio.nep.ui.activities.ParentActivity_MembersInjector;
import com.pridavio.nep.ui.activities.RegisterActivity;
import com.pridavio.nep.ui.activities.RegisterActivity_MembersInjector;
import com.pridavio.nep.ui.activities.RemainderDetailActivity;
import com.pridavio.nep.ui.activities.RemainderDetailActivity_MembersInjector;
import com.pridavio.nep.ui.activities.SplashScreen;
import com.pridavio.nep.ui.activities.SplashScreen_MembersInjector;
import com.pridavio.nep.ui.activities.StandaloneLoginActivity;
import com.pridavio.nep.ui.activities.StandaloneLoginActivity_MembersInjector;
import com.pridavio.nep.ui.events.shuttle.shuttle_ui.ShuttleScheduleFragment;
import com.pridavio.nep.ui.events.shuttle.shuttle_ui.ShuttleScheduleFragment_MembersInjector;
import com.pridavio.nep.ui.events.sponsors.sponsors_ui.SponsorCategoryListFragment;
import com.pridavio.nep.ui.events.sponsors.sponsors_ui.SponsorCategoryListFragment_MembersInjector;
import com.pridavio.nep.ui.events.sponsors.sponsors_ui.SponsorsFragment;
import com.pridavio.nep.ui.events.sponsors.sponsors_ui.SponsorsFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.BaseFragment;
import com.pridavio.nep.ui.fragments.BaseFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.CalendarFragment;
import com.pridavio.nep.ui.fragments.CalendarFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.ContactFragment;
import com.pridavio.nep.ui.fragments.ContactFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.DashboardFragment;
import com.pridavio.nep.ui.fragments.DashboardFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.DocumentsFragment;
import com.pridavio.nep.ui.fragments.DocumentsFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.EventDetailsFragment;
import com.pridavio.nep.ui.fragments.EventDetailsFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.EventListFragment;
import com.pridavio.nep.ui.fragments.EventListFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.EventNewDataPickerFragment;
import com.pridavio.nep.ui.fragments.EventNewDataPickerFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.EventsFragment;
import com.pridavio.nep.ui.fragments.EventsFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.ExternalLinksFragment;
import com.pridavio.nep.ui.fragments.ExternalLinksFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.MemberNewsFragment;
import com.pridavio.nep.ui.fragments.MemberNewsFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.MembersDirectoryFragment;
import com.pridavio.nep.ui.fragments.MembersDirectoryFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.NewEventFragment;
import com.pridavio.nep.ui.fragments.NewEventFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.NewNotificationFragment;
import com.pridavio.nep.ui.fragments.NewNotificationFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.NotificationDetailsFragment;
import com.pridavio.nep.ui.fragments.NotificationDetailsFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.NotificationsFragment;
import com.pridavio.nep.ui.fragments.NotificationsFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.PdfViewerFragment;
import com.pridavio.nep.ui.fragments.PdfViewerFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.ProfileFragment;
import com.pridavio.nep.ui.fragments.ProfileFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.RemindersFragment;
import com.pridavio.nep.ui.fragments.RemindersFragment_MembersInjector;
import com.pridavio.nep.ui.fragments.SettingsFragment;
import com.pridavio.nep.ui.fragments.SettingsFragment_MembersInjector;
import com.pridavio.nep.ui.viewmodels.CalendarViewModel;
import com.pridavio.nep.ui.viewmodels.DashboardViewModel;
import com.pridavio.nep.ui.viewmodels.EventDetailsViewModel;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.realm.RealmConfiguration;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Cached through DoubleCheck, so the application, DeviceManager and every screen that takes a
   * session all receive one and the same UserSession object, and state stored in it is seen by all
   * of them.
   */
  private Provider<UserSession> provideUserSessionProvider;

  /**
   * Cached application Context from ApplicationModule. It feeds two consumers: the Realm
   * configuration and the OkHttp client.
   */
  private Provider<Context> providesContextProvider;

  /**
   * Cached, so the Realm configuration is computed from the context once, however many Realm
   * instances are later requested through it.
   */
  private Provider<RealmConfiguration> providesRealmConfigurationProvider;

  /**
   * Held as its concrete factory type and, unlike most fields, not wrapped in DoubleCheck. Nothing
   * here caches its result, so each get() yields whatever the module method returns on that call.
   */
  private PersistenceModule_ProvidesRealmFactory providesRealmProvider;

  /**
   * Also uncached, and built over the uncached Realm provider above. Every repository provider
   * below takes this provider as its local store.
   */
  private PersistenceModule_ProvidesLocalRealmDBFactory providesLocalRealmDBProvider;

  /**
   * One cached RequestHeaders object. The same instance goes to the request interceptor, the
   * application, both login activities and the splash screen, so values any of them place on it
   * are on the object the interceptor was built with.
   */
  private Provider<RequestHeaders> provideRequestHeadersProvider;

  private Provider<RequestInterceptor> providesRequestInterceptorProvider;

  /**
   * Cached OkHttp client built from the context and the request interceptor. Its only consumer is
   * providesRetrofitProvider.
   */
  private Provider<OkHttpClient> getOkHttpClientProvider;

  private Provider<RxJava2CallAdapterFactory> providesRxJava2CallAdapterFactoryProvider;

  private Provider<GsonConverterFactory> providesGsonConverterFactoryProvider;

  /**
   * Main Retrofit instance, the only one built with the OkHttp client. Twelve services are created
   * from it: applications, calendars, calendar events, documents, system users, notes,
   * notifications, posts, document categories, user groups, sponsors and shuttles.
   */
  private Provider<Retrofit> providesRetrofitProvider;

  private Provider<ApplicationsService> provideApplicationsServiceProvider;

  private Provider<ApplicationRepository> applicationRepositoryProvider;

  /**
   * One shared DeviceManager. The application, the push service, ParentActivity, both login
   * activities and ProfileFragment all receive this instance.
   */
  private Provider<DeviceManager> deviceManagerProvider;

  /**
   * One Navigator with no inputs. Every activity and every fragment receives it, except
   * EventNewDataPickerFragment.
   */
  private Provider<Navigator> navigatorProvider;

  private Provider<CalendarsService> provideCalendarsServiceProvider;

  private Provider<CalendarRepository> calendarRepositoryProvider;

  private Provider<CalendarEventsService> provideCalendarEventsServiceProvider;

  private Provider<CalendarEventsRepository> calendarEventsRepositoryProvider;

  private Provider<DocumentsService> provideDocumentsServiceProvider;

  private Provider<DocumentsRepository> documentsRepositoryProvider;

  private Provider<SystemUsersService> provideSystemUsersServiceProvider;

  private Provider<SystemUsersRepository> systemUsersRepositoryProvider;

  /**
   * Second Retrofit instance, built from the call adapter and Gson converter only. It receives
   * neither the OkHttp client nor the request interceptor, and only AccountService and
   * DownloadService are created from it.
   */
  private Provider<Retrofit> provideBasicRetrofitProvider;

  private Provider<AccountService> provideAccountServiceProvider;

  /**
   * Account repository. The login, register, change-password and forgot-password activities all
   * share it.
   */
  private Provider<AccountRepository> accountRepositoryProvider;

  private Provider<NotesService> provideNotesServiceProvider;

  private Provider<NotesRepository> notesRepositoryProvider;

  private Provider<NotificationsService> provideNotificationsServiceProvider;

  private Provider<NotificationsRepository> notificationsRepositoryProvider;

  private Provider<PostsService> providePostsServiceProvider;

  private Provider<PostsRepository> postsRepositoryProvider;

  private Provider<DocumentCategoriesService> provideDocumentCategoriesServiceProvider;

  private Provider<DocumentCategoriesRepository> documentCategoriesRepositoryProvider;

  private Provider<DownloadService> provideDownloadServiceProvider;

  private Provider<DownloadRepository> downloadRepositoryProvider;

  private Provider<ApplicationUserGroupsService> provideApplicationUserGroupsServiceProvider;

  private Provider<ApplicationUserRepository> applicationUserRepositoryProvider;

  /**
   * Third Retrofit instance, with the same two inputs as the basic one. GoogleService is the only
   * service created from it.
   */
  private Provider<Retrofit> providesMapsGoogleAPIRetrofitProvider;

  private Provider<GoogleService> provideGoogleServiceProvider;

  private Provider<GoogleApiRepository> googleApiRepositoryProvider;

  /**
   * Sponsors and shuttles services have no repository around them and no local store. They are
   * injected straight into the sponsor and shuttle fragments.
   */
  private Provider<SponsorsService> provideSponsorsServiceProvider;

  private Provider<ShuttlesService> provideShuttlesServiceProvider;

  /**
   * Reached only from Builder.build, which has already filled in every module, so initialize never
   * sees a null module field.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Each call returns a new, empty Builder. Components built from separate builders share no
   * instances.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order of these assignments is a rule, not a style. Each create call captures the provider
   * fields it is passed at that moment, so a field must be assigned before any line that passes
   * it, or a null gets captured and only fails on the first get(). Nothing but providers is
   * created here. Objects are built lazily on first get(). For example, the first DeviceManager
   * request builds UserSession, then the context, then the Realm config, Realm and local store,
   * then headers, interceptor, OkHttp client, Retrofit, ApplicationsService and
   * ApplicationRepository, in that dependency order.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Takes builder.userModule, which build() has already defaulted to a new UserModule when none
    // was given.
    this.provideUserSessionProvider =
        DoubleCheck.provider(UserModule_ProvideUserSessionFactory.create(builder.userModule));
    // The context comes only from the caller-supplied ApplicationModule. That is why build()
    // refuses to run without one.
    this.providesContextProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidesContextFactory.create(builder.applicationModule));
    // Depends on providesContextProvider, so it must follow the context assignment above.
    this.providesRealmConfigurationProvider =
        DoubleCheck.provider(
            PersistenceModule_ProvidesRealmConfigurationFactory.create(
                builder.persistenceModule, providesContextProvider));
    // Realm comes from the cached configuration, but the Realm provider itself stays uncached, so
    // separate requests for it are not merged into one instance.
    this.providesRealmProvider =
        PersistenceModule_ProvidesRealmFactory.create(
            builder.persistenceModule, providesRealmConfigurationProvider);
    // Wraps the uncached Realm provider. Every repository built below receives this same provider
    // object, though not a cached result from it.
    this.providesLocalRealmDBProvider =
        PersistenceModule_ProvidesLocalRealmDBFactory.create(
            builder.persistenceModule, providesRealmProvider);
    // Headers must exist before the interceptor, which captures this provider on the next
    // assignment.
    this.provideRequestHeadersProvider =
        DoubleCheck.provider(NetworkModule_ProvideRequestHeadersFactory.create(builder.networkModule));
    // The interceptor is built over the cached headers provider, so it works with the same
    // RequestHeaders instance the screens receive.
    this.providesRequestInterceptorProvider =
        DoubleCheck.provider(
            NetworkModule_ProvidesRequestInterceptorFactory.create(
                builder.networkModule, provideRequestHeadersProvider));
    // Needs both the context and the interceptor providers, which is why it comes after both.
    this.getOkHttpClientProvider =
        DoubleCheck.provider(
            NetworkModule_GetOkHttpClientFactory.create(
                builder.networkModule, providesContextProvider, providesRequestInterceptorProvider));
    // Call adapter and converter are each cached once. All three Retrofit instances below reuse
    // them.
    this.providesRxJava2CallAdapterFactoryProvider =
        DoubleCheck.provider(
            NetworkModule_ProvidesRxJava2CallAdapterFactoryFactory.create(builder.networkModule));
    this.providesGsonConverterFactoryProvider =
        DoubleCheck.provider(
            NetworkModule_ProvidesGsonConverterFactoryFactory.create(builder.networkModule));
    // Combines the client, adapter and converter. It must precede every service that passes
    // providesRetrofitProvider.
    this.providesRetrofitProvider =
        DoubleCheck.provider(
            NetworkModule_ProvidesRetrofitFactory.create(
                builder.networkModule,
                getOkHttpClientProvider,
                providesRxJava2CallAdapterFactoryProvider,
                providesGsonConverterFactoryProvider));
    // Each service provider is cached, so one Retrofit-backed service object is shared by its
    // repository and any screen.
    this.provideApplicationsServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideApplicationsServiceFactory.create(
                builder.networkModule, providesRetrofitProvider));
    // Every repository here pairs the local store provider with one service provider. The same
    // pattern repeats for each repository below.
    this.applicationRepositoryProvider =
        DoubleCheck.provider(
            ApplicationRepository_Factory.create(
                providesLocalRealmDBProvider, provideApplicationsServiceProvider));
    // Depends on applicationRepositoryProvider, so this line must stay after that assignment.
    this.deviceManagerProvider =
        DoubleCheck.provider(
            DeviceManager_Factory.create(
                provideUserSessionProvider, applicationRepositoryProvider));
    // Navigator_Factory.create takes no module and no provider, so this line could sit anywhere in
    // the method.
    this.navigatorProvider = DoubleCheck.provider(Navigator_Factory.create());
    this.provideCalendarsServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideCalendarsServiceFactory.create(
                builder.networkModule, providesRetrofitProvider));
    // Calendar repository, shared by ParentActivity.
    this.calendarRepositoryProvider =
        DoubleCheck.provider(
            CalendarRepository_Factory.create(
                providesLocalRealmDBProvider, provideCalendarsServiceProvider));
    this.provideCalendarEventsServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideCalendarEventsServiceFactory.create(
                builder.networkModule, providesRetrofitProvider));
    // One shared calendar events repository. All three view models, ParentActivity and
    // NewEventFragment use it.
    this.calendarEventsRepositoryProvider =
        DoubleCheck.provider(
            CalendarEventsRepository_Factory.create(
                providesLocalRealmDBProvider, provideCalendarEventsServiceProvider));
    this.provideDocumentsServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideDocumentsServiceFactory.create(
                builder.networkModule, providesRetrofitProvider));
    // Documents repository, shared by ParentActivity, ProfileFragment, NewEventFragment and
    // DocumentsFragment.
    this.documentsRepositoryProvider =
        DoubleCheck.provider(
            DocumentsRepository_Factory.create(
                providesLocalRealmDBProvider, provideDocumentsServiceProvider));
    this.provideSystemUsersServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideSystemUsersServiceFactory.create(
                builder.networkModule, providesRetrofitProvider));
    // System users repository, shared by ParentActivity and the settings, profile and members
    // directory fragments.
    this.systemUsersRepositoryProvider =
        DoubleCheck.provider(
            SystemUsersRepository_Factory.create(
                providesLocalRealmDBProvider, provideSystemUsersServiceProvider));
    // Built before the account and download services, which are its only consumers.
    this.provideBasicRetrofitProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideBasicRetrofitFactory.create(
                builder.networkModule,
                providesRxJava2CallAdapterFactoryProvider,
                providesGsonConverterFactoryProvider));
    // Unlike most services, the account service is created from the basic Retrofit instance rather
    // than the one that carries the OkHttp client.
    this.provideAccountServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideAccountServiceFactory.create(
                builder.networkModule, provideBasicRetrofitProvider));
    this.accountRepositoryProvider =
        DoubleCheck.provider(
            AccountRepository_Factory.create(
                providesLocalRealmDBProvider, provideAccountServiceProvider));
    this.provideNotesServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideNotesServiceFactory.create(
                builder.networkModule, providesRetrofitProvider));
    // Notes repository, shared by RemainderDetailActivity and RemindersFragment.
    this.notesRepositoryProvider =
        DoubleCheck.provider(
            NotesRepository_Factory.create(
                providesLocalRealmDBProvider, provideNotesServiceProvider));
    this.provideNotificationsServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideNotificationsServiceFactory.create(
                builder.networkModule, providesRetrofitProvider));
    // Notifications repository, shared by the dashboard, settings, contact, notifications,
    // notification details and new notification fragments.
    this.notificationsRepositoryProvider =
        DoubleCheck.provider(
            NotificationsRepository_Factory.create(
                providesLocalRealmDBProvider, provideNotificationsServiceProvider));
    this.providePostsServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvidePostsServiceFactory.create(
                builder.networkModule, providesRetrofitProvider));
    // Posts repository, shared by the dashboard and member news fragments.
    this.postsRepositoryProvider =
        DoubleCheck.provider(
            PostsRepository_Factory.create(
                providesLocalRealmDBProvider, providePostsServiceProvider));
    this.provideDocumentCategoriesServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideDocumentCategoriesServiceFactory.create(
                builder.networkModule, providesRetrofitProvider));
    this.documentCategoriesRepositoryProvider =
        DoubleCheck.provider(
            DocumentCategoriesRepository_Factory.create(
                providesLocalRealmDBProvider, provideDocumentCategoriesServiceProvider));
    // Also created from the basic Retrofit instance, like the account service.
    this.provideDownloadServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideDownloadServiceFactory.create(
                builder.networkModule, provideBasicRetrofitProvider));
    // Download repository, shared by DocumentsFragment and PdfViewerFragment.
    this.downloadRepositoryProvider =
        DoubleCheck.provider(
            DownloadRepository_Factory.create(
                providesLocalRealmDBProvider, provideDownloadServiceProvider));
    this.provideApplicationUserGroupsServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideApplicationUserGroupsServiceFactory.create(
                builder.networkModule, providesRetrofitProvider));
    // ApplicationUserRepository is paired with the user groups service, not the system users
    // service.
    this.applicationUserRepositoryProvider =
        DoubleCheck.provider(
            ApplicationUserRepository_Factory.create(
                providesLocalRealmDBProvider, provideApplicationUserGroupsServiceProvider));
    // Must be assigned before provideGoogleServiceProvider, which captures it on the next
    // assignment.
    this.providesMapsGoogleAPIRetrofitProvider =
        DoubleCheck.provider(
            NetworkModule_ProvidesMapsGoogleAPIRetrofitFactory.create(
                builder.networkModule,
                providesRxJava2CallAdapterFactoryProvider,
                providesGsonConverterFactoryProvider));
    this.provideGoogleServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideGoogleServiceFactory.create(
                builder.networkModule, providesMapsGoogleAPIRetrofitProvider));
    // Google API repository; its only consumer is EventNewDataPickerFragment.
    this.googleApiRepositoryProvider =
        DoubleCheck.provider(
            GoogleApiRepository_Factory.create(
                providesLocalRealmDBProvider, provideGoogleServiceProvider));
    // No repository is built over the sponsors service; the fragments call it directly.
    this.provideSponsorsServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideSponsorsServiceFactory.create(
                builder.networkModule, providesRetrofitProvider));
    // The shuttles service likewise goes straight into ShuttleScheduleFragment.
    this.provideShuttlesServiceProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideShuttlesServiceFactory.create(
                builder.networkModule, providesRetrofitProvider));
  }

  /**
   * Delegates to injectNEPApplication. If this is the first inject call, the get() calls there are
   * what first build the shared objects.
   */
  @Override
  public void inject(NEPApplication nepApplication) {
    injectNEPApplication(nepApplication);
  }

  /**
   * The push service gets the app-wide DeviceManager, so a new token is registered at once.
   */
  @Override
  public void inject(NepFirebaseMessagingService nepFirebaseMessagingService) {
    // If the application was injected first, this get() returns the DeviceManager already built
    // then rather than a new one.
    NepFirebaseMessagingService_MembersInjector.injectDeviceManager(
        nepFirebaseMessagingService, deviceManagerProvider.get());
  }

  /**
   * Each call returns a new subcomponent over the given module. No subcomponent is cached, and
   * nothing is lost by that, because every shared object lives in the outer component.
   */
  @Override
  public ActivityComponent plusActivityModule(ActivityModule activityModule) {
    return new ActivityComponentImpl(activityModule);
  }

  /**
   * Sets three shared objects on the application. Injecting the same application again sets the
   * same instances again, because each provider here is cached. The instance is returned only so
   * callers can chain.
   */
  private NEPApplication injectNEPApplication(NEPApplication instance) {
    NEPApplication_MembersInjector.injectDeviceManager(instance, deviceManagerProvider.get());
    NEPApplication_MembersInjector.injectUserSession(instance, provideUserSessionProvider.get());
    NEPApplication_MembersInjector.injectRequestHeaders(instance, provideRequestHeadersProvider.get());
    return instance;
  }

  /**
   * Collects modules until build(). Any module left unset, other than ApplicationModule, gets a
   * default instance at build time.
   */
  public static final class Builder {
    private UserModule userModule;

    private ApplicationModule applicationModule;

    private PersistenceModule persistenceModule;

    private NetworkModule networkModule;

    private Builder() {}

    /**
     * Fills defaults into the builder's own fields before creating the component. A second build()
     * on the same builder therefore reuses those module objects, though it still yields a separate
     * component with its own cached instances.
     */
    public ApplicationComponent build() {
      // UserModule is optional; a new UserModule is created when none was given.
      if (userModule == null) {
        this.userModule = new UserModule();
      }
      // ApplicationModule has no default, because it is the only source of the Context. Without
      // it, build() throws IllegalStateException naming the module class.
      if (applicationModule == null) {
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      // PersistenceModule and NetworkModule both fall back to new instances when not supplied.
      if (persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      // Passes the builder itself, so initialize reads the modules straight from its fields.
      return new DaggerApplicationComponent(this);
    }

    /**
     * checkNotNull throws NullPointerException on null, so a null cannot be passed to ask for a
     * default. To get the default, skip the call. A later call replaces an earlier one.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * Same null rule. Omitting this call gives a new NetworkModule at build time.
     */
    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    /**
     * Same null rule. Omitting this call gives a new UserModule at build time.
     */
    public Builder userModule(UserModule userModule) {
      this.userModule = Preconditions.checkNotNull(userModule);
      return this;
    }

    /**
     * Same null rule. Omitting this call gives a new PersistenceModule at build time.
     */
    public Builder persistenceModule(PersistenceModule persistenceModule) {
      this.persistenceModule = Preconditions.checkNotNull(persistenceModule);
      return this;
    }
  }

  /**
   * Non-static inner class, so every method reaches the outer providers through
   * DaggerApplicationComponent.this. All cached objects are shared with the application-level
   * component, and the subcomponent adds only fresh view models.
   */
  private final class ActivityComponentImpl implements ActivityComponent {
    private final ActivityModule activityModule;

    private ActivityComponentImpl(ActivityModule activityModule) {
      // Rejects a null ActivityModule with NullPointerException at creation time instead of later.
      this.activityModule = Preconditions.checkNotNull(activityModule);
    }

    // View models are unscoped: each injection gets a fresh instance.
    private EventDetailsViewModel getEventDetailsViewModel() {
      // Each view model is new, but all three kinds wrap the one cached CalendarEventsRepository.
      // Separate view models therefore still read and write through a single repository object.
      return new EventDetailsViewModel(
          DaggerApplicationComponent.this.calendarEventsRepositoryProvider.get());
    }

    /**
     * Same shared repository as getEventDetailsViewModel. Only the view model wrapper differs.
     */
    private DashboardViewModel getDashboardViewModel() {
      return new DashboardViewModel(
          DaggerApplicationComponent.this.calendarEventsRepositoryProvider.get());
    }

    /**
     * Same shared repository again. CalendarFragment and EventListFragment each get their own
     * CalendarViewModel over it.
     */
    private CalendarViewModel getCalendarViewModel() {
      return new CalendarViewModel(
          DaggerApplicationComponent.this.calendarEventsRepositoryProvider.get());
    }

    /**
     * Java picks the inject overload from the argument's static type. A ParentActivity passed as a
     * BaseActivity reference runs the BaseActivity overload and gets only a Navigator. Callers
     * must pass the most specific type they want filled.
     */
    @Override
    public void inject(ParentActivity activity) {
      injectParentActivity(activity);
    }

    /**
     * Fills only the Navigator. Subclass fields stay unset when a subclass is passed through this
     * overload.
     */
    @Override
    public void inject(BaseActivity baseActivity) {
      injectBaseActivity(baseActivity);
    }

    /**
     * Delegates to injectCentralisedLoginActivity, which adds the application repository to the
     * standard login set.
     */
    @Override
    public void inject(CentralisedLoginActivity centralisedLoginActivity) {
      injectCentralisedLoginActivity(centralisedLoginActivity);
    }

    @Override
    public void inject(StandaloneLoginActivity standaloneLoginActivity) {
      injectStandaloneLoginActivity(standaloneLoginActivity);
    }

    @Override
    public void inject(SplashScreen splashScreen) {
      injectSplashScreen(splashScreen);
    }

    @Override
    public void inject(RegisterActivity registerActivity) {
      injectRegisterActivity(registerActivity);
    }

    @Override
    public void inject(RemainderDetailActivity remainderDetailActivity) {
      injectRemainderDetailActivity(remainderDetailActivity);
    }

    @Override
    public void inject(ChangePasswordActivity changePasswordActivity) {
      injectChangePasswordActivity(changePasswordActivity);
    }

    @Override
    public void inject(ForgotPasswordActivity forgotPasswordActivity) {
      injectForgotPasswordActivity(forgotPasswordActivity);
    }

    /**
     * The parameter name does not match its type. This overload fills only the BaseFragment
     * Navigator, with the same static-type caveat as the activity overloads.
     */
    @Override
    public void inject(BaseFragment nepApplication) {
      injectBaseFragment(nepApplication);
    }

    /**
     * Each of the fragment overloads from here on delegates to a same-named private method below
     * that sets that fragment's own fields.
     */
    @Override
    public void inject(DashboardFragment dashboardFragment) {
      injectDashboardFragment(dashboardFragment);
    }

    @Override
    public void inject(EventsFragment eventsFragment) {
      injectEventsFragment(eventsFragment);
    }

    @Override
    public void inject(CalendarFragment calendarFragment) {
      injectCalendarFragment(calendarFragment);
    }

    @Override
    public void inject(EventListFragment eventListFragment) {
      injectEventListFragment(eventListFragment);
    }

    @Override
    public void inject(EventDetailsFragment eventDetailsFragment) {
      injectEventDetailsFragment(eventDetailsFragment);
    }

    @Override
    public void inject(ExternalLinksFragment externalLinksFragment) {
      injectExternalLinksFragment(externalLinksFragment);
    }

    @Override
    public void inject(SettingsFragment settingsFragment) {
      injectSettingsFragment(settingsFragment);
    }

    @Override
    public void inject(ProfileFragment profileFragment) {
      injectProfileFragment(profileFragment);
    }

    @Override
    public void inject(MembersDirectoryFragment membersDirectoryFragment) {
      injectMembersDirectoryFragment(membersDirectoryFragment);
    }

    @Override
    public void inject(NewEventFragment newEventFragment) {
      injectNewEventFragment(newEventFragment);
    }

    @Override
    public void inject(NotificationsFragment notificationsFragment) {
      injectNotificationsFragment(notificationsFragment);
    }

    @Override
    public void inject(ContactFragment contactFragment) {
      injectContactFragment(contactFragment);
    }

    @Override
    public void inject(DocumentsFragment documentsFragment) {
      injectDocumentsFragment(documentsFragment);
    }

    @Override
    public void inject(MemberNewsFragment memberNewsFragment) {
      injectMemberNewsFragment(memberNewsFragment);
    }

    @Override
    public void inject(NotificationDetailsFragment notificationDetailsFragment) {
      injectNotificationDetailsFragment(notificationDetailsFragment);
    }

    @Override
    public void inject(NewNotificationFragment newNotificationFragment) {
      injectNewNotificationFragment(newNotificationFragment);
    }

    @Override
    public void inject(PdfViewerFragment pdfViewerFragment) {
      injectPdfViewerFragment(pdfViewerFragment);
    }

    @Override
    public void inject(EventNewDataPickerFragment eventNewDataPickerFragment) {
      injectEventNewDataPickerFragment(eventNewDataPickerFragment);
    }

    @Override
    public void inject(RemindersFragment remindersFragment) {
      injectRemindersFragment(remindersFragment);
    }

    @Override
    public void inject(SponsorCategoryListFragment sponsorCategoryListFragment) {
      injectSponsorCategoryListFragment(sponsorCategoryListFragment);
    }

    @Override
    public void inject(SponsorsFragment sponsorsFragment) {
      injectSponsorsFragment(sponsorsFragment);
    }

    @Override
    public void inject(ShuttleScheduleFragment shuttleScheduleFragment) {
      injectShuttleScheduleFragment(shuttleScheduleFragment);
    }

    /**
     * Sets the base-class Navigator first, then the subclass fields. The single
     * EventDetailsViewModel is new for this activity, while the five repositories, session and
     * DeviceManager are the shared cached objects.
     */
    private ParentActivity injectParentActivity(ParentActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(
          instance, DaggerApplicationComponent.this.navigatorProvider.get());
      ParentActivity_MembersInjector.injectCalendarRepository(
          instance, DaggerApplicationComponent.this.calendarRepositoryProvider.get());
      ParentActivity_MembersInjector.injectCalendarEventsRepository(
          instance, DaggerApplicationComponent.this.calendarEventsRepositoryProvider.get());
      ParentActivity_MembersInjector.injectApplicationRepository(
          instance, DaggerApplicationComponent.this.applicationRepositoryProvider.get());
      ParentActivity_MembersInjector.injectDocumentsRepository(
          instance, DaggerApplicationComponent.this.documentsRepositoryProvider.get());
      ParentActivity_MembersInjector.injectSystemUsersRepository(
          instance, DaggerApplicationComponent.this.systemUsersRepositoryProvider.get());
      // A new view model is created on each injection, so re-injecting the activity replaces its
      // view model with a fresh one over the same repository.
      ParentActivity_MembersInjector.injectEventViewModels(instance, getEventDetailsViewModel());
      ParentActivity_MembersInjector.injectUserSession(
          instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      ParentActivity_MembersInjector.injectDeviceManager(
          instance, DaggerApplicationComponent.this.deviceManagerProvider.get());
      return instance;
    }

    /**
     * Only the Navigator; used when the object is exactly a BaseActivity or is passed as one.
     */
    private BaseActivity injectBaseActivity(BaseActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(
          instance, DaggerApplicationComponent.this.navigatorProvider.get());
      return instance;
    }

    /**
     * Receives the standard login set (DeviceManager, account repository, headers, session) plus
     * the application repository, which the standalone login does not get.
     */
    private CentralisedLoginActivity injectCentralisedLoginActivity(
        CentralisedLoginActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(
          instance, DaggerApplicationComponent.this.navigatorProvider.get());
      CentralisedLoginActivity_MembersInjector.injectDeviceManager(
          instance, DaggerApplicationComponent.this.deviceManagerProvider.get());
      CentralisedLoginActivity_MembersInjector.injectAccountRepository(
          instance, DaggerApplicationComponent.this.accountRepositoryProvider.get());
      // The same RequestHeaders instance the interceptor holds.
      CentralisedLoginActivity_MembersInjector.injectRequestHeaders(
          instance, DaggerApplicationComponent.this.provideRequestHeadersProvider.get());
      CentralisedLoginActivity_MembersInjector.injectUserSession(
          instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      CentralisedLoginActivity_MembersInjector.injectApplicationRepository(
          instance, DaggerApplicationComponent.this.applicationRepositoryProvider.get());
      return instance;
    }

    /**
     * Same set as the centralised login, minus the application repository.
     */
    private StandaloneLoginActivity injectStandaloneLoginActivity(StandaloneLoginActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(
          instance, DaggerApplicationComponent.this.navigatorProvider.get());
      StandaloneLoginActivity_MembersInjector.injectDeviceManager(
          instance, DaggerApplicationComponent.this.deviceManagerProvider.get());
      StandaloneLoginActivity_MembersInjector.injectAccountRepository(
          instance, DaggerApplicationComponent.this.accountRepositoryProvider.get());
      StandaloneLoginActivity_MembersInjector.injectRequestHeaders(
          instance, DaggerApplicationComponent.this.provideRequestHeadersProvider.get());
      StandaloneLoginActivity_MembersInjector.injectUserSession(
          instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      return instance;
    }

    /**
     * Gets the application repository, headers and session, all shared with the login activities.
     */
    private SplashScreen injectSplashScreen(SplashScreen instance) {
      BaseActivity_MembersInjector.injectNavigator(
          instance, DaggerApplicationComponent.this.navigatorProvider.get());
      SplashScreen_MembersInjector.injectApplicationRepository(
          instance, DaggerApplicationComponent.this.applicationRepositoryProvider.get());
      SplashScreen_MembersInjector.injectRequestHeaders(
          instance, DaggerApplicationComponent.this.provideRequestHeadersProvider.get());
      SplashScreen_MembersInjector.injectUserSession(
          instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      return instance;
    }

    /**
     * Besides the Navigator, only the account repository; no session or headers are set.
     */
    private RegisterActivity injectRegisterActivity(RegisterActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(
          instance, DaggerApplicationComponent.this.navigatorProvider.get());
      RegisterActivity_MembersInjector.injectAccountRepository(
          instance, DaggerApplicationComponent.this.accountRepositoryProvider.get());
      return instance;
    }

    /**
     * Notes repository and session. The notes repository is the same instance RemindersFragment
     * receives.
     */
    private RemainderDetailActivity injectRemainderDetailActivity(RemainderDetailActivity instance
    ) {
      BaseActivity_MembersInjector.injectNavigator(
          instance, DaggerApplicationComponent.this.navigatorProvider.get());
      RemainderDetailActivity_MembersInjector.injectNotesRepository(
          instance, DaggerApplicationComponent.this.notesRepositoryProvider.get());
      RemainderDetailActivity_MembersInjector.injectUserSession(
          instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      return instance;
    }

    /**
     * The shared AccountRepository and UserSession; the session names the user whose password
     * changes.
     */
    private ChangePasswordActivity injectChangePasswordActivity(ChangePasswordActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(
          instance, DaggerApplicationComponent.this.navigatorProvider.get());
      ChangePasswordActivity_MembersInjector.injectAccountRepository(
          instance, DaggerApplicationComponent.this.accountRepositoryProvider.get());
      ChangePasswordActivity_MembersInjector.injectUserSession(
          instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      return instance;
    }

    /**
     * Only the account repository; unlike ChangePasswordActivity, no UserSession is set.
     */
    private ForgotPasswordActivity injectForgotPasswordActivity(ForgotPasswordActivity instance) {
      BaseActivity_MembersInjector.injectNavigator(
          instance, DaggerApplicationComponent.this.navigatorProvider.get());
      ForgotPasswordActivity_MembersInjector.injectAccountRepository(
          instance, DaggerApplicationComponent.this.accountRepositoryProvider.get());
      return instance;
    }

    /**
     * Only the Navigator, with the static-type caveat noted on the BaseFragment overload.
     */
    private BaseFragment injectBaseFragment(BaseFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerApplicationComponent.this.navigatorProvider.get());
      return instance;
    }

    /**
     * Receives two new view models, a DashboardViewModel and a CalendarViewModel. They are
     * separate objects but wrap the same calendar events repository, alongside the shared
     * notifications and posts repositories.
     */
    private DashboardFragment injectDashboardFragment(DashboardFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerApplicationComponent.this.navigatorProvider.get());
      DashboardFragment_MembersInjector.injectNotificationsRepository(
          instance, DaggerApplicationComponent.this.notificationsRepositoryProvider.get());
      DashboardFragment_MembersInjector.injectPostsRepository(
          instance, DaggerApplicationComponent.this.postsRepositoryProvider.get());
      DashboardFragment_MembersInjector.injectDashModel(instance, getDashboardViewModel());
      DashboardFragment_MembersInjector.injectUserSession(
          instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      DashboardFragment_MembersInjector.injectCalendarViewModel(instance, getCalendarViewModel());
      return instance;
    }

    /**
     * One new EventDetailsViewModel plus the shared session.
     */
    private EventsFragment injectEventsFragment(EventsFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerApplicationComponent.this.navigatorProvider.get());
      EventsFragment_MembersInjector.injectEventViewModels(instance, getEventDetailsViewModel());
      EventsFragment_MembersInjector.injectUserSession(
          instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      return instance;
    }

    /**
     * Two new view models, one CalendarViewModel and one EventDetailsViewModel. They are distinct
     * objects, both over the single calendar events repository.
     */
    private CalendarFragment injectCalendarFragment(CalendarFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerApplicationComponent.this.navigatorProvider.get());
      CalendarFragment_MembersInjector.injectViewModel(instance, getCalendarViewModel());
      CalendarFragment_MembersInjector.injectUserSession(
          instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      CalendarFragment_MembersInjector.injectEventDetailsViewModel(instance, getEventDetailsViewModel());
      return instance;
    }

    /**
     * The field filled by injectViewModel receives a CalendarViewModel, not an event-specific one.
     */
    private EventListFragment injectEventListFragment(EventListFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerApplicationComponent.this.navigatorProvider.get());
      EventListFragment_MembersInjector.injectViewModel(instance, getCalendarViewModel());
      EventListFragment_MembersInjector.injectUserSession(
          instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      return instance;
    }

    /**
     * A new EventDetailsViewModel, separate from the ones held by EventsFragment, CalendarFragment
     * and ParentActivity.
     */
    private EventDetailsFragment injectEventDetailsFragment(EventDetailsFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerApplicationComponent.this.navigatorProvider.get());
      EventDetailsFragment_MembersInjector.injectViewModel(
          instance, getEventDetailsViewModel());
      EventDetailsFragment_MembersInjector.injectUserSession(
          instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      return instance;
    }

    /**
     * Receives the same application repository used by the splash screen, ParentActivity and the
     * centralised login.
     */
    private ExternalLinksFragment injectExternalLinksFragment(ExternalLinksFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerApplicationComponent.this.navigatorProvider.get());
      ExternalLinksFragment_MembersInjector.injectApplicationRepository(
          instance, DaggerApplicationComponent.this.applicationRepositoryProvider.get());
      ExternalLinksFragment_MembersInjector.injectUserSession(
          instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      return instance;
    }

    /**
     * System users and notifications repositories, both shared with other screens, plus the
     * session.
     */
    private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerApplicationComponent.this.navigatorProvider.get());
      SettingsFragment_MembersInjector.injectSystemUsersRepository(
          instance, DaggerApplicationComponent.this.systemUsersRepositoryProvider.get());
      SettingsFragment_MembersInjector.injectNotificationsRepository(
          instance, DaggerApplicationComponent.this.notificationsRepositoryProvider.get());
      SettingsFragment_MembersInjector.injectUserSession(
          instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      return instance;
    }

    /**
     * The only fragment given the DeviceManager, together with the system users and documents
     * repositories.
     */
    private ProfileFragment injectProfileFragment(ProfileFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerApplicationComponent.this.navigatorProvider.get());
      ProfileFragment_MembersInjector.injectSystemUsersRepository(
          instance, DaggerApplicationComponent.this.systemUsersRepositoryProvider.get());
      ProfileFragment_MembersInjector.injectDocumentsRepository(
          instance, DaggerApplicationComponent.this.documentsRepositoryProvider.get());
      ProfileFragment_MembersInjector.injectUserSession(
          instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      ProfileFragment_MembersInjector.injectDeviceManager(
          instance, DaggerApplicationComponent.this.deviceManagerProvider.get());
      return instance;
    }

    /**
     * System users repository and session only.
     */
    private MembersDirectoryFragment injectMembersDirectoryFragment(
        MembersDirectoryFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerApplicationComponent.this.navigatorProvider.get());
      MembersDirectoryFragment_MembersInjector.injectSystemUsersRepository(
          instance, DaggerApplicationComponent.this.systemUsersRepositoryProvider.get());
      MembersDirectoryFragment_MembersInjector.injectUserSession(
          instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      return instance;
    }

    /**
     * Gets the documents repository and the calendar events repository directly, without a view
     * model in between.
     */
    private NewEventFragment injectNewEventFragment(NewEventFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerApplicationComponent.this.navigatorProvider.get());
      NewEventFragment_MembersInjector.injectDocumentsRepository(
          instance, DaggerApplicationComponent.this.documentsRepositoryProvider.get());
      NewEventFragment_MembersInjector.injectCalendarEventsRepository(
          instance, DaggerApplicationComponent.this.calendarEventsRepositoryProvider.get());
      NewEventFragment_MembersInjector.injectUserSession(
          instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      return instance;
    }

    /**
     * Notifications repository and session. The same pair is set on the contact, notification
     * details and new notification fragments.
     */
    private NotificationsFragment injectNotificationsFragment(NotificationsFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerApplicationComponent.this.navigatorProvider.get());
      NotificationsFragment_MembersInjector.injectNotificationsRepository(
          instance, DaggerApplicationComponent.this.notificationsRepositoryProvider.get());
      NotificationsFragment_MembersInjector.injectUserSession(
          instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      return instance;
    }

    private ContactFragment injectContactFragment(ContactFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerApplicationComponent.this.navigatorProvider.get());
      ContactFragment_MembersInjector.injectNotificationsRepository(
          instance, DaggerApplicationComponent.this.notificationsRepositoryProvider.get());
      ContactFragment_MembersInjector.injectUserSession(
          instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      return instance;
    }

    /**
     * Takes the most dependencies of any fragment: four repositories plus the session. The
     * download repository inside sits on the service created from the basic Retrofit instance.
     */
    private DocumentsFragment injectDocumentsFragment(DocumentsFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerApplicationComponent.this.navigatorProvider.get());
      DocumentsFragment_MembersInjector.injectUserSession(
          instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      DocumentsFragment_MembersInjector.injectDocumentCategoriesRepository(
          instance, DaggerApplicationComponent.this.documentCategoriesRepositoryProvider.get());
      DocumentsFragment_MembersInjector.injectDownloadRepository(
          instance, DaggerApplicationComponent.this.downloadRepositoryProvider.get());
      DocumentsFragment_MembersInjector.injectDocumentsRepository(
          instance, DaggerApplicationComponent.this.documentsRepositoryProvider.get());
      DocumentsFragment_MembersInjector.injectApplicationUserRepository(
          instance, DaggerApplicationComponent.this.applicationUserRepositoryProvider.get());
      return instance;
    }

    private MemberNewsFragment injectMemberNewsFragment(MemberNewsFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerApplicationComponent.this.navigatorProvider.get());
      MemberNewsFragment_MembersInjector.injectPostsRepository(
          instance, DaggerApplicationComponent.this.postsRepositoryProvider.get());
      MemberNewsFragment_MembersInjector.injectUserSession(
          instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      return instance;
    }

    private NotificationDetailsFragment injectNotificationDetailsFragment(
        NotificationDetailsFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerApplicationComponent.this.navigatorProvider.get());
      NotificationDetailsFragment_MembersInjector.injectNotificationsRepository(
          instance, DaggerApplicationComponent.this.notificationsRepositoryProvider.get());
      NotificationDetailsFragment_MembersInjector.injectUserSession(
          instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      return instance;
    }

    private NewNotificationFragment injectNewNotificationFragment(NewNotificationFragment instance
    ) {
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerApplicationComponent.this.navigatorProvider.get());
      NewNotificationFragment_MembersInjector.injectNotificationsRepository(
          instance, DaggerApplicationComponent.this.notificationsRepositoryProvider.get());
      NewNotificationFragment_MembersInjector.injectUserSession(
          instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      return instance;
    }

    /**
     * Only the download repository, which is the same instance DocumentsFragment holds.
     */
    private PdfViewerFragment injectPdfViewerFragment(PdfViewerFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerApplicationComponent.this.navigatorProvider.get());
      PdfViewerFragment_MembersInjector.injectDownloadRepository(
          instance, DaggerApplicationComponent.this.downloadRepositoryProvider.get());
      return instance;
    }

    /**
     * Sets only the Google API repository. Unlike every other fragment method here, it does not
     * call BaseFragment_MembersInjector, so no Navigator is set on this fragment.
     */
    private EventNewDataPickerFragment injectEventNewDataPickerFragment(
        EventNewDataPickerFragment instance) {
      EventNewDataPickerFragment_MembersInjector.injectGoogleApiRepository(
          instance, DaggerApplicationComponent.this.googleApiRepositoryProvider.get());
      return instance;
    }

    /**
     * Session and notes repository; the order of the two calls has no effect, since each get() is
     * independent and cached.
     */
    private RemindersFragment injectRemindersFragment(RemindersFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerApplicationComponent.this.navigatorProvider.get());
      RemindersFragment_MembersInjector.injectUserSession(
          instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      RemindersFragment_MembersInjector.injectNotesRepository(
          instance, DaggerApplicationComponent.this.notesRepositoryProvider.get());
      return instance;
    }

    /**
     * Receives the sponsors service itself, the same cached instance SponsorsFragment gets, so
     * both fragments call one service object.
     */
    private SponsorCategoryListFragment injectSponsorCategoryListFragment(
        SponsorCategoryListFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerApplicationComponent.this.navigatorProvider.get());
      SponsorCategoryListFragment_MembersInjector.injectUserSession(
          instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      SponsorCategoryListFragment_MembersInjector.injectSponsorsService(
          instance, DaggerApplicationComponent.this.provideSponsorsServiceProvider.get());
      return instance;
    }

    /**
     * Same shared sponsors service and session as the category list fragment, set through
     * differently named injector methods.
     */
    private SponsorsFragment injectSponsorsFragment(SponsorsFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerApplicationComponent.this.navigatorProvider.get());
      SponsorsFragment_MembersInjector.injectUserSession(
          instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      SponsorsFragment_MembersInjector.injectMSponsorsService(
          instance, DaggerApplicationComponent.this.provideSponsorsServiceProvider.get());
      return instance;
    }

    /**
     * The shuttles service goes in directly, like the sponsors service; this fragment is its only
     * consumer.
     */
    private ShuttleScheduleFragment injectShuttleScheduleFragment(ShuttleScheduleFragment instance) {
      BaseFragment_MembersInjector.injectNavigator(
          instance, DaggerApplicationComponent.this.navigatorProvider.get());
      ShuttleScheduleFragment_MembersInjector.injectMShuttlesService(
          instance, DaggerApplicationComponent.this.provideShuttlesServiceProvider.get());
      ShuttleScheduleFragment_MembersInjector.injectUserSession(
          instance, DaggerApplicationComponent.this.provideUserSessionProvider.get());
      return instance;
    }
  }
}
