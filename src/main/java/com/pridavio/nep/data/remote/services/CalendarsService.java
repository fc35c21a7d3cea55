/*
 * Retrofit interface for one user's calendars in one application. It returns that user's personal
 * calendar and the list of all calendars, each as an Observable.
 */
package com.pridavio.nep.data.remote.services;

import com.pridavio.nep.models.NepCalendar;
import com.pridavio.nep.models.NepPersonalCalendar;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CalendarsService {

    /**
     * Returns a NepPersonalCalendar model rather than a bare id.
     */
    @GET("api/Calendars/GetPersonalCalendarId")
    Observable<NepPersonalCalendar> getPersonalCalendarId(@Query("applicationId") int applicationId, @Query("userId") String userId);

    @GET("api/Calendars/GetAllCalendarDTOsByApplicationAndUserId")
    Observable<List<NepCalendar>> getAllCalendarDTOsByApplicationAndUserId(@Query("applicationId") int applicationId, @Query("userId") String userId);
}
