/*
 * Carries a user group as Gson maps it from the JSON keys named in @SerializedName, including its
 * member list and flags for showing it on the new-event and notification lists. It is
 * Serializable, so Java serialization can write it, and its identity is the numeric id alone.
 */
package com.pridavio.nep.data.local.entity;

import com.google.gson.annotations.SerializedName;
import com.pridavio.nep.data.remote.model.ApplicationUserDTO;

import java.io.Serializable;
import java.util.List;

public class NepApplicationUserGroup implements Serializable {
    @SerializedName("Id")
    private int id;

    @SerializedName("Name")
    private String name;

    @SerializedName("ApplicationId")
    private int applicationId;

    @SerializedName("ExternalId")
    private int externalId;

    @SerializedName("IsExternal")
    private boolean isExternal;

    @SerializedName("TopicARN")
    private String topicARN;

    /**
     * Read from JSON as a separate number; nothing here keeps it equal to the size of
     * applicationUsers.
     */
    @SerializedName("ApplicationUserCount")
    private int applicationUserCount;

    /**
     * Java serialization of a group with a non-null list needs each ApplicationUserDTO to be
     * Serializable too; otherwise it fails with NotSerializableException.
     */
    @SerializedName("ApplicationUsers")
    private List<ApplicationUserDTO> applicationUsers;

    @SerializedName("ShowOnNewEventList")
    private boolean isShowOnNewEventList;

    @SerializedName("ShowOnNotificationsList")
    private boolean isShowOnNotificationsList;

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

    public int getApplicationUserCount() {
        return applicationUserCount;
    }

    public void setApplicationUserCount(int applicationUserCount) {
        this.applicationUserCount = applicationUserCount;
    }

    public List<ApplicationUserDTO> getApplicationUsers() {
        return applicationUsers;
    }

    public void setApplicationUsers(List<ApplicationUserDTO> applicationUsers) {
        this.applicationUsers = applicationUsers;
    }

    public boolean isShowOnNewEventList() {
        return isShowOnNewEventList;
    }

    public void setShowOnNewEventList(boolean aShowOnNewEventList) {
        isShowOnNewEventList = aShowOnNewEventList;
    }

    public boolean isShowOnNotificationsList() {
        return isShowOnNotificationsList;
    }

    public void setShowOnNotificationsList(boolean aShowOnNotificationsList) {
        isShowOnNotificationsList = aShowOnNotificationsList;
    }

    /**
     * Groups are equal by id, so a group read from an event or passed through an Intent still
     * matches the same group in the shared list (selection uses contains and remove).
     */
    @Override
    public boolean equals(Object o) {
        // All other fields, such as name or member list, are ignored, so two groups with the same
        // id but different names compare equal; a null argument returns false.
        return o instanceof NepApplicationUserGroup && ((NepApplicationUserGroup) o).id == id;
    }

    @Override
    public int hashCode() {
        // Returns the id so that equal groups hash alike, as HashSet and HashMap require; distinct
        // ids never share a hash code.
        return id;
    }
}
