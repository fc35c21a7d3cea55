package com.pridavio.nep.data.local.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a profile fields sync: whether the server stored the values.
 */
public class SyncProfileFieldsResponse {

    @SerializedName("Success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
