/*
 * Wraps the calendar-event endpoints: timezone lists, current events, lookup by id, search,
 * featured events, create or update, and delete. Every method subscribes on the io() scheduler and
 * observes on the Android main thread. Network work therefore stays off the UI thread, while
 * results arrive where views can be touched. Reads return Observables or a Single of lists, create
 * and update return the saved event, and delete is reduced to its HTTP status code. The methods
 * share no mutable state.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.CalendarEventsService;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.models.NepCalendarEventRequest;
import com.pridavio.nep.models.NepTimezone;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Response;

@Singleton
public class CalendarEventsRepository {

    private final LocalRealmDatabase db;

    private final CalendarEventsService calendarEventsService;

    @Inject
    CalendarEventsRepository(LocalRealmDatabase db, CalendarEventsService calendarEventsService) {
        this.db = db;
        this.calendarEventsService = calendarEventsService;
    }

    public Observable<List<NepTimezone>> getTimezoneData() {
        return calendarEventsService.getTimezones()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(nepTimezones -> nepTimezones);
    }

    /**
     * The includeExpired argument is always true here, and callers cannot change it. There is no
     * map, so the Single emits the service's list directly.
     */
    public Single<List<NepCalendarEvent>> getCurrentCalendarEventsData(int urlCodeOrId, String userId) {
        boolean includeExpired = true;
        return calendarEventsService.getCurrentCalendarEvents(urlCodeOrId, userId, includeExpired)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * isEditMode picks the endpoint for the same request: true sends it to updateCalendarEvent and
     * false to createCalendarEvent. Both branches share schedulers and result type, so callers
     * handle the returned event the same way.
     */
    public Observable<NepCalendarEvent> updateCalendarEvent(NepCalendarEventRequest nepCalendarEventRequest, boolean isEditMode) {
        if (isEditMode) {
            return calendarEventsService.updateCalendarEvent(nepCalendarEventRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(calendarEvent -> calendarEvent);
        } else {
            return calendarEventsService.createCalendarEvent(nepCalendarEventRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(calendarEvent -> calendarEvent);
        }
    }

    public Observable<NepCalendarEvent> getCalendarEventByIdData(String eventId) {
        return calendarEventsService.getCalendarEventById(eventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(calendarEvent -> calendarEvent);
    }

    public Observable<List<NepCalendarEvent>> getCalendarEventsByApplicationIdAndUserId(int applicationId, String userId) {
        return calendarEventsService.getCalendarEventsByApplicationIdAndUserId(applicationId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(nepCalendarEvents -> nepCalendarEvents);
    }

    /**
     * All four filters go to the service unchanged. The repository does not trim or check
     * searchTerm, so an empty or null term is passed on as given.
     */
    public Observable<List<NepCalendarEvent>> searchCalendarEventsBySearchTermsData(int calendarId, int applicationId, String userId, String searchTerm) {
        return calendarEventsService.searchCalendarEventsBySearchTerms(calendarId, applicationId, userId, searchTerm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(nepCalendarEvents -> nepCalendarEvents);
    }

    public Observable<List<NepCalendarEvent>> getAllVisibleFeaturedCalendarEventDTOsByApplicationIdAndUserId(int applicationId, String userId) {
        return calendarEventsService.getAllVisibleFeaturedCalendarEventDTOsByApplicationIdAndUserId(applicationId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(nepCalendarEvents -> nepCalendarEvents);
    }

    /**
     * Maps the Response to its status code; for example, a response with status 204 emits 204. The
     * body is discarded, so the subscriber must judge success from the number alone.
     */
    public Observable<Integer> deleteCalendarEventData(String eventId) {
        return calendarEventsService.deleteCalendarEvent(eventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(Response::code);
    }

}
