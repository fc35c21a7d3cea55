package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;

/**
 * A device registered for push messages, as the server stored it.
 */
public class ApplicationUserDevice {

    @SerializedName("DeviceId")
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }
}
