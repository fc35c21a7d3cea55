/*
 * Gson model of whether the user's phone number is hidden and whether event and document
 * notifications are on; any key missing from the JSON leaves its field false.
 */
package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

/**
 * The user's general settings in an application.
 */
public class NepApplicationUserSettings {

    @SerializedName("HidePhoneNumber")
    private boolean hidePhoneNumber;

    @SerializedName("EventNotifications")
    private boolean eventNotifications;

    @SerializedName("DocumentNotifications")
    private boolean documentNotifications;

    public boolean isHidePhoneNumber() {
        return hidePhoneNumber;
    }

    public boolean isEventNotifications() {
        return eventNotifications;
    }

    public boolean isDocumentNotifications() {
        return documentNotifications;
    }
}
