package com.pridavio.nep.data.local.entity;

import com.google.gson.annotations.SerializedName;
import com.pridavio.nep.models.NepApplicationProfileField;

import java.util.List;

/**
 * Request body that sends one user's full set of dynamic profile field values in one go.
 */
public class SyncProfileFields {

    @SerializedName("ApplicationId")
    private int applicationId;

    @SerializedName("UserId")
    private String userId;

    @SerializedName("ProfileFields")
    private List<NepApplicationProfileField> profileFields;

    public SyncProfileFields(int applicationId, String userId, List<NepApplicationProfileField> profileFields) {
        this.applicationId = applicationId;
        this.userId = userId;
        this.profileFields = profileFields;
    }
}
