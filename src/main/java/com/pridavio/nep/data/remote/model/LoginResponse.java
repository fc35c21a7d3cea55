package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;

/**
 * Sign-in answer: the session token and what the app keeps about the signed-in user.
 */
public class LoginResponse {

    @SerializedName("AccessToken")
    private String accessToken;

    /**
     * Expiry of the token, in milliseconds since the epoch (UTC).
     */
    @SerializedName("TokenExpirationUTC")
    private long tokenExpirationUTC;

    @SerializedName("UserId")
    private String userId;

    @SerializedName("IsAdmin")
    private boolean isAdmin;

    /**
     * The numeric id of a UserRoles value.
     */
    @SerializedName("UserRole")
    private int userRole;

    /**
     * True when the password was issued by the server and must be changed.
     */
    @SerializedName("IsTempPassword")
    private boolean isTempPassword;

    public String getAccessToken() {
        return accessToken;
    }

    public long getTokenExpirationUTC() {
        return tokenExpirationUTC;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public int getUserRole() {
        return userRole;
    }

    public boolean isTempPassword() {
        return isTempPassword;
    }
}
