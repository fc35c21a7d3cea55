package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;

/**
 * Sign-in request body: the user's e-mail and password for one application.
 */
public class LoginUser {

    @SerializedName("Email")
    private String email;

    @SerializedName("Password")
    private String password;

    @SerializedName("ApplicationId")
    private int applicationId;

    public LoginUser(String email, String password, int applicationId) {
        this.email = email;
        this.password = password;
        this.applicationId = applicationId;
    }
}
