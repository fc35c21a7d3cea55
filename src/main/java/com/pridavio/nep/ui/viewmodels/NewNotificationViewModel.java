/*
 * Creates a user-group notification on the server from either a NotificationRequest or a
 * NepNotificationRequestByType, then publishes the created notification, a loading flag and mapped
 * errors. setNewNotificationData supplies the repository and getNotificationMutableLiveData
 * creates the result LiveData. Both must run before either create method, because the success
 * callbacks write into that LiveData without checking for null. Each create call subscribes to a
 * Single whose success or error lowers the flag, and onCleared clears both kinds of subscription.
 */
package com.pridavio.nep.ui.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.pridavio.nep.data.remote.model.CreateNotificationResponse;
import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.remote.model.NepNotification;
import com.pridavio.nep.data.remote.model.NepNotificationRequestByType;
import com.pridavio.nep.data.remote.model.NotificationRequest;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.utils.ErrorHandleUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

public class NewNotificationViewModel extends ViewModel {

    private MutableLiveData<NepNotification> nepNotificationMutableLiveData;
    private NotificationsRepository notificationsRepository;
    private MutableLiveData<NepError> error = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private CompositeDisposable disposable;

    public NewNotificationViewModel() {
        disposable = new CompositeDisposable();
    }

    /**
     * Stores the repository that both create methods call.
     */
    public void setNewNotificationData(NotificationsRepository notificationsRepository) {
        this.notificationsRepository = notificationsRepository;
    }

    /**
     * Creates the LiveData on first call and returns the same object afterwards; a create method's
     * success callback needs it to exist already.
     */
    public LiveData<NepNotification> getNotificationMutableLiveData() {
        if(nepNotificationMutableLiveData == null) {
            nepNotificationMutableLiveData = new MutableLiveData<>();
        }
        return nepNotificationMutableLiveData;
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
     * Each call sends a new request. Results from overlapping calls all land in the same LiveData,
     * and whichever arrives last stays.
     */
    public void createUserGroupNotification(NotificationRequest notificationRequest) {
        isLoading.setValue(true);

        DisposableSingleObserver<CreateNotificationResponse> disposableObserver =
                notificationsRepository.createUserGroupNotificationData(notificationRequest)
                        .subscribeWith(new DisposableSingleObserver<CreateNotificationResponse>() {
                            @Override
                            public void onSuccess(CreateNotificationResponse createNotificationResponse) {
                                // The notification is published before the flag is cleared, so an
                                // observer of the result still reads isLoading as true.
                                nepNotificationMutableLiveData.setValue(createNotificationResponse.getNotification());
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

    public void createUserGroupNotificationByType(NepNotificationRequestByType notificationRequestByType) {
        isLoading.setValue(true);

        // Java picks the overload of createUserGroupNotificationData that matches this argument's
        // type, so the by-type request goes to a different repository method from the one used
        // above.
        DisposableSingleObserver<CreateNotificationResponse> disposableObserver =
                notificationsRepository.createUserGroupNotificationData(notificationRequestByType)
                        .subscribeWith(new DisposableSingleObserver<CreateNotificationResponse>() {
                            @Override
                            public void onSuccess(CreateNotificationResponse createNotificationResponse) {
                                // As in the other create method, the result is set first and the
                                // flag cleared afterwards.
                                nepNotificationMutableLiveData.setValue(createNotificationResponse.getNotification());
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
        // Disposes any create request still pending, so its success or error no longer writes to
        // the LiveData after the view model is cleared.
        super.onCleared();
        if (disposable != null) {
            disposable.clear();
            disposable = null;
        }
    }

}
