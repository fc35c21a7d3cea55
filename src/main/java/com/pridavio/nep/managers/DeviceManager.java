/*
 * Registers this device's push token for the current user. tryToRegisterDeviceToken builds a
 * NepDeviceTokenRegister from the session's application and user ids, the Firebase instance token
 * and the platform ARN, then sends it through ApplicationRepository. On success the device id that
 * comes back is stored as deviceToken. The last request built and the last returned id are held as
 * fields and exposed through getters.
 */
package com.pridavio.nep.managers;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.pridavio.nep.data.remote.model.ApplicationUserDevice;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.ApplicationRepository;
import com.pridavio.nep.models.NepDeviceTokenRegister;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import io.reactivex.observers.DisposableSingleObserver;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DeviceManager {
    /**
     * Holds the device id returned by the most recent successful registration; stays null until
     * one succeeds.
     */
    private String deviceToken;
    /**
     * The request from the latest attempt, kept whether or not the send succeeds.
     */
    private NepDeviceTokenRegister deviceTokenRegister;

    private UserSession userSession;
    private ApplicationRepository applicationRepository;


    @Inject
    public DeviceManager(UserSession userSession, ApplicationRepository applicationRepository){

        this.userSession = userSession;
        this.applicationRepository = applicationRepository;
    }

    public void tryToRegisterDeviceToken(){

        // With no session there are no ids to send, so nothing is built or sent and both fields
        // keep their earlier values.
        if(userSession == null){
            return;
        }

        // The register is stored before the request is made, so getDeviceTokenRegister reflects
        // this attempt even if the call later fails.
        deviceTokenRegister = deviceToken();

        applicationRepository.registerApplicationUserDeviceData(deviceTokenRegister)
                .subscribe(new DisposableSingleObserver<ApplicationUserDevice>() {
                    @Override
                    public void onSuccess(ApplicationUserDevice applicationUserDevice) {
                        if (applicationUserDevice != null) {
                            Log.d("TOKEN_REGISTERED: ", applicationUserDevice.getDeviceId());
                            // Overwrites any earlier token with the id the server reports, which
                            // may differ from the token that was sent.
                            setDeviceToken(applicationUserDevice.getDeviceId());
                        }else{
                            Log.d("TOKEN_REGISTERED: ", "Failed");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }

    /**
     * Reads both ids from the session and the token from FirebaseInstanceId at call time, so each
     * attempt picks up the current token.
     */
    private NepDeviceTokenRegister deviceToken(){
        NepDeviceTokenRegister deviceTokenRegister = new NepDeviceTokenRegister();
        deviceTokenRegister.setApplicationId(userSession.getApplicationId());
        deviceTokenRegister.setUserId(userSession.getUserId());
        deviceTokenRegister.setDeviceId(FirebaseInstanceId.getInstance().getToken());

        Log.d("ARN_VALUE", ApplicationSettingsHelper.getInstance().getAndroidPlatformApplicationArn());

        // The ARN is read from the settings helper a second time here rather than reusing the
        // value that was logged.
        deviceTokenRegister.setApplicationARN(ApplicationSettingsHelper.getInstance().getAndroidPlatformApplicationArn());

        return deviceTokenRegister;
    }


    public String getDeviceToken() {
        return deviceToken;
    }

    public NepDeviceTokenRegister getDeviceTokenRegister() {
        return deviceTokenRegister;
    }

    /**
     * Also called from the registration success path, so an outside call can be overwritten by a
     * later successful registration.
     */
    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
