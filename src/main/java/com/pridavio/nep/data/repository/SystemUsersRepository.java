/*
 * Adapts the system users service for the UI. It fetches the session user and user lists, updates
 * profiles as a user or an admin, syncs profile fields, reads and toggles push settings, reads
 * user settings, and signs out. Calls subscribe on the io scheduler, which reuses pooled threads,
 * except userSignOut, which starts a new thread per subscription. Every result is delivered on the
 * Android main thread. Values pass through an identity map, except the field update, which becomes
 * a success flag.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.local.entity.NepMember;
import com.pridavio.nep.data.local.entity.SyncProfileFields;
import com.pridavio.nep.data.local.entity.SyncProfileFieldsResponse;
import com.pridavio.nep.data.remote.model.ApplicationUserData;
import com.pridavio.nep.data.remote.model.NepSystemUser;
import com.pridavio.nep.data.remote.services.SystemUsersService;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.models.NepApplicationUserNotificationCategory;
import com.pridavio.nep.models.NepApplicationUserSettings;
import com.pridavio.nep.models.NepDeviceTokenRegister;
import com.pridavio.nep.models.NepUpdatesFieldList;
import com.pridavio.nep.models.PushNotificationSettingsModel;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Response;

@Singleton
public class SystemUsersRepository {

    private final LocalRealmDatabase db;

    private final SystemUsersService systemUsersService;

    @Inject
    SystemUsersRepository(LocalRealmDatabase db, SystemUsersService systemUsersService) {
        this.db = db;
        this.systemUsersService = systemUsersService;
    }

    /**
     * Returns a reactive Single for the application user data of the session's user.
     */
    public Single<ApplicationUserData> getSystemUserData(UserSession userSession) {
        // Reads the application id and user id from the session when this method is called, not on
        // subscription. A later change to the session therefore does not alter the Single already
        // built, and a null session throws here at once.
        return systemUsersService.getSystemUser(userSession.getApplicationId(), userSession.getUserId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(s -> s);
    }

    public Observable<List<NepSystemUser>> getSystemUsersData(int applicationId) {
        return systemUsersService.getSystemUsers(applicationId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(s -> s);
    }


    public Observable<List<NepMember>> getBoardOfDirectorsUsersByApplicationData(int applicationId) {
        // The service method's name differs from this wrapper's name. Both take only the
        // application id and emit NepMember entities rather than NepSystemUser models.
        return systemUsersService.getBoardOfDirectorsUsersByApplicationUsers(applicationId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(s -> s);
                
    }

    /**
     * Updates a system users profile, as an admin when isAdmin is set.
     */
    public Observable<NepSystemUser> updateApplicationUserProfileByRoleData(NepSystemUser nepSystemUser, boolean isAdmin) {
        // isAdmin picks the endpoint: true sends nepSystemUser to
        // updateApplicationUserProfileAsAdmin, and false sends it to updateApplicationUserProfile.
        // Both branches return the same type with the same threading.
        if(isAdmin) {
            return systemUsersService.updateApplicationUserProfileAsAdmin(nepSystemUser).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).map(s -> s);
        }
        
        return systemUsersService.updateApplicationUserProfile(nepSystemUser).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(s -> s);
    }

    /**
     * Updates a list of selected fields on a users profile.
     */
    public Observable<Boolean> updateApplicationUserProfileFieldsData(NepUpdatesFieldList updateFieldsList) {
        // Maps to Response.isSuccessful, which is true only for status 200 through 299; a 400
        // reply gives false.
        return systemUsersService.updateApplicationUserProfileFields(updateFieldsList)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(Response::isSuccessful);
    }

    /**
     * Syncs a users profile fields.
     */
    public Single<SyncProfileFieldsResponse> syncUpdateProfileFieldsData(SyncProfileFields syncProfileFields) {
        return systemUsersService.syncUpdateProfileFields(syncProfileFields).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(s -> s);
    }

    /**
     * Retrieves the Push Notification Settings for a user.
     */
    public Single<List<NepApplicationUserNotificationCategory>> getPushNotificationSettings(int applicationId, String userId) {
        // Takes applicationId then userId, the reverse of the notes and notifications lookups,
        // which take userId first.
        return systemUsersService.getPushNotificationSettings(applicationId,userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(s -> s);
    }

    public Single<NepApplicationUserSettings> togglePushNotificationForCategory(PushNotificationSettingsModel pushNotificationSettingsModel) {
        // Sends the whole settings model and emits the NepApplicationUserSettings that the service
        // returns.
        return systemUsersService.togglePushNotificationForCategory(pushNotificationSettingsModel)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(s -> s);
    }

    /**
     * Signs a user out for the given device token registration.
     */
    public Observable<Response<Void>> userSignOut(NepDeviceTokenRegister nepDeviceTokenRegister) {
        // Unlike the rest of this class, subscribes on Schedulers.newThread. The raw Response is
        // returned so callers can inspect the status.
        return systemUsersService.userSignOut(nepDeviceTokenRegister).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).map(s -> s);
    }


    public Single<NepApplicationUserSettings> getApplicationUserSettings(int applicationId, String userId) {
        // Uses the same argument order as the push settings read and emits a single
        // NepApplicationUserSettings.
        return systemUsersService.getApplicationUserSettings(applicationId, userId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(s -> s);

    }
}
