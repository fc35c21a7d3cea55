/*
 * Sends an email through a NotificationsRepository and reports the outcome, a loading flag and
 * mapped errors as LiveData. setNotificationsRepository must be called before sendEmail. The
 * status LiveData is only created in getMessageStatus. That getter therefore has to run before
 * sendEmail delivers a result, because the onNext callback writes to status directly.
 */
package com.pridavio.nep.ui.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.models.NepEmail;
import com.pridavio.nep.utils.ErrorHandleUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

public class ContactViewModel extends ViewModel {

    private NotificationsRepository notificationsRepository;
    private MutableLiveData<Boolean> status;
    private MutableLiveData<NepError> error = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private CompositeDisposable disposable = new CompositeDisposable();

    public void setNotificationsRepository(NotificationsRepository notificationsRepository) {
        this.notificationsRepository = notificationsRepository;
    }

    public LiveData<Boolean> isLoading() {
        return isLoading;
    }

    public LiveData<NepError> getNepError() {
        if(error == null) {
            error = new MutableLiveData<>();
        }

        return error;
    }

    public LiveData<Boolean> getMessageStatus() {
        if(status == null) {
            status = new MutableLiveData<>();
        }
        return status;
    }

    /**
     * Each call starts an independent request. Overlapping sends share the one isLoading flag, so
     * the first to finish turns it off.
     */
    public void sendEmail(NepEmail nepEmail) {
        isLoading.setValue(true);
        DisposableObserver<Boolean> disposableObserver = notificationsRepository.createEmailData(nepEmail)
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean isSuccessful) {
                        // postValue hands the outcome to the main thread. isLoading is cleared
                        // here and again in onComplete, so a successful emission turns the flag
                        // off at once.
                        status.postValue(isSuccessful);
                        isLoading.setValue(false);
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
