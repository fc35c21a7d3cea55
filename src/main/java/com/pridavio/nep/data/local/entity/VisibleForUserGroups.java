/*
 * Holds a user group record that Gson maps from capitalised JSON keys. It has the same core fields
 * as NepApplicationUserGroup plus a hidden flag and a parent id, but no member list. It is
 * Serializable and overrides neither equals nor hashCode, so two instances with the same id
 * compare unequal and match only by reference.
 */
package com.pridavio.nep.data.local.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VisibleForUserGroups implements Serializable {
    @SerializedName("Id")
    private int id;

    @SerializedName("Name")
    private String name;

    @SerializedName("ApplicationId")
    private int applicationId;

    @SerializedName("ExternalId")
    private int externalId;

    /**
     * These field names drop the is prefix used in NepApplicationUserGroup, so
     * isShowOnNewEventList and setShowOnNewEventList map to them plainly.
     */
    @SerializedName("ShowOnNewEventList")
    private boolean showOnNewEventList;

    @SerializedName("ShowOnNotificationsList")
    private boolean showOnNotificationsList;

    @SerializedName("IsExternal")
    private boolean isExternal;

    @SerializedName("TopicARN")
    private String topicARN;

    /**
     * Keys missing from the JSON leave fields at their Java defaults, so an absent IsHidden reads
     * as false and an absent ParentId as 0.
     */
    @SerializedName("IsHidden")
    private boolean isHidden;

    /**
     * An int, so this field alone cannot tell a group without a parent from one whose parent id is
     * 0.
     */
    @SerializedName("ParentId")
    private int parentId;

    @SerializedName("ApplicationUserCount")
    private int applicationUserCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    public int getExternalId() {
        return externalId;
    }

    public void setExternalId(int externalId) {
        this.externalId = externalId;
    }

    public boolean isShowOnNewEventList() {
        return showOnNewEventList;
    }

    public void setShowOnNewEventList(boolean showOnNewEventList) {
        this.showOnNewEventList = showOnNewEventList;
    }

    public boolean isShowOnNotificationsList() {
        return showOnNotificationsList;
    }

    public void setShowOnNotificationsList(boolean showOnNotificationsList) {
        this.showOnNotificationsList = showOnNotificationsList;
    }

    public boolean isExternal() {
        return isExternal;
    }

    public void setExternal(boolean external) {
        isExternal = external;
    }

    public String getTopicARN() {
        return topicARN;
    }

    public void setTopicARN(String topicARN) {
        this.topicARN = topicARN;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getApplicationUserCount() {
        return applicationUserCount;
    }

    public void setApplicationUserCount(int applicationUserCount) {
        this.applicationUserCount = applicationUserCount;
    }
}
