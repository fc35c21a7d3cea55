/*
 * Request body for a notification sent to user groups: a sender fills it through setters, then
 * Gson writes each field under its serialized name. NepNotificationRequestByType extends it to add
 * a category id.
 */
package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body of a notification sent to user groups.
 */
public class NotificationRequest {

    @SerializedName("ApplicationId")
    private int applicationId;

    @SerializedName("FromUserId")
    private String fromUserId;

    @SerializedName("Subject")
    private String subject;

    @SerializedName("Message")
    private String message;

    /**
     * Ids of the user groups that receive the notification. The list is kept as passed to the
     * setter and stays null until setApplicationUserGroupIds is called.
     */
    @SerializedName("ApplicationUserGroupIds")
    private List<Integer> applicationUserGroupIds;

    /**
     * Sent as false unless setCritical(true) is called, because a boolean field defaults to false.
     */
    @SerializedName("IsCritical")
    private boolean isCritical;

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setApplicationUserGroupIds(List<Integer> applicationUserGroupIds) {
        this.applicationUserGroupIds = applicationUserGroupIds;
    }

    /**
     * Writes isCritical, which is serialized as IsCritical; the setter's name drops the "is"
     * prefix.
     */
    public void setCritical(boolean critical) {
        isCritical = critical;
    }
}
