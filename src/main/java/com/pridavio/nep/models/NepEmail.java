/*
 * A write-only model: callers fill it through the five setters and Gson writes the fields under
 * the capitalised keys. It has no getters, so serialization is the only reader of these values.
 */
package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of a contact-form message that the server mails to the application's contact
 * address.
 */
public class NepEmail {

    @SerializedName("FromEmailAddress")
    private String fromEmailAddress;

    @SerializedName("FromDisplayName")
    private String fromDisplayName;

    @SerializedName("Subject")
    private String subject;

    @SerializedName("Message")
    private String message;

    /**
     * A primitive int, so an application id that is never set is still sent, as 0.
     */
    @SerializedName("ApplicationId")
    private int applicationId;

    public void setFromEmailAddress(String fromEmailAddress) {
        this.fromEmailAddress = fromEmailAddress;
    }

    public void setFromDisplayName(String fromDisplayName) {
        this.fromDisplayName = fromDisplayName;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }
}
