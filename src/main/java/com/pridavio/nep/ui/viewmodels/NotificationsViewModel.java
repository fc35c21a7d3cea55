/*
 * Loads notification categories, the user's notifications (all, by category or by type) and the
 * unread count through the notifications repository, and sends mark-as-read requests. Results, a
 * shared loading flag and mapped errors are published as LiveData. Each data getter starts a fresh
 * request and returns the same LiveData, so observers receive every later result. Requests run
 * only once both the user session and the repository are set, and otherwise do nothing. Marking as
 * read reloads the full list and the badge count once the server call completes, and every
 * subscription goes into one CompositeDisposable that onCleared clears.
 */
package com.pridavio.nep.ui.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.remote.model.NepNotification;
import com.pridavio.nep.data.remote.model.NotificationCategory;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.models.NepGenericValue;
import com.pridavio.nep.utils.ErrorHandleUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

import retrofit2.Response;

public class NotificationsViewModel extends ViewModel {

    private MutableLiveData<List<NotificationCategory>> notificationCategories = new MutableLiveData<>();
    /**
     * loadNotifications, loadNotificationsByCategory and loadNotificationsByNotificationType all
     * write here, so whichever request emits last decides the list shown.
     */
    private MutableLiveData<List<NepNotification>> notifications = new MutableLiveData<>();
    private MutableLiveData<Integer> badgeCount = new MutableLiveData<>();

    private MutableLiveData<NepError> error = new MutableLiveData<>();
    /**
     * Every request here sets this one flag, so with overlapping calls it reflects the most recent
     * start or finish, not whether all of them are done.
     */
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();

    private CompositeDisposable disposable = new CompositeDisposable();

    private UserSession userSession;
    private NotificationsRepository notificationsRepository;

    public void setUserSession(UserSession userSession) {
        this.userSession = userSession;

    }

    public void setNotificationsRepository(
            NotificationsRepository notificationsRepository) {
        this.notificationsRepository = notificationsRepository;
    }

    /**
     * Each call issues a new request, so calling it from an observer or on every resume repeats
     * the network load.
     */
    public LiveData<List<NotificationCategory>> getNotificationCategoriesData() {

        loadNotificationCategories();

        return notificationCategories;
    }


    public LiveData<List<NepNotification>> getNotifications() {
        loadNotifications();

        return notifications;
    }

    /**
     * Like the other data getters, this triggers loadBadgeCount on each call before returning the
     * same LiveData.
     */
    public LiveData<Integer> getBadgeCount() {
        loadBadgeCount();

        return badgeCount;
    }

    public LiveData<NepError> getNepError() {
        return error;
    }

    public LiveData<Boolean> isLoading() {
        return isLoading;
    }


    private void loadNotificationCategories() {

        // Without a session or a repository nothing is requested and isLoading stays unchanged, so
        // observers get neither a value nor an error.
        if (userSession != null && notificationsRepository != null) {
            isLoading.setValue(true);
            // This stream is a Single, so onSuccess alone clears loading and posts the categories;
            // there is no completion callback.
            DisposableSingleObserver<List<NotificationCategory>> disposableObserver = notificationsRepository.getNotificationCategoriesData(userSession.getApplicationId())
                    .subscribeWith(new DisposableSingleObserver<List<NotificationCategory>>() {
                        @Override
                        public void onSuccess(List<NotificationCategory> categories) {
                            isLoading.setValue(false);
                            notificationCategories.setValue(categories);
                        }

                        @Override
                        public void onError(Throwable e) {
                            isLoading.setValue(false);
                            error.setValue(ErrorHandleUtil.errorMapper(e));
                        }
                    });
            disposable.add(disposableObserver);

        }

    }

    private void loadNotifications() {

        if (userSession != null && notificationsRepository != null) {
            isLoading.setValue(true);
            // The fixed arguments 1, 100 and true go to the repository unchanged, and the filtered
            // loads below pass the same 1 and 100.
            DisposableObserver<List<NepNotification>> disposableObserver = notificationsRepository.getNotificationsForUserData(userSession.getUserId(), userSession.getApplicationId(), 1, 100, true)
                    .subscribeWith(new DisposableObserver<List<NepNotification>>() {
                        @Override
                        public void onNext(List<NepNotification> nepNotifications) {

                            // onNext may fire more than once; each emission replaces the list, and
                            // loading is cleared only in onComplete or onError.
                            notifications.setValue(nepNotifications);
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

    /**
     * Public so the screen can filter; the result lands in the same notifications LiveData that
     * the unfiltered load uses.
     */
    public void loadNotificationsByCategory(int notificationCategoryId) {

        if (userSession != null && notificationsRepository != null) {
            isLoading.setValue(true);
            DisposableObserver<List<NepNotification>> disposableObserver = notificationsRepository.getNotificationsForUserByNotificationCategoryId(userSession.getUserId(), userSession.getApplicationId(), notificationCategoryId, 1, 100)
                    .subscribeWith(new DisposableObserver<List<NepNotification>>() {
                        @Override
                        public void onNext(List<NepNotification> nepNotifications) {

                            notifications.setValue(nepNotifications);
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

    /**
     * Follows the same flow as loadNotificationsByCategory but filters by the notification type
     * string.
     */
    public void loadNotificationsByNotificationType(String notificationType) {

        if (userSession != null && notificationsRepository != null) {
            isLoading.setValue(true);
            DisposableObserver<List<NepNotification>> disposableObserver = notificationsRepository.getNotificationsForUserByNotificationTypeData(userSession.getUserId(), userSession.getApplicationId(), 1, 100, notificationType)
                    .subscribeWith(new DisposableObserver<List<NepNotification>>() {
                        @Override
                        public void onNext(List<NepNotification> nepNotifications) {

                            notifications.setValue(nepNotifications);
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


    private void loadBadgeCount() {

        if (userSession != null && notificationsRepository != null) {
            isLoading.setValue(true);
            DisposableObserver<NepGenericValue> disposableObserver = notificationsRepository.getUnreadNotificationsCountData(userSession.getUserId(), userSession.getApplicationId())
                    .subscribeWith(new DisposableObserver<NepGenericValue>() {
                        @Override
                        public void onNext(NepGenericValue nepGenericValue) {

                            // A null value is skipped, which leaves the previous count in place.
                            if (nepGenericValue != null)
                                badgeCount.setValue(nepGenericValue.getValue());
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

    /**
     * The notification must not be null, since only its id is read.
     */
    public void markNotificationAsRead(NepNotification nepNotification) {
        markNotificationAsRead(nepNotification.getNotificationId());
    }

    public void markNotificationAsRead(int notificationId) {

        if (userSession != null && notificationsRepository != null) {
            isLoading.setValue(true);
            DisposableObserver<Response> disposableObserver = notificationsRepository.markNotificationAsReadData(userSession.getUserId(), userSession.getApplicationId(), notificationId)
                    .subscribeWith(new DisposableObserver<Response>() {
                        // The response is ignored; success is signalled by completion alone.
                        @Override
                        public void onNext(Response response) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            isLoading.setValue(false);
                            error.setValue(ErrorHandleUtil.errorMapper(e));
                        }

                        @Override
                        public void onComplete() {
                            // Completion starts two new requests, and each sets isLoading back to
                            // true, so the flag cleared here turns on again until they finish.
                            isLoading.setValue(false);
                            reloadNotifications();
                            loadBadgeCount();
                        }
                    });
            disposable.add(disposableObserver);

        }
    }

    /**
     * notifications is set at construction and never reassigned, so the check always passes. This
     * always runs the unfiltered load, replacing any category- or type-filtered list.
     */
    public void reloadNotifications() {
        if (notifications != null) {
            loadNotifications();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (disposable != null) {
            disposable.clear();
            // After this, disposable is null and any later load would fail on add, so no request
            // may start once the view model is cleared.
            disposable = null;
        }
    }
}
