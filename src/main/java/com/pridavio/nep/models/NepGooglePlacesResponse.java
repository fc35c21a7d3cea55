/*
 * Gson fills the predictions list; it starts empty, so an answer without that key yields no places
 * rather than null.
 */
package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Places autocomplete answer.
 */
public class NepGooglePlacesResponse {

    @SerializedName("predictions")
    private List<NepGooglePlace> places = new ArrayList<>();

    public List<NepGooglePlace> getPlaces() {
        return places;
    }
}
