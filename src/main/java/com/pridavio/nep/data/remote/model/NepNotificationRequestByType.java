package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;

/**
 * A notification request that also names the notification's category.
 */
public class NepNotificationRequestByType extends NotificationRequest {

    @SerializedName("NotificationCategoryId")
    private int notificationCategoryId;

    public void setNotificationCategoryId(int notificationCategoryId) {
        this.notificationCategoryId = notificationCategoryId;
    }
}
