/*
 * Fetches calendar events for the session's application and user from a CalendarEventsRepository
 * and exposes them, a loading flag and mapped errors as LiveData. The repository comes through the
 * injected constructor, and the UserSession is set afterwards with setUserSession.
 * getCalendarEvents runs a one-shot Single query each time it is called. loadCalendarEvents runs
 * an Observable query whose emissions may update the list several times. Both write to the same
 * calendarEvents LiveData, so the latest result wins. Every subscription goes into one
 * CompositeDisposable, which onCleared clears.
 */
package com.pridavio.nep.ui.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.CalendarEventsRepository;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.utils.ErrorHandleUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

import javax.inject.Inject;

public class CalendarViewModel extends ViewModel {

    private CalendarEventsRepository calendarEventsRepository;
    private UserSession userSession;
    private MutableLiveData<List<NepCalendarEvent>> calendarEvents = new MutableLiveData<>();
    private MutableLiveData<NepError> error = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private CompositeDisposable disposable;

    @Inject
    public CalendarViewModel(CalendarEventsRepository repository) {
        this.calendarEventsRepository = repository;
        disposable = new CompositeDisposable();
    }

    public void setUserSession(UserSession userSession) {
        this.userSession = userSession;
    }

    /**
     * Starts a new fetch on every call and returns the shared LiveData. It needs setUserSession to
     * have been called first, because getCurrentCalendarEvents reads the session directly, unlike
     * loadCalendarEvents.
     */
    public LiveData<List<NepCalendarEvent>> getCalendarEvents() {
        getCurrentCalendarEvents();
        return calendarEvents;
    }

    public LiveData<NepError> getNepError() {
        if(error == null) {
            error = new MutableLiveData<>();
        }
        return error;
    }

    public LiveData<Boolean> isLoading() {
        return isLoading;
    }

    public void loadCalendarEvents() {
        // Without a session there are no ids to query, so the method returns before touching
        // isLoading.
        if(userSession == null) return;
        isLoading.setValue(true);
        DisposableObserver<List<NepCalendarEvent>> disposableObserver = calendarEventsRepository.getCalendarEventsByApplicationIdAndUserId(userSession.getApplicationId(), userSession.getUserId())
                .subscribeWith(new DisposableObserver<List<NepCalendarEvent>>() {
                    @Override
                    public void onNext(List<NepCalendarEvent> nepCalendarEvents) {
                        calendarEvents.setValue(nepCalendarEvents);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));

                    }

                    @Override
                    public void onComplete() {
                        isLoading.setValue(false);
                    }
                });

        disposable.add(disposableObserver);
    }

    private void getCurrentCalendarEvents() {
        isLoading.setValue(true);
        // In this Single variant, one success both publishes the list and clears the loading flag.
        DisposableSingleObserver<List<NepCalendarEvent>> disposableObserver = calendarEventsRepository.getCurrentCalendarEventsData(userSession.getApplicationId(), userSession.getUserId())
                .subscribeWith(new DisposableSingleObserver<List<NepCalendarEvent>>() {
                    @Override
                    public void onSuccess(List<NepCalendarEvent> value) {
                        calendarEvents.setValue(value);
                        isLoading.setValue(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }
                });

        disposable.add(disposableObserver);
    }

    @Override
    protected void onCleared() {
        // Disposes both kinds of pending query so neither writes to calendarEvents after the
        // ViewModel is discarded.
        super.onCleared();
        if(disposable != null) {
            disposable.clear();
            disposable = null;
        }
    }
}
