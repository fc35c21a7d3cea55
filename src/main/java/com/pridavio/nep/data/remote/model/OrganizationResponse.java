package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;

/**
 * An organisation (application) that an e-mail address belongs to, offered at sign-in.
 */
public class OrganizationResponse {

    @SerializedName("ApplicationId")
    private int applicationId;

    @SerializedName("ApplicationName")
    private String applicationName;

    public int getApplicationId() {
        return applicationId;
    }

    public String getApplicationName() {
        return applicationName;
    }

    /**
     * Equal by application id, so a kept selection is found again in a reloaded list.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof OrganizationResponse && ((OrganizationResponse) o).applicationId == applicationId;
    }

    @Override
    public int hashCode() {
        return applicationId;
    }
}
