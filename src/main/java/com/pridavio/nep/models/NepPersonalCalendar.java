package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

/**
 * The user's own calendar in an application.
 */
public class NepPersonalCalendar {

    @SerializedName("Id")
    private String id;

    public String getId() {
        return id;
    }
}
