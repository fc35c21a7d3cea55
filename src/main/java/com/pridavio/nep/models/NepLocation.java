/*
 * An immutable value: the constructor sets every final field once, and
 * NepGoogleGeocodeResponse.getLocation builds it from the first geocoding result. A component that
 * result lacks stays null, and latitude and longitude are 0 when it has no geometry.
 */
package com.pridavio.nep.models;

import java.io.Serializable;

/**
 * A place resolved from a Google place id, as an event stores its location. Serializable so the
 * picker can return it in an Intent.
 */
public class NepLocation implements Serializable {

    private final String title;
    private final String streetNumber;
    private final String street;
    private final String city;
    /**
     * Holds the short name of the first-level administrative area, while the other parts hold long
     * names.
     */
    private final String state;
    private final String zipcode;
    private final double latitude;
    private final double longitude;

    /**
     * Five of the six strings come in a fixed order that is easy to swap by mistake, streetNumber
     * before street; swapping them still compiles.
     */
    public NepLocation(String title, String streetNumber, String street, String city, String state,
                       String zipcode, double latitude, double longitude) {
        this.title = title;
        this.streetNumber = streetNumber;
        this.street = street;
        this.city = city;
        this.state = state;
        this.zipcode = zipcode;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getTitle() {
        return title;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZipcode() {
        return zipcode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
