/*
 * Request body pairing a user id with a sponsor registrant id within an application. The three
 * setters fill it, and Gson writes the values under the annotated keys; there are no getters.
 */
package com.pridavio.nep.data.remote.model.sponsors;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SponsorsMarkFavoritesModel implements Serializable {
    @SerializedName("ApplicationId")
    private int applicationId;

    @SerializedName("UserId")
    private String userId;

    @SerializedName("RegistrantId")
    private int registrantId;

    public void setApplicationId(int aApplicationId) {
        this.applicationId = aApplicationId;
    }

    public void setRegistrantId(int aRegistrantId) {
        this.registrantId = aRegistrantId;
    }

    public void setUserId(String aUserId) {
        this.userId = aUserId;
    }
}
