package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body with the dynamic profile fields of one user whose values changed.
 */
public class NepUpdatesFieldList {

    @SerializedName("ApplicationId")
    private int applicationId;

    @SerializedName("UserId")
    private String userId;

    @SerializedName("UpdatedFields")
    private List<NepApplicationProfileField> updatedFields;

    public NepUpdatesFieldList(int applicationId, String userId, List<NepApplicationProfileField> updatedFields) {
        this.applicationId = applicationId;
        this.userId = userId;
        this.updatedFields = updatedFields;
    }
}
