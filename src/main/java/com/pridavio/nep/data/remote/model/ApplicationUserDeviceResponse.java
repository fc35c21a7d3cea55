/*
 * Gson reads the answer to a device registration into this wrapper; the getter returns the stored
 * device, or null when the body has no ApplicationUserDevice key.
 */
package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a device registration.
 */
public class ApplicationUserDeviceResponse {

    @SerializedName("ApplicationUserDevice")
    private ApplicationUserDevice applicationUserDevice;

    public ApplicationUserDevice getApplicationUserDevice() {
        return applicationUserDevice;
    }
}
