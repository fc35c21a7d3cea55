package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

/**
 * A calendar the user can see; events name it by id.
 */
public class NepCalendar {

    @SerializedName("Id")
    private String id;

    public String getId() {
        return id;
    }
}
