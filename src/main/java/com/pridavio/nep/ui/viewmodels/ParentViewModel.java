/*
 * Runs a four-step chain that loads the personal calendar id, the timezone list, the user's
 * calendars and then the current calendar events. The first three results are cached in the
 * NepSharedData singleton, and each of those steps is skipped when its cached value is non-null,
 * so the chain resumes at the first missing item. Events are always requested and are handed to
 * CalendarEventsStore. Each step starts the next one only from onComplete, so an error ends the
 * chain and is published as a mapped NepError. setParentViewModelData must run before
 * fetchCalendarEvents.
 */
package com.pridavio.nep.ui.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.pridavio.nep.CalendarEventsStore;
import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.CalendarEventsRepository;
import com.pridavio.nep.data.repository.CalendarRepository;
import com.pridavio.nep.models.NepCalendar;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.models.NepSharedData;
import com.pridavio.nep.models.NepTimezone;
import com.pridavio.nep.utils.ErrorHandleUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

public class ParentViewModel extends ViewModel {

    private MutableLiveData<NepError> error = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();

    private CompositeDisposable disposable = new CompositeDisposable();

    private UserSession userSession;
    private CalendarEventsRepository calendarEventsRepository;
    private CalendarRepository calendarRepository;

    public void setParentViewModelData(UserSession userSession, CalendarRepository calendarRepository, CalendarEventsRepository calendarEventsRepository) {
        this.userSession = userSession;
        this.calendarRepository = calendarRepository;
        this.calendarEventsRepository = calendarEventsRepository;
    }

    public LiveData<NepError> getNepError() {
        if (error == null) {
            error = new MutableLiveData<>();
        }
        return error;
    }

    public LiveData<Boolean> isLoading() {
        return isLoading;
    }


    // Loads personal calendar id, timezones, calendars and then events, skipping steps already cached
    public void fetchCalendarEvents() {

        // The cache test is only a null check, so an id stored by any earlier run skips the
        // request.
        if (NepSharedData.getInstance().getPersonalCalendarId() != null) {

            getTimezones();
        } else {
            DisposableObserver<String> disposableObserver = calendarRepository.getPersonalCalendarIdData(userSession)
                    .subscribeWith(new DisposableObserver<String>() {
                        @Override
                        public void onNext(String s) {
                            // Loading is turned on only when a value arrives, not when the request
                            // starts, so a stream that completes without emitting never shows the
                            // flag.
                            isLoading.setValue(true);
                            NepSharedData.getInstance().setPersonalCalendarId(s);
                        }

                        @Override
                        public void onError(Throwable e) {

                            isLoading.setValue(false);
                            error.setValue(ErrorHandleUtil.errorMapper(e));
                        }

                        @Override
                        public void onComplete() {
                            isLoading.setValue(false);
                            // Because the next step starts from onComplete rather than onNext, it
                            // waits until this stream finishes, and an error stops the chain here.
                            getTimezones();
                        }
                    });
            disposable.add(disposableObserver);
        }
    }

    private void getTimezones() {

        // An empty list is non-null and counts as cached, so it is not refetched here.
        if (NepSharedData.getInstance().getTimezones() != null) {

            getCalendars();
        } else {
            DisposableObserver<List<NepTimezone>> disposableObserver = calendarEventsRepository.getTimezoneData()
                    .subscribeWith(new DisposableObserver<List<NepTimezone>>() {
                        @Override
                        public void onNext(List<NepTimezone> nepTimezones) {
                            isLoading.setValue(true);

                            NepSharedData.getInstance().setTimezones(nepTimezones);
                        }

                        @Override
                        public void onError(Throwable e) {
                            isLoading.setValue(false);
                            error.setValue(ErrorHandleUtil.errorMapper(e));
                        }

                        @Override
                        public void onComplete() {
                            isLoading.setValue(false);
                            getCalendars();
                        }
                    });
            disposable.add(disposableObserver);

        }
    }

    private void getCalendars() {
        if (NepSharedData.getInstance().getCalendars() != null) {
            getCalendarEvents();
        } else {
            // This call takes the whole session, whereas the events call passes the application id
            // and user id separately.
            DisposableObserver<List<NepCalendar>> disposableObserver = calendarRepository.getAllCalendarDataById(userSession)
                    .subscribeWith(new DisposableObserver<List<NepCalendar>>() {
                        @Override
                        public void onNext(List<NepCalendar> nepCalendars) {
                            isLoading.setValue(true);

                            NepSharedData.getInstance().setCalendars(nepCalendars);
                        }

                        @Override
                        public void onError(Throwable e) {
                            isLoading.setValue(false);
                            error.setValue(ErrorHandleUtil.errorMapper(e));
                        }

                        @Override
                        public void onComplete() {
                            isLoading.setValue(false);
                            getCalendarEvents();
                        }
                    });
            disposable.add(disposableObserver);
        }
    }

    private void getCalendarEvents() {
        // Unlike the earlier steps, loading is set before subscribing, because this step always
        // calls the repository.
        isLoading.setValue(true);
        // This local variable named disposable shadows the field, which is why the add below uses
        // this.disposable.
        DisposableSingleObserver<List<NepCalendarEvent>> disposable = calendarEventsRepository.getCurrentCalendarEventsData(userSession.getApplicationId(), userSession.getUserId())
                .subscribeWith(new DisposableSingleObserver<List<NepCalendarEvent>>() {
                    @Override
                    public void onSuccess(List<NepCalendarEvent> nepCalendarEvents) {
                        isLoading.setValue(false);
                        // Events go into the CalendarEventsStore singleton rather than a LiveData
                        // here, so screens read them from that store.
                        CalendarEventsStore.getInstance().setEventsFetched(nepCalendarEvents);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }
                });
        this.disposable.add(disposable);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (disposable != null) {
            disposable.clear();
            // With the container nulled, fetchCalendarEvents must not be called after clearing.
            disposable = null;
        }

    }
}
