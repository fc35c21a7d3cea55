/*
 * Represents one shuttle time entry: the date string is read from JSON, and two flags carry no
 * SerializedName, so Gson maps them only by field name and setters change them on the client.
 */
package com.pridavio.nep.data.remote.model.shuttle;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NepShuttleScheduleTimeModel implements Serializable {

    @SerializedName("ScheduleDate")
    private String scheduleDate;

    private boolean isAvailable;

    private boolean isScheduled;

    public String getScheduleDate() {
        return scheduleDate;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean aIsAvailable) {
        this.isAvailable = aIsAvailable;
    }

    public boolean isScheduled() {
        return isScheduled;
    }

    public void setScheduled(boolean aIsScheduled) {
        this.isScheduled = aIsScheduled;
    }
}
