/*
 * Loads, searches and deletes calendar events for the current user and exposes the results, a
 * loading flag and mapped errors as LiveData. Each public getter creates its LiveData on demand
 * and starts a repository call whose observer writes into it. All four loaders add their
 * subscription to one CompositeDisposable, which onCleared clears. The list getters refetch on
 * every call and share currentCalendarEvents. The single-event and delete getters start work only
 * on their first call. setUserSession must be called before the list or search getters, which read
 * the application and user ids from it.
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

import java.net.HttpURLConnection;
import java.util.List;

import javax.inject.Inject;

public class EventDetailsViewModel extends ViewModel {

    private MutableLiveData<NepCalendarEvent> calendarEvent;
    private MutableLiveData<Boolean> calendarEventDeleted;
    private MutableLiveData<List<NepCalendarEvent>> currentCalendarEvents;
    private CalendarEventsRepository calendarEventsRepository;
    private MutableLiveData<NepError> error = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    /**
     * This is set to null in onCleared, and the loaders add to it without checking for null.
     */
    private CompositeDisposable disposable;
    private UserSession userSession;

    @Inject
    public EventDetailsViewModel(CalendarEventsRepository calendarEventsRepository) {
        this.calendarEventsRepository = calendarEventsRepository;
        disposable = new CompositeDisposable();
    }

    public void setUserSession(UserSession userSession) {
        this.userSession = userSession;
    }

    /**
     * Unlike getCalendarEvent, this starts a new load on every call, so each call issues another
     * request whose result replaces the list.
     */
    public LiveData<List<NepCalendarEvent>> getCurrentCalendarEvents() {
        if (currentCalendarEvents == null) {
            currentCalendarEvents = new MutableLiveData<>();
        }
        loadCalendarEvents();
        return currentCalendarEvents;
    }

    /**
     * Writes into the same LiveData as getCurrentCalendarEvents, so whichever request delivers
     * last decides which list observers see.
     */
    public LiveData<List<NepCalendarEvent>> searchCalendarEvents(String searchTerms) {
        if (currentCalendarEvents == null) {
            currentCalendarEvents = new MutableLiveData<>();
        }
        search(searchTerms);
        return currentCalendarEvents;
    }

    /**
     * Only the first id is loaded. Later calls with another id return the existing LiveData
     * unchanged.
     */
    public LiveData<NepCalendarEvent> getCalendarEvent(String calendarEventId) {
        if (calendarEvent == null) {
            calendarEvent = new MutableLiveData<>();
            loadCalendarEvent(calendarEventId);
        }
        return calendarEvent;
    }

    /**
     * Deletes only on the first call. Later calls, for any id, return the first result without
     * sending another delete.
     */
    public LiveData<Boolean> deleteCalendarEvent(String calendarEventId) {
        if (calendarEventDeleted == null) {
            calendarEventDeleted = new MutableLiveData<>();
            loadDeleteCalendarEvent(calendarEventId);
        }
        return calendarEventDeleted;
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

    private void loadCalendarEvent(String calendarEventId) {
        DisposableObserver<NepCalendarEvent> disposableObserver = calendarEventsRepository.getCalendarEventByIdData(calendarEventId)
                .subscribeWith(new DisposableObserver<NepCalendarEvent>() {
                    @Override
                    public void onNext(NepCalendarEvent nepCalendarEvent) {
                        // isLoading is raised only when an event arrives and lowered on completion
                        // or error, so it is never true before the first emission.
                        isLoading.setValue(true);
                        calendarEvent.setValue(nepCalendarEvent);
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

    private void search(String search) {
        // userSession must already be set here, since its ids are read before subscribing.
        DisposableObserver<List<NepCalendarEvent>> disposableObserver = calendarEventsRepository.searchCalendarEventsBySearchTermsData(1, userSession.getApplicationId(), userSession.getUserId(), search)
                .subscribeWith(new DisposableObserver<List<NepCalendarEvent>>() {
                    @Override
                    public void onNext(List<NepCalendarEvent> nepCalendarEvents) {
                        isLoading.setValue(true);
                        currentCalendarEvents.setValue(nepCalendarEvents);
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

    private void loadCalendarEvents() {
        // Here the flag is raised before subscribing. Either success or error lowers it, as a
        // Single has no onComplete.
        isLoading.setValue(true);

        DisposableSingleObserver<List<NepCalendarEvent>> disposableObserver =
                calendarEventsRepository.getCurrentCalendarEventsData(userSession.getApplicationId(), userSession.getUserId())
                        .subscribeWith(new DisposableSingleObserver<List<NepCalendarEvent>>() {
                            @Override
                            public void onSuccess(List<NepCalendarEvent> nepCalendarEvents) {
                                isLoading.setValue(false);
                                currentCalendarEvents.setValue(nepCalendarEvents);
                            }

                            @Override
                            public void onError(Throwable e) {
                                isLoading.setValue(false);
                                error.setValue(ErrorHandleUtil.errorMapper(e));
                            }
                        });
        disposable.add(disposableObserver);
    }

    private void loadDeleteCalendarEvent(String calendarEventId) {
        DisposableObserver<Integer> disposableObserver = calendarEventsRepository.deleteCalendarEventData(calendarEventId)
                .subscribeWith(new DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer responseCode) {
                        isLoading.setValue(true);
                        // This is true only for HTTP 200. Any other code, such as 204, publishes
                        // false.
                        calendarEventDeleted.setValue((responseCode == HttpURLConnection.HTTP_OK));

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

    @Override
    protected void onCleared() {
        // Disposes pending load, search and delete requests so their callbacks no longer write to
        // LiveData after the view model is cleared.
        super.onCleared();
        if (disposable != null) {
            disposable.clear();
            disposable = null;
        }
    }

}
