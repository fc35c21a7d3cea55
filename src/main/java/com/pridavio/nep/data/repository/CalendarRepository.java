/*
 * Reads a user's personal calendar id and the list of calendars available to that user, taking the
 * application id and user id from a UserSession. Both calls subscribe on a fresh newThread()
 * thread and deliver on the Android main thread.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.CalendarsService;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.models.NepCalendar;
import com.pridavio.nep.models.NepPersonalCalendar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CalendarRepository {

    private final LocalRealmDatabase db;

    private final CalendarsService calendarsService;

    @Inject
    CalendarRepository(LocalRealmDatabase db, CalendarsService calendarsService) {
        this.db = db;
        this.calendarsService = calendarsService;
    }

    /**
     * The session getters run when this method is called, before any subscription, so a null
     * session fails here rather than in onError. The map keeps only the calendar id, and a null id
     * becomes an onError under RxJava 2.
     */
    public Observable<String> getPersonalCalendarIdData(UserSession userSession) {
        return calendarsService.getPersonalCalendarId(userSession.getApplicationId(),
                                                      userSession.getUserId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(NepPersonalCalendar::getId)
                .doOnNext(id -> {
                });
    }

    public Observable<List<NepCalendar>> getAllCalendarDataById(UserSession userSession) {

        return calendarsService.getAllCalendarDTOsByApplicationAndUserId(userSession.getApplicationId(), userSession.getUserId())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(nepCalendars -> nepCalendars);
    }
}
