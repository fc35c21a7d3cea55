package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

/**
 * Request body that registers (or, at sign-out, drops) this device's push token for a user.
 */
public class NepDeviceTokenRegister {

    @SerializedName("ApplicationId")
    private int applicationId;

    @SerializedName("UserId")
    private String userId;

    /**
     * The push token of this install.
     */
    @SerializedName("DeviceId")
    private String deviceId;

    /**
     * The application's push platform ARN, from the "AndroidPlatformApplicationARN" setting.
     */
    @SerializedName("ApplicationARN")
    private String applicationARN;

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setApplicationARN(String applicationARN) {
        this.applicationARN = applicationARN;
    }
}
