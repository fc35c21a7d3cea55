/*
 * Declares the Retrofit calls for a user's notifications in one application. It covers paged
 * listing (optionally filtered by type, excluded type or category), marking one as read, counting
 * unread ones and fetching one by id. It also covers creating group notifications and emails, and
 * listing the categories. Reads return an Observable or a Single that sends its request on
 * subscription.
 */
package com.pridavio.nep.data.remote.services;

import com.pridavio.nep.data.remote.model.CreateNotificationResponse;
import com.pridavio.nep.data.remote.model.NepNotification;
import com.pridavio.nep.data.remote.model.NepNotificationRequestByType;
import com.pridavio.nep.data.remote.model.NotificationCategory;
import com.pridavio.nep.data.remote.model.NotificationRequest;
import com.pridavio.nep.models.NepEmail;
import com.pridavio.nep.models.NepGenericValue;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paged lists start at page 1.
 */
public interface NotificationsService {

    /**
     * normalNotificationsOnly is sent as the text "true" or "false"; page and pageSize are sent as
     * decimal query values.
     */
    @GET("api/Notifications/GetNotificationsForUser")
    Observable<List<NepNotification>> getNotificationsForUser(@Query("userId") String userId, @Query("applicationId") int applicationId,
                                                              @Query("page") int page, @Query("pageSize") int pageSize,
                                                              @Query("normalNotificationsOnly") boolean normalNotificationsOnly);

    /**
     * A POST whose arguments are all query parameters, with no body. Response<Void> lets the
     * caller read the status, and a non-2xx code is emitted as a value rather than as an error.
     */
    @POST("api/Notifications/MarkNotificationAsRead")
    Observable<Response<Void>> markNotificationAsRead(@Query("userId") String userId, @Query("applicationId") int applicationId,
                                                      @Query("notificationId") int notificationId);

    /**
     * The count comes wrapped in NepGenericValue instead of as a bare number.
     */
    @GET("api/Notifications/GetUnreadNotificationsCount")
    Observable<NepGenericValue> getUnreadNotificationsCount(@Query("userId") String userId, @Query("applicationId") int applicationId);

    /**
     * notificationListType is sent as text, while the excluded-type variant below takes an int.
     */
    @GET("api/Notifications/GetNotificationsForUserByNotificationType")
    Observable<List<NepNotification>> getNotificationsForUserByNotificationType(@Query("userId") String userId, @Query("applicationId") int applicationId,
                                                                                @Query("page") int page, @Query("pageSize") int pageSize,
                                                                                @Query("notificationListType") String notificationListType);

    @GET("api/Notifications/GetNotificationsForUserByExcludedNotificationType")
    Observable<List<NepNotification>> getNotificationsForUserByExcludedNotificationType(@Query("userId") String userId, @Query("applicationId") int applicationId,
                                                                                        @Query("page") int page, @Query("pageSize") int pageSize,
                                                                                        @Query("excludedNotificationType") int excludedNotificationType);

    /**
     * Unlike the other paged calls, the category id comes before page and pageSize, so positional
     * int arguments must follow this order.
     */
    @GET("api/Notifications/GetNotificationsForUserByNotificationCategoryId")
    Observable<List<NepNotification>> getNotificationsForUserByNotificationCategoryId(@Query("userId") String userId, @Query("applicationId") int applicationId,
                                                                                      @Query("notificationCategoryId") int notificationCategoryId,
                                                                                      @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * notificationId fills the path segment, and userId travels as a query parameter.
     */
    @GET("api/Notifications/{notificationId}")
    Observable<NepNotification> getNotificationById(@Path("notificationId") int notificationId, @Query("userId") String userId);

    /**
     * A Single emits exactly one response or an error. This overload and the next share a name and
     * are told apart only by the static type of the body argument, so a bare null argument would
     * not compile.
     */
    @POST("api/Notifications/CreateUserGroupNotification")
    Single<CreateNotificationResponse> createUserGroupNotification(@Body NotificationRequest notificationRequest);

    @POST("api/Notifications/CreateUserGroupNotificationByType")
    Single<CreateNotificationResponse> createUserGroupNotification(@Body NepNotificationRequestByType nepNotificationRequestByType);

    @POST("api/Notifications/CreateEmail")
    Observable<Response<Void>> createEmail(@Body NepEmail nepEmail);

    /**
     * applicationId is a path segment here, not the query parameter the other calls use.
     */
    @GET("api/Notifications/Categories/{applicationId}")
    Single<List<NotificationCategory>> getNotificationCategories(@Path("applicationId") int applicationId);
}
