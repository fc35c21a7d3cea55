package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.TimeZone;

/**
 * Gson model of a time zone an event can be set in. The standard name (e.g. "Eastern Standard
 * Time") is what events store and what the list shows; the id is the zone's tz database id (e.g.
 * "America/New_York").
 */
public class NepTimezone implements Serializable {

    @SerializedName("Id")
    private String id;

    @SerializedName("StandardName")
    private String standardName;

    /**
     * Never null, as callers compare and lowercase it.
     */
    public String getStandardName() {
        return standardName == null ? "" : standardName;
    }

    /**
     * Null when the id names no zone Java knows (TimeZone.getTimeZone would quietly give GMT).
     */
    public TimeZone getTimeZone() {
        if (id == null) return null;
        TimeZone timeZone = TimeZone.getTimeZone(id);
        return timeZone.getID().equals(id) ? timeZone : null;
    }
}
