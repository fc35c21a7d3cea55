package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of a notification sent to the user. Serializable so it can travel in an Intent.
 */
public class NepNotification implements Serializable {

    @SerializedName("NotificationId")
    private int notificationId;

    @SerializedName("Subject")
    private String subject;

    @SerializedName("Message")
    private String message;

    /**
     * "yyyy-MM-dd'T'HH:mm:ss".
     */
    @SerializedName("CreatedAt")
    private String createdAt;

    @SerializedName("IsRead")
    private boolean isRead;

    @SerializedName("IsCritical")
    private boolean isCritical;

    @SerializedName("NotificationCategory")
    private NotificationCategory notificationCategory;

    /**
     * What the notification is about; 7 is an event, whose id is then in objectId.
     */
    @SerializedName("NotificationType")
    private int notificationType;

    @SerializedName("ObjectId")
    private String objectId;

    public int getNotificationId() {
        return notificationId;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public boolean isRead() {
        return isRead;
    }

    public boolean isCritical() {
        return isCritical;
    }

    public NotificationCategory getNotificationCategory() {
        return notificationCategory;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public String getObjectId() {
        return objectId;
    }
}
