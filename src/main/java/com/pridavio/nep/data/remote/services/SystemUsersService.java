/*
 * Declares the Retrofit calls on application users. They fetch one user, all users or the board of
 * directors; update a profile as the user or as an admin; update or sync profile fields; read and
 * toggle push-notification categories; read settings; and sign out. Most identifiers go into the
 * URL path, where Retrofit percent-encodes them. Reads return a Single or an Observable that sends
 * its request on subscription.
 */
package com.pridavio.nep.data.remote.services;

import com.pridavio.nep.data.local.entity.NepMember;
import com.pridavio.nep.data.local.entity.SyncProfileFields;
import com.pridavio.nep.data.local.entity.SyncProfileFieldsResponse;
import com.pridavio.nep.data.remote.model.ApplicationUserData;
import com.pridavio.nep.data.remote.model.NepSystemUser;
import com.pridavio.nep.models.NepApplicationUserNotificationCategory;
import com.pridavio.nep.models.NepApplicationUserSettings;
import com.pridavio.nep.models.NepDeviceTokenRegister;
import com.pridavio.nep.models.NepUpdatesFieldList;
import com.pridavio.nep.models.PushNotificationSettingsModel;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface SystemUsersService {

    /**
     * applicationId and userId fill the path in that order; the settings and push-notification
     * reads use the same pair under other prefixes.
     */
    @GET("api/SystemUsers/{applicationId}/{userId}")
    Single<ApplicationUserData> getSystemUser(@Path("applicationId") int applicationId, @Path("userId") String userId);

    @GET("api/SystemUsers/{applicationId}")
    Observable<List<NepSystemUser>> getSystemUsers(@Path("applicationId") int applicationId);

    @GET("api/SystemUsers/BoardOfDirectors/{applicationId}")
    Observable<List<NepMember>> getBoardOfDirectorsUsersByApplicationUsers(@Path("applicationId") int applicationId);

    /**
     * The admin update and the self update send the same NepSystemUser body to different
     * endpoints, and both expect a NepSystemUser back.
     */
    @PUT("api/SystemUsers/UpdateApplicationUserProfileAsAdmin")
    Observable<NepSystemUser> updateApplicationUserProfileAsAdmin(@Body NepSystemUser nepSystemUser);

    @PUT("api/SystemUsers/UpdateApplicationUserProfile")
    Observable<NepSystemUser> updateApplicationUserProfile(@Body NepSystemUser nepSystemUser);

    /**
     * Only the status code is read, and a non-2xx reply is emitted as a value rather than as an
     * error.
     */
    @POST("api/SystemUsers/UpdateApplicationUserProfileFields")
    Observable<Response<Void>> updateApplicationUserProfileFields(@Body NepUpdatesFieldList updateFieldsList);

    @POST("api/SystemUsers/SyncUpdateProfileFields")
    Single<SyncProfileFieldsResponse> syncUpdateProfileFields(@Body SyncProfileFields syncProfileFields);

    @GET("api/SystemUsers/PushNotificationSettings/{applicationId}/{userId}")
    Single<List<NepApplicationUserNotificationCategory>> getPushNotificationSettings(@Path("applicationId") int applicationId, @Path("userId") String userId);

    /**
     * Toggling one category answers with a whole NepApplicationUserSettings rather than with the
     * category that changed.
     */
    @POST("api/SystemUsers/TogglePushNotificationForCategory")
    Single<NepApplicationUserSettings> togglePushNotificationForCategory(@Body PushNotificationSettingsModel pushNotificationSettingsModel);

    /**
     * Unregisters the device so pushes stop reaching it.
     */
    @POST("api/SystemUsers/SignOut")
    Observable<Response<Void>> userSignOut(@Body NepDeviceTokenRegister nepDeviceTokenRegister);

    @GET("api/SystemUsers/Settings/{applicationId}/{userId}")
    Single<NepApplicationUserSettings> getApplicationUserSettings(@Path("applicationId") int applicationId, @Path("userId") String userId);
}
