package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;
import com.pridavio.nep.models.NepApplicationProfileField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of a user together with the application's dynamic profile fields: those the user has
 * a value for and those still without one.
 */
public class ApplicationUserData implements Serializable {

    @SerializedName("ApplicationUser")
    private NepSystemUser applicationUser;

    @SerializedName("ProfileFields")
    private List<NepApplicationProfileField> profileFields = new ArrayList<>();

    @SerializedName("UnsavedProfileFields")
    private List<NepApplicationProfileField> unsavedProfileFields = new ArrayList<>();

    public ApplicationUserData() {
    }

    /**
     * Wraps a directory member, whose profile fields are not known here.
     */
    public ApplicationUserData(NepSystemUser applicationUser) {
        this.applicationUser = applicationUser;
    }

    public NepSystemUser getApplicationUser() {
        return applicationUser;
    }

    public void setApplicationUser(NepSystemUser applicationUser) {
        this.applicationUser = applicationUser;
    }

    public List<NepApplicationProfileField> getProfileFields() {
        return profileFields;
    }

    public List<NepApplicationProfileField> getUnsavedProfileFields() {
        return unsavedProfileFields;
    }
}
