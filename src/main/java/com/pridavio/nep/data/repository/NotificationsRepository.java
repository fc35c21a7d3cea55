/*
 * Adapts the notifications service for the UI. It covers paged notification lists (all, by type,
 * excluding a type, and by category), single lookups, read marking, the unread count, group
 * notification creation, email, and category listing. Every method subscribes on a new thread and
 * delivers on the Android main thread. Most methods forward the service's value unchanged through
 * an identity map. createEmailData alone reduces a retrofit Response to a success flag, while
 * markNotificationAsReadData hands the raw Response back. Single methods emit one value or one
 * error.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.model.CreateNotificationResponse;
import com.pridavio.nep.data.remote.model.NepNotification;
import com.pridavio.nep.data.remote.model.NepNotificationRequestByType;
import com.pridavio.nep.data.remote.model.NotificationCategory;
import com.pridavio.nep.data.remote.model.NotificationRequest;
import com.pridavio.nep.data.remote.services.NotificationsService;
import com.pridavio.nep.models.NepEmail;
import com.pridavio.nep.models.NepGenericValue;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Response;

@Singleton
public class NotificationsRepository {

    private final LocalRealmDatabase db;

    private final NotificationsService notificationsService;

    @Inject
    NotificationsRepository(LocalRealmDatabase db, NotificationsService notificationsService) {
        this.db = db;
        this.notificationsService = notificationsService;
    }

    /**
     * Retrieves a list of nep notifications for the user.
     */
    public Observable<List<NepNotification>> getNotificationsForUserData(String userId, int applicationId,
                                                                         int page, int pageSize,
                                                                         boolean normalNotificationsOnly) {
        // page and pageSize go straight to the service with no bounds applied here, so page
        // numbering and limits are whatever the service accepts. normalNotificationsOnly is
        // forwarded as a flag.
        return notificationsService.getNotificationsForUser(userId, applicationId, page,
                pageSize, normalNotificationsOnly).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).map(s -> s);
    }

    /**
     * Marks a notification as read for a given user, and specific notification.
     */
    public Observable<Response<Void>> markNotificationAsReadData(String userId, int applicationId,
                                                                 int notificationId) {
        // Returns the raw Response so callers can read the status themselves; nothing here checks
        // it.
        return notificationsService.markNotificationAsRead(userId, applicationId, notificationId)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .map(s -> s);
    }

    /**
     * Retrieves the unread notifications count for a given user.
     */
    public Observable<NepGenericValue> getUnreadNotificationsCountData(String userId, int applicationId) {
        // Emits the NepGenericValue holding the count exactly as the service sends it; reading the
        // number is left to the caller.
        return notificationsService.getUnreadNotificationsCount(userId, applicationId)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .map(s -> s);
    }

    /**
     * Retrieves the list of notifications for a user by notification type.
     */
    public Observable<List<NepNotification>> getNotificationsForUserByNotificationTypeData(String userId, int applicationId,
                                                                                           int page, int pageSize, String notificationListType) {
        // Filters by notificationListType, which is a string, whereas the excluded-type variant
        // below takes an int type. The two are not interchangeable.
        return notificationsService.getNotificationsForUserByNotificationType(userId, applicationId, page,
                pageSize, notificationListType).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).map(s -> s);
    }

    /**
     * Retrieves notifications for a user, excluding the given notification type.
     */
    public Observable<List<NepNotification>> getNotificationsForUserByExcludedNotificationTypeData(String userId,
                                                                                                   int applicationId,
                                                                                                   int page, int pageSize,
                                                                                                   int excludedNotificationType) {
        // Asks the service for the user's page of notifications whose type differs from
        // excludedNotificationType.
        return notificationsService.getNotificationsForUserByExcludedNotificationType(userId, applicationId,
                page, pageSize, excludedNotificationType).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).map(s -> s);
    }

    /**
     * Retrieves notifications for a user within a notification category.
     */
    public Observable<List<NepNotification>> getNotificationsForUserByNotificationCategoryId(String userId,
                                                                                             int applicationId,
                                                                                             int notificationCategoryId,
                                                                                             int page,
                                                                                             int pageSize) {
        // Note the argument order: here the category id comes before page and pageSize. In the
        // other paged methods, paging follows applicationId directly.
        return notificationsService.getNotificationsForUserByNotificationCategoryId(userId, applicationId,
                notificationCategoryId, page, pageSize).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).map(s -> s);
    }

    /**
     * Returns a NepNotification object by Id.
     */
    public Observable<NepNotification> getNotificationByIdData(int notificationIdInteger, String userId) {
        // Takes the notification id first and the user id second, the reverse of the other lookups
        // in this class.
        return notificationsService.getNotificationById(notificationIdInteger, userId)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).map(s -> s);
    }

    /**
     * Creates a user group notification.
     */
    public Single<CreateNotificationResponse> createUserGroupNotificationData(NotificationRequest notificationRequest) {
        // Returns a Single because creation yields one CreateNotificationResponse or one error.
        // Java picks this overload or the by-type one from the argument's static type. A bare null
        // argument would not compile, because both overloads match.
        return notificationsService.createUserGroupNotification(notificationRequest)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .map(s -> s);
    }

    /**
     * Creates a user group notification from a request by type.
     */
    public Single<CreateNotificationResponse> createUserGroupNotificationData(NepNotificationRequestByType nepNotificationRequestByType) {
        // Threading and pass-through match the NotificationRequest overload; only the shape of the
        // request differs.
        return notificationsService.createUserGroupNotification(nepNotificationRequestByType)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .map(s -> s);
    }

    /**
     * Sends an email.
     */
    public Observable<Boolean> createEmailData(NepEmail nepEmail) {
        // Maps to Response.isSuccessful, which is true for status 200 through 299. For example, a
        // 202 gives true and a 500 gives false. Callers therefore lose the body and the exact
        // status code.
        return notificationsService.createEmail(nepEmail).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).map(Response::isSuccessful);
    }

    /**
     * Gets a list of notification categories for a given application id.
     */
    public Single<List<NotificationCategory>> getNotificationCategoriesData(int applicationId) {
        // Emits the whole category list for applicationId once, as a Single rather than a stream.
        return notificationsService.getNotificationCategories(applicationId).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).map(s -> s);
    }
}
