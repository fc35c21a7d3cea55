package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A member of a user group, as the group lists it. Serializable because groups travel in Intents.
 */
public class ApplicationUserDTO implements Serializable {

    @SerializedName("UserId")
    private String userId;

    public String getUserId() {
        return userId;
    }
}
