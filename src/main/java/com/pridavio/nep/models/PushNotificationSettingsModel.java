/*
 * Carries one push-notification setting, made up of a category, its name, an on/off flag, and the
 * application and user it belongs to. Gson maps it to and from JSON using the SerializedName keys.
 * Each setter returns this so calls can be chained.
 */
package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

public class PushNotificationSettingsModel {

    /**
     * These strings are the JSON field names, so renaming a Java field leaves the wire format
     * alone, while editing a string changes it.
     */
    @SerializedName("NotificationCategoryId")
    private int notificationCategoryId;

    @SerializedName("NotificationSettingName")
    private String notificationSettingName;

    @SerializedName("IsEnabled")
    private boolean isEnabled;

    @SerializedName("ApplicationId")
    private int applicationId;

    @SerializedName("UserId")
    private String userId;

    /**
     * Gives Gson a no-argument constructor to create the object before it fills the fields.
     */
    public PushNotificationSettingsModel() {
    }


    public int getNotificationCategoryId() {
        return notificationCategoryId;
    }

    public PushNotificationSettingsModel setNotificationCategoryId(int notificationCategoryId) {
        this.notificationCategoryId = notificationCategoryId;
        return this;
    }

    public String getNotificationSettingName() {
        return notificationSettingName;
    }

    public PushNotificationSettingsModel setNotificationSettingName(String notificationSettingName) {
        this.notificationSettingName = notificationSettingName;
        return this;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public PushNotificationSettingsModel setEnabled(boolean enabled) {
        isEnabled = enabled;
        return this;
    }

    public int getApplicationId() {
        return applicationId;
    }

    public PushNotificationSettingsModel setApplicationId(int applicationId) {
        this.applicationId = applicationId;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public PushNotificationSettingsModel setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
