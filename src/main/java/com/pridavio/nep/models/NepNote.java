/*
 * Gson reads notes from the server, and the setters fill a note before it is sent back, with the
 * caller supplying userId and applicationId. localCalendarId is transient, so Gson neither reads
 * nor writes it, and Java serialization drops it too: a copy rebuilt from its serialized form
 * reads 0.
 */
package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of a reminder (note) of the user. Serializable so it can travel in an Intent.
 */
public class NepNote implements Serializable {

    @SerializedName("Id")
    private int id;

    @SerializedName("UserId")
    private String userId;

    @SerializedName("ApplicationId")
    private int applicationId;

    @SerializedName("Title")
    private String title;

    @SerializedName("Body")
    private String body;

    /**
     * When this is true, reminderAt carries the time in the format given below.
     */
    @SerializedName("HasReminder")
    private boolean hasReminder;

    /**
     * "yyyy-MM-dd'T'HH:mm:ss".
     */
    @SerializedName("ReminderAt")
    private String reminderAt;

    /**
     * Written only through setComplete; no getter reads it back.
     */
    @SerializedName("Complete")
    private boolean complete;

    /**
     * Row id of the copy in the device calendar; never sent to the server.
     */
    private transient long localCalendarId;

    /**
     * There is no setter for the id, so a note built on the device carries 0 until the server
     * returns one.
     */
    public int getId() {
        return id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public boolean isHasReminder() {
        return hasReminder;
    }

    public void setHasReminder(boolean hasReminder) {
        this.hasReminder = hasReminder;
    }

    public String getReminderAt() {
        return reminderAt;
    }

    public void setReminderAt(String reminderAt) {
        this.reminderAt = reminderAt;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    /**
     * 0 when it was never set or after the note was rebuilt from its serialized form.
     */
    public long getLocalCalendarId() {
        return localCalendarId;
    }

    public void setLocalCalendarId(long localCalendarId) {
        this.localCalendarId = localCalendarId;
    }
}
