package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

/**
 * One prediction of the Google Places autocomplete answer.
 */
public class NepGooglePlace {

    @SerializedName("place_id")
    private String placeId;

    @SerializedName("description")
    private String description;

    public String getPlaceId() {
        return placeId;
    }

    /**
     * The place as Google words it, e.g. "Hilton, Main Street, Springfield, USA".
     */
    public String getDescription() {
        return description;
    }
}
