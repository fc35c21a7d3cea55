/*
 * Dagger module that assembles the HTTP stack. A singleton RequestHeaders feeds the
 * RequestInterceptor, which goes into the OkHttpClient; that client, with the Rx and Gson
 * factories, makes the main Retrofit. Each service interface is then created from an injected
 * Retrofit. Every binding is a singleton, so the client, the factories and each service proxy are
 * built once per component and shared.
 */
package com.pridavio.nep.internal.di.modules;

import android.content.Context;

import com.pridavio.nep.BuildConfig;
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
import com.pridavio.nep.internal.di.AppContext;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Three Retrofits: the main one signs every call with the session token; the basic one (account
 * and download calls) and the Google maps one send no Authorization header.
 * The base URLs can be pointed elsewhere with the system properties "nep.api.url" and
 * "nep.maps.url" (each ending in '/'), read when the Retrofit is first built.
 */
@Module
public class NetworkModule {

    private static String apiBaseUrl() {
        return System.getProperty("nep.api.url", BuildConfig.API_BASE_URL);
    }

    private static String mapsBaseUrl() {
        return System.getProperty("nep.maps.url", "https://maps.googleapis.com/");
    }

    /**
     * Because this is a singleton, the RequestHeaders injected anywhere else is the very instance
     * the interceptor reads per request.
     */
    @Provides
    @Singleton
    RequestHeaders provideRequestHeaders() {
        return new RequestHeaders();
    }

    @Provides
    @Singleton
    RequestInterceptor providesRequestInterceptor(RequestHeaders requestHeaders) {
        return new RequestInterceptor(requestHeaders);
    }

    /**
     * An application interceptor sees each call once, before OkHttp sends it. No timeouts are set,
     * so OkHttp's defaults apply.
     */
    @Provides
    @Singleton
    OkHttpClient getOkHttpClient(@AppContext Context context, RequestInterceptor requestInterceptor) {
        return new OkHttpClient.Builder()
                .addInterceptor(requestInterceptor)
                .build();
    }

    /**
     * create() makes synchronous adapters, so each Observable or Single runs its request on the
     * thread that subscribes unless the caller adds subscribeOn.
     */
    @Provides
    @Singleton
    RxJava2CallAdapterFactory providesRxJava2CallAdapterFactory() {
        return RxJava2CallAdapterFactory.create();
    }

    @Provides
    @Singleton
    GsonConverterFactory providesGsonConverterFactory() {
        return GsonConverterFactory.create();
    }

    /**
     * Built on the interceptor-carrying client, so every call through this Retrofit gets the
     * Authorization header whenever a token is set.
     */
    @Provides
    @Singleton
    Retrofit providesRetrofit(OkHttpClient okHttpClient,
                              RxJava2CallAdapterFactory rxJava2CallAdapterFactory,
                              GsonConverterFactory gsonConverterFactory) {
        return new Retrofit.Builder()
                .baseUrl(apiBaseUrl())
                .client(okHttpClient)
                .addCallAdapterFactory(rxJava2CallAdapterFactory)
                .addConverterFactory(gsonConverterFactory)
                .build();
    }

    /**
     * Same server, but Retrofit's own client: no session token is sent.
     */
    @Provides
    @Singleton
    Retrofit provideBasicRetrofit(RxJava2CallAdapterFactory rxJava2CallAdapterFactory,
                                  GsonConverterFactory gsonConverterFactory) {
        return new Retrofit.Builder()
                .baseUrl(apiBaseUrl())
                .addCallAdapterFactory(rxJava2CallAdapterFactory)
                .addConverterFactory(gsonConverterFactory)
                .build();
    }

    @Provides
    @Singleton
    Retrofit providesMapsGoogleAPIRetrofit(RxJava2CallAdapterFactory rxJava2CallAdapterFactory,
                                           GsonConverterFactory gsonConverterFactory) {
        return new Retrofit.Builder()
                .baseUrl(mapsBaseUrl())
                .addCallAdapterFactory(rxJava2CallAdapterFactory)
                .addConverterFactory(gsonConverterFactory)
                .build();
    }

    /**
     * Each provider below calls create on the injected Retrofit. create returns a proxy that turns
     * each annotated method into a request relative to that Retrofit's base URL.
     */
    @Provides
    @Singleton
    AccountService provideAccountService(Retrofit retrofit) {
        return retrofit.create(AccountService.class);
    }

    @Provides
    @Singleton
    ApplicationsService provideApplicationsService(Retrofit retrofit) {
        return retrofit.create(ApplicationsService.class);
    }

    @Provides
    @Singleton
    ApplicationUserGroupsService provideApplicationUserGroupsService(Retrofit retrofit) {
        return retrofit.create(ApplicationUserGroupsService.class);
    }

    @Provides
    @Singleton
    CalendarEventsService provideCalendarEventsService(Retrofit retrofit) {
        return retrofit.create(CalendarEventsService.class);
    }

    @Provides
    @Singleton
    CalendarsService provideCalendarsService(Retrofit retrofit) {
        return retrofit.create(CalendarsService.class);
    }

    @Provides
    @Singleton
    DocumentCategoriesService provideDocumentCategoriesService(Retrofit retrofit) {
        return retrofit.create(DocumentCategoriesService.class);
    }

    @Provides
    @Singleton
    DocumentsService provideDocumentsService(Retrofit retrofit) {
        return retrofit.create(DocumentsService.class);
    }

    @Provides
    @Singleton
    DownloadService provideDownloadService(Retrofit retrofit) {
        return retrofit.create(DownloadService.class);
    }

    @Provides
    @Singleton
    GoogleService provideGoogleService(Retrofit retrofit) {
        return retrofit.create(GoogleService.class);
    }

    @Provides
    @Singleton
    NotesService provideNotesService(Retrofit retrofit) {
        return retrofit.create(NotesService.class);
    }

    @Provides
    @Singleton
    NotificationsService provideNotificationsService(Retrofit retrofit) {
        return retrofit.create(NotificationsService.class);
    }

    @Provides
    @Singleton
    PostsService providePostsService(Retrofit retrofit) {
        return retrofit.create(PostsService.class);
    }

    @Provides
    @Singleton
    ShuttlesService provideShuttlesService(Retrofit retrofit) {
        return retrofit.create(ShuttlesService.class);
    }

    @Provides
    @Singleton
    SponsorsService provideSponsorsService(Retrofit retrofit) {
        return retrofit.create(SponsorsService.class);
    }

    @Provides
    @Singleton
    SystemUsersService provideSystemUsersService(Retrofit retrofit) {
        return retrofit.create(SystemUsersService.class);
    }
}
