package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Geocoding answer for one place id. Only the first result is used.
 */
public class NepGoogleGeocodeResponse {

    @SerializedName("results")
    private List<Result> results = new ArrayList<>();

    /**
     * The first result as a location: its formatted address as title and the street number,
     * route, locality, first-level area and postal code from its address components. Null when
     * there is no result.
     */
    public NepLocation getLocation() {
        if (results == null || results.isEmpty()) return null;
        Result result = results.get(0);
        double lat = 0;
        double lng = 0;
        if (result.geometry != null && result.geometry.location != null) {
            lat = result.geometry.location.lat;
            lng = result.geometry.location.lng;
        }
        return new NepLocation(result.formattedAddress,
                result.component("street_number", false),
                result.component("route", false),
                result.component("locality", false),
                result.component("administrative_area_level_1", true),
                result.component("postal_code", false),
                lat, lng);
    }

    private static class Result {
        @SerializedName("formatted_address")
        String formattedAddress;

        @SerializedName("address_components")
        List<AddressComponent> addressComponents;

        @SerializedName("geometry")
        Geometry geometry;

        /**
         * The first component of the given type, or null. A state is wanted by its short name.
         */
        String component(String type, boolean shortName) {
            if (addressComponents == null) return null;
            for (AddressComponent component : addressComponents) {
                if (component.types != null && component.types.contains(type)) {
                    return shortName ? component.shortName : component.longName;
                }
            }
            return null;
        }
    }

    private static class AddressComponent {
        @SerializedName("long_name")
        String longName;

        @SerializedName("short_name")
        String shortName;

        @SerializedName("types")
        List<String> types;
    }

    private static class Geometry {
        @SerializedName("location")
        LatLng location;
    }

    private static class LatLng {
        @SerializedName("lat")
        double lat;

        @SerializedName("lng")
        double lng;
    }
}
