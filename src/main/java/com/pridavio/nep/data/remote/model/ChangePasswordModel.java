/*
 * Request body for changing a password. Callers fill the four fields through setters, and Gson
 * writes them under the camelCase keys in the annotations. There are no getters, so the values are
 * read only through serialization.
 */
package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChangePasswordModel implements Serializable {
    @SerializedName("applicationId")
    private int applicationId;

    @SerializedName("userName")
    private String userName;

    @SerializedName("oldPassword")
    private String oldPassword;

    @SerializedName("newPassword")
    private String newPassword;

    public void setApplicationId(int aApplicationId) {
        this.applicationId = aApplicationId;
    }

    public void setUserName(String aUserName) {
        this.userName = aUserName;
    }

    public void setOldPassword(String aOldPassword) {
        this.oldPassword = aOldPassword;
    }

    public void setNewPassword(String aNewPassword) {
        this.newPassword = aNewPassword;
    }
}
