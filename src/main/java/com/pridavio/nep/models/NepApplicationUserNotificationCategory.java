package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the user gets push messages of one notification category.
 */
public class NepApplicationUserNotificationCategory {

    @SerializedName("NotificationCategoryId")
    private int notificationCategoryId;

    @SerializedName("Enable")
    private boolean enable;

    public int getNotificationCategoryId() {
        return notificationCategoryId;
    }

    public boolean getEnable() {
        return enable;
    }
}
