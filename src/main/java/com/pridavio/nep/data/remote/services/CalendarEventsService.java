/*
 * Retrofit interface for calendar events: the timezone list, listing, searching, fetching one
 * event, and creating, updating and deleting events. Create and update send the same
 * NepCalendarEventRequest body to api/CalendarEvents and differ only by POST versus PUT. Delete
 * returns Response<Void>; the other calls return parsed events.
 */
package com.pridavio.nep.data.remote.services;

import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.models.NepCalendarEventRequest;
import com.pridavio.nep.models.NepTimezone;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CalendarEventsService {

    @GET("api/CalendarEvents/Timezones")
    Observable<List<NepTimezone>> getTimezones();

    /**
     * urlCodeOrId is the application's id (or its url code).
     */
    @GET("api/CalendarEvents/GetCurrentCalendarEvents")
    Single<List<NepCalendarEvent>> getCurrentCalendarEvents(@Query("urlCodeOrId") int urlCodeOrId, @Query("userId") String userId, @Query("includeExpired") boolean includeExpired);

    /**
     * Uses the same path as create with no event id in the URL. Only the request body is sent.
     */
    @PUT("api/CalendarEvents")
    Observable<NepCalendarEvent> updateCalendarEvent(@Body NepCalendarEventRequest nepCalendarEventRequest);

    @POST("api/CalendarEvents")
    Observable<NepCalendarEvent> createCalendarEvent(@Body NepCalendarEventRequest nepCalendarEventRequest);

    /**
     * Event ids are strings in these paths, while application and calendar ids are ints.
     */
    @GET("api/CalendarEvents/{eventId}")
    Observable<NepCalendarEvent> getCalendarEventById(@Path("eventId") String eventId);

    /**
     * Returns every event for the application and user, with no expiry flag, unlike
     * getCurrentCalendarEvents.
     */
    @GET("api/CalendarEvents/GetCalendarEventsByApplicationIdAndUserId")
    Observable<List<NepCalendarEvent>> getCalendarEventsByApplicationIdAndUserId(@Query("applicationId") int applicationId, @Query("userId") String userId);

    /**
     * Adds a calendarId and a free-text searchTerm to the application and user filters.
     */
    @GET("api/CalendarEvents/SearchCalendarEventsBySearchTerms")
    Observable<List<NepCalendarEvent>> searchCalendarEventsBySearchTerms(@Query("calendarId") int calendarId, @Query("applicationId") int applicationId, @Query("userId") String userId, @Query("searchTerm") String searchTerm);

    @GET("api/CalendarEvents/GetAllVisibleFeaturedCalendarEventDTOsByApplicationIdAndUserId")
    Observable<List<NepCalendarEvent>> getAllVisibleFeaturedCalendarEventDTOsByApplicationIdAndUserId(@Query("applicationId") int applicationId, @Query("userId") String userId);

    /**
     * Returns Response<Void>, so success is read from the HTTP status alone.
     */
    @DELETE("api/CalendarEvents/{eventId}")
    Observable<Response<Void>> deleteCalendarEvent(@Path("eventId") String eventId);
}
