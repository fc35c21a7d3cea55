/*
 * Keeps the signed-in user's state in memory: application id, user id, token expiry, admin flag,
 * the server's user data and the role. Fields are filled through setters and reset together by
 * clearSession, which uses -1 and UserRoles.NONE as its empty markers.
 */
package com.pridavio.nep.data.remote.session;

import com.pridavio.nep.data.remote.model.ApplicationUserData;
import com.pridavio.nep.data.remote.model.NepSystemUser;
import com.pridavio.nep.utils.UserRoles;

public class UserSession {
    private int applicationId;
    private String userId;
    private long tokenExpiration;
    private boolean isAdmin;
    private ApplicationUserData applicationUserData;
    private UserRoles userRole;

    /**
     * A new session differs from a cleared one: here applicationId and tokenExpiration are 0 and
     * userRole is null, whereas after clearSession they are -1, -1 and NONE.
     */
    public UserSession() {
    }

    public int getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getTokenExpiration() {
        return tokenExpiration;
    }

    public void setTokenExpiration(long tokenExpiration) {
        this.tokenExpiration = tokenExpiration;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    /**
     * Requires applicationUserData to be set; before setApplicationUserData, or after
     * clearSession, this throws NullPointerException.
     */
    public NepSystemUser getCurrentUser() {
        return this.applicationUserData.getApplicationUser();
    }

    public ApplicationUserData getApplicationUserData() {
        return applicationUserData;
    }

    public void setApplicationUserData(ApplicationUserData applicationUserData) {
        this.applicationUserData = applicationUserData;
    }

    public UserRoles getUserRole() {
        return userRole;
    }

    public void setUserRole(UserRoles userRole) {
        this.userRole = userRole;
    }

    public void clearSession() {
        this.applicationId = -1;
        this.userId = null;
        this.tokenExpiration = -1;
        this.isAdmin = false;
        this.applicationUserData = null;
        this.userRole = UserRoles.NONE;
    }
}
