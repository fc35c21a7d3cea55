package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

/**
 * A single number the server answers with, such as the unread notifications count.
 */
public class NepGenericValue {

    @SerializedName("Value")
    private int value;

    public int getValue() {
        return value;
    }
}
