/*
 * Loads, creates, updates and deletes the user's reminders, held as NepNote objects, through the
 * notes repository and publishes results, a loading flag and mapped errors as LiveData. Loaded
 * reminders are also written to the device calendar when calendar write permission is granted.
 * setRemindersViewModelData must run first, because it creates the CompositeDisposable that every
 * request is added to. The LiveData for updated and deleted reminders exist only after their
 * getters have been called.
 */
package com.pridavio.nep.ui.viewmodels;

import android.Manifest;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotesRepository;
import com.pridavio.nep.models.NepNote;
import com.pridavio.nep.utils.CalendarHelper;
import com.pridavio.nep.utils.ErrorHandleUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class RemindersViewModel extends ViewModel {

    /**
     * These three are created lazily by their getters, and calling setValue on one before that
     * throws a NullPointerException.
     */
    private MutableLiveData<List<NepNote>> reminders;
    private MutableLiveData<NepNote> updatedReminder;
    private MutableLiveData<Boolean> deletedResponse;

    private MutableLiveData<NepError> error = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();

    private CompositeDisposable disposable;

    private UserSession userSession;
    private NotesRepository notesRepository;

    private Context context;

    /**
     * Must be called before any request, because this is the only place the disposable container
     * is created.
     */
    public void setRemindersViewModelData(Context context, NotesRepository notesRepository, UserSession userSession) {
        this.context = context;
        this.userSession = userSession;
        this.notesRepository = notesRepository;
        disposable = new CompositeDisposable();
    }

    /**
     * The LiveData is created before loadReminders so its onNext has a target, and each call
     * starts a new load.
     */
    public LiveData<List<NepNote>> getReminders() {
        if (reminders == null) {
            reminders = new MutableLiveData<>();
        }

        loadReminders();

        return reminders;
    }

    /**
     * Must be called before saveReminder or updateReminder delivers a result, because both post to
     * this LiveData.
     */
    public LiveData<NepNote> getUpdatedReminder() {
        if (updatedReminder == null) {
            updatedReminder = new MutableLiveData<>();
        }
        return updatedReminder;
    }


    /**
     * Must be called before deleteReminder delivers, because it posts here.
     */
    public LiveData<Boolean> getDeleteResponse() {
        if (deletedResponse == null) {
            deletedResponse = new MutableLiveData<>();
        }
        return deletedResponse;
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

    public void setUserSession(UserSession userSession) {
        this.userSession = userSession;
    }


    public void setContext(Context context) {
        this.context = context;
    }

    private void loadReminders() {

        // Only the list load checks for a missing session or repository; save, update and delete
        // call the repository directly.
        if (userSession != null && notesRepository != null) {
            DisposableObserver<List<NepNote>> disposableObserver = notesRepository.getAllNotesByUserIdAndApplicationIdData(userSession.getUserId(), userSession.getApplicationId())
                    .subscribeWith(new DisposableObserver<List<NepNote>>() {
                        @Override
                        public void onNext(List<NepNote> nepNotes) {
                            isLoading.setValue(true);
                            // The calendar sync runs before the post, so observers get the list
                            // after the device calendar has been updated. Sync failures are caught
                            // and do not block the post.
                            addRemindersToSystemCalendar(nepNotes);
                            reminders.setValue(nepNotes);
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
    }


    public void saveReminder(NepNote nepNote) {

        DisposableObserver<NepNote> disposableObserver = notesRepository.createNoteData(nepNote)
                .subscribeWith(new DisposableObserver<NepNote>() {
                    @Override
                    public void onNext(NepNote nepNote) {
                        isLoading.setValue(true);
                        // A null created note is not posted, whereas updateReminder posts whatever
                        // it receives.
                        if (nepNote != null) {

                            updatedReminder.setValue(nepNote);
                        }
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

    public void updateReminder(NepNote nepNote) {


        DisposableObserver<NepNote> disposableObserver = notesRepository.updateNoteData(nepNote)
                .subscribeWith(new DisposableObserver<NepNote>() {
                    @Override
                    public void onNext(NepNote nepNote) {
                        isLoading.setValue(true);
                        updatedReminder.setValue(nepNote);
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

    public void deleteReminder(NepNote nepNote) {


        // The note must not be null, since only its id is sent.
        DisposableObserver<Boolean> disposableObserver = notesRepository.deleteNoteData(nepNote.getId())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean isSuccessful) {
                        isLoading.setValue(true);
                        deletedResponse.setValue(isSuccessful);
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

    private void addRemindersToSystemCalendar(List<NepNote> nepNotes) {
        try {
            // Without WRITE_CALENDAR granted, the sync is skipped silently.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                // The helper is built with the current user's email, so a missing current user
                // throws, and the catch below absorbs it.
                CalendarHelper calendarHelper = new CalendarHelper(context, userSession.getCurrentUser().getEmail());
                calendarHelper.setReminders(nepNotes);
            }
        } catch (Exception e) {
            // Any failure in the calendar sync is only printed, so the reminder list is still
            // posted.
            e.printStackTrace();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (disposable != null) {
            disposable.clear();
            // After clearing, disposable is null and no further request may start until
            // setRemindersViewModelData creates a new container.
            disposable = null;
        }

    }
}
