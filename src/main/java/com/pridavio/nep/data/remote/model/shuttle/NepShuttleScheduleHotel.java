/*
 * Holds one hotel entry from a shuttle-schedule response. Gson fills it from capitalized keys,
 * including the hotel's list of schedule time entries and its coordinates as strings. A map Marker
 * can be attached later through setMarker, so the hotel and its pin travel together.
 */
package com.pridavio.nep.data.remote.model.shuttle;

import com.google.android.gms.maps.model.Marker;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NepShuttleScheduleHotel implements Serializable {

    @SerializedName("HotelTitle")
    private String hotelTitle;

    @SerializedName("Id")
    private int id;

    @SerializedName("HotelAddress")
    private String hotelAddress;

    /**
     * Coordinates arrive as strings, and their getters turn a missing value into "", so anything
     * parsing them sees "" as well as whatever text the server sent.
     */
    @SerializedName("Latitude")
    private String latitude;

    @SerializedName("Longitude")
    private String longitude;

    @SerializedName("LogoUrl")
    private String logoUrl;

    @SerializedName("ShuttleSchedules")
    private List<NepShuttleScheduleTimeModel> shuttleSchedules;

    @SerializedName("ApplicationId")
    private int applicationId;

    private Marker marker;

    public String getHotelTitle() {
        return hotelTitle == null ? "" : hotelTitle;
    }

    public void setHotelTitle(String aHotelTitle) {
        this.hotelTitle = aHotelTitle;
    }

    public String getLatitude() {
        return latitude == null ? "" : latitude;
    }

    public String getLongitude() {
        return longitude == null ? "" : longitude;
    }

    public String getLogoUrl() {
        return logoUrl == null ? "" : logoUrl;
    }

    public List<NepShuttleScheduleTimeModel> getShuttleSchedules() {
        return shuttleSchedules;
    }

    public void setMarker(Marker aMarker) {
        this.marker = aMarker;
    }

    public Marker getMarker() {
        return marker;
    }

    /**
     * Returns the raw title, so it is null where getHotelTitle would give "".
     */
    @Override
    public String toString() {
        return hotelTitle;
    }
}
