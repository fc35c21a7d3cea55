package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to sending a notification: the notification as stored.
 */
public class CreateNotificationResponse {

    @SerializedName("Notification")
    private NepNotification notification;

    public NepNotification getNotification() {
        return notification;
    }
}
