/*
 * Holds one notification's details for a screen and exposes the notification, a loading flag and
 * mapped errors as LiveData, loading them through the notifications repository.
 * setNotificationDetailsData must be called before loadNotification. loadNotification posts each
 * emitted notification, clears the flag on completion or error, and tracks the subscription so
 * onCleared can drop it.
 */
package com.pridavio.nep.ui.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.remote.model.NepNotification;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.utils.ErrorHandleUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

public class NotificationDetailsViewModel extends ViewModel {

    /**
     * Every loadNotification call returns this same LiveData, so observers from an earlier call
     * also receive later results.
     */
    private MutableLiveData<NepNotification> nepNotificationMutableLiveData = new MutableLiveData<>();

    private MutableLiveData<NepError> error = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();

    private CompositeDisposable disposable = new CompositeDisposable();
    private NotificationsRepository notificationsRepository;

    public void setNotificationDetailsData(NotificationsRepository notificationsRepository) {
        this.notificationsRepository = notificationsRepository;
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

    /**
     * The repository must be set and onCleared must not have run yet, because both fields are used
     * here. LiveData.setValue has to run on the main thread, so the repository stream must deliver
     * there.
     */
    public LiveData<NepNotification> loadNotification(int notificationIdInteger, String userId){
        isLoading.setValue(true);
        DisposableObserver<NepNotification> disposableObserver = notificationsRepository.getNotificationByIdData(notificationIdInteger, userId)
                .subscribeWith(new DisposableObserver<NepNotification>() {
                    @Override
                    public void onNext(NepNotification nepNotification) {

                        nepNotificationMutableLiveData.setValue(nepNotification);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        // ErrorHandleUtil.errorMapper turns the Throwable into the NepError that
                        // observers see.
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }

                    @Override
                    public void onComplete() {
                        isLoading.setValue(false);
                    }
                });
        disposable.add(disposableObserver);
        return nepNotificationMutableLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (disposable != null) {
            disposable.clear();
            // With the container nulled, no load may be started once the view model is cleared.
            disposable = null;
        }
    }
}
