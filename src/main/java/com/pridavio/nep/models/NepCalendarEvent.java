/*
 * Holds one calendar event as mapped by Gson from the server's field names, and implements
 * Serializable. Dates, coordinates and the time zone are kept as raw Strings. getReminder,
 * getTimeZone and getCalendar derive richer objects on demand: the reminder is parsed with
 * NepDateUtils, and the time zone and calendar are matched against lists in NepSharedData. Group
 * ids can be read two ways: straight from the applicationUserGroupIds field, or rebuilt from the
 * applicationUserGroups objects.
 */
package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;
import com.pridavio.nep.data.local.entity.NepApplicationUserGroup;
import com.pridavio.nep.utils.NepDateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NepCalendarEvent implements Serializable {

    @SerializedName("Id")
    private String id;

    @SerializedName("CalendarId")
    private String calendarId;

    /**
     * Full group objects from the payload; getApplicationUserGroupIds builds its result from this
     * list, not from the raw id list below.
     */
    @SerializedName("ApplicationUserGroupDTOs")
    private List<NepApplicationUserGroup> applicationUserGroups;

    /**
     * Raw id list as sent by the server; only getApplicationUserGroupIdsField returns it, and no
     * setter replaces it.
     */
    @SerializedName("ApplicationUserGroupIds")
    private List<Integer> applicationUserGroupIds;

    @SerializedName("CalendarTitle")
    private String calendarTitle;

    @SerializedName("CalendarEventType")
    private String calendarEventType;

    @SerializedName("Title")
    private String title;

    @SerializedName("Details")
    private String details;

    /**
     * Kept as the unparsed server string; getReminder parses it with
     * NepDateUtils.getDateFromString when it needs a Date.
     */
    @SerializedName("StartDate")
    private String startDate;

    @SerializedName("EndDate")
    private String endDate;

    @SerializedName("CreatedAt")
    private String createdAt;

    @SerializedName("UpdatedAt")
    private String updatedAt;

    @SerializedName("Latitude")
    private String latitude;

    @SerializedName("Longitude")
    private String longitude;

    @SerializedName("IsAllDay")
    private boolean allDay;

    @SerializedName("LocationName")
    private String locationName;

    @SerializedName("MainImageUrl")
    private String mainImageUrl;

    @SerializedName("HasReminder")
    private boolean hasReminder;

    /**
     * Unparsed reminder time; getReminder returns null when this is null or fails to parse.
     */
    @SerializedName("ReminderAt")
    private String reminderAt;

    @SerializedName("Featured")
    private boolean featured;

    @SerializedName("SendNotification")
    private boolean sendNotification;

    /**
     * Flag received from the server as-is; this class never works it out from the dates.
     */
    @SerializedName("IsDaylightSavingTimeEndDate")
    private boolean isDaylightSavingTimeEndDate;
    @SerializedName("IsDaylightSavingTimeStartDate")
    private boolean isDaylightSavingTimeStartDate;

    @SerializedName("UserId")
    private String userId;

    /**
     * Stores only a standard-name string; getTimeZone resolves it to a NepTimezone when called.
     */
    @SerializedName("TimeZone")
    private String timeZone;

    @SerializedName("StreetAddress")
    private String streetAddress;

    @SerializedName("State")
    private String state;

    @SerializedName("ZipCode")
    private String zipCode;

    @SerializedName("City")
    private String city;

    @SerializedName("WebLink")
    private String webLink;

    private long localCalendarId;

    //<editor-fold desc="Getters and Setters">

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public List<NepApplicationUserGroup> getApplicationUserGroups() { return applicationUserGroups; }

    /**
     * This replaces applicationUserGroups (the group objects) and leaves the raw
     * applicationUserGroupIds list untouched.
     */
    public void setApplicationUserGroups(List<NepApplicationUserGroup> applicationUserGroups) { this.applicationUserGroups = applicationUserGroups; }

    /**
     * Returns the field itself, which is null when the payload had no ApplicationUserGroupIds,
     * unlike getApplicationUserGroupIds which never returns null.
     */
    public List<Integer> getApplicationUserGroupIdsField() { return applicationUserGroupIds; }

    public String getCalendarTitle() {
        return calendarTitle;
    }

    public void setCalendarTitle(String calendarTitle) {
        this.calendarTitle = calendarTitle;
    }

    public String getCalendarEventType() {
        return calendarEventType;
    }

    public void setCalendarEventType(String calendarEventType) {
        this.calendarEventType = calendarEventType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * Returns the same String as getStartDate with no parsing; getReminder sends this value to
     * NepDateUtils to get an actual Date.
     */
    public String getStartDateAsDate() {
        return getStartDate();
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * Same as getEndDate: no conversion happens here.
     */
    public String getEndDateAsDate() {
        return getEndDate();
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Returns the raw createdAt string unchanged.
     */
    public String getCreatedAtAsDate() {
        return getCreatedAt();
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Returns the raw updatedAt string unchanged.
     */
    public String getUpdatedAtAsDate() {
        return getUpdatedAt();
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    /**
     * Reads only the server flag; getReminder does not check it and builds a reminder whenever
     * reminderAt parses.
     */
    public boolean getHasReminder() {
        return hasReminder;
    }

    public void setHasReminder(boolean hasReminder) {
        this.hasReminder = hasReminder;
    }

    public String getReminderAt() {
        return reminderAt;
    }

    public void setReminderAt(String reminderAt) {
        this.reminderAt = reminderAt;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public boolean isSendNotification() {
        return sendNotification;
    }

    public void setSendNotification(boolean sendNotification) {
        this.sendNotification = sendNotification;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Resolves the stored standard name against the shared time zone list on each call, so the
     * result follows whatever that list holds right now. It returns null in three cases: no name
     * stored, the list is null or empty, or no entry matches.
     */
    public NepTimezone getTimeZone() {
        if (this.timeZone == null) {
            return null;
        }
        List<NepTimezone> timeZones = NepSharedData.getInstance().getTimezones();

        if (timeZones == null || timeZones.isEmpty()) {
            return null;
        }

        for (NepTimezone nepTimeZone : timeZones) {
            // Case-sensitive exact match, and the first matching entry wins; a stored name that
            // differs from an entry only in letter case returns null.
            if (nepTimeZone.getStandardName().equals(this.timeZone)) {
                return nepTimeZone;
            }
        }

        return null;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    /**
     * The setter for localCalendarId sits here; its getter comes later in the class, after the
     * daylight saving accessors.
     */
    public void setLocalCalendarId(long localCalendarId) {
        this.localCalendarId = localCalendarId;
    }

    //</editor-fold>

    /**
     * Gets if the start date's day occurs during daylight savings time.
     *
     * @return True if the start date's day occurs during daylight savings time.
     */
    public boolean isDaylightSavingTimeStartDate() {
        return isDaylightSavingTimeStartDate;
    }

    /**
     * Sets if the start date's day occurs during daylight savings time.
     *
     * @param daylightSavingTimeStartDate True if the start date's day occurs during daylight
     *                                    savings time, false otherwise.
     * @return This object to chain more object setters.
     */
    public NepCalendarEvent setDaylightSavingTimeStartDate(boolean daylightSavingTimeStartDate) {
        isDaylightSavingTimeStartDate = daylightSavingTimeStartDate;
        return this;
    }

    /**
     * Gets if the end date's day occurs during daylight savings time.
     *
     * @return True if the end date's day occurs during daylight savings time.
     */
    public boolean isDaylightSavingTimeEndDate() {
        return isDaylightSavingTimeEndDate;
    }

    /**
     * Sets if the end date's day occurs during daylight savings time.
     *
     * @param daylightSavingTimeEndDate True if the end date's day occurs during daylight
     *                                  savings time, false otherwise.
     * @return This object to chain more object setters.
     */
    public NepCalendarEvent setDaylightSavingTimeEndDate(boolean daylightSavingTimeEndDate) {
        isDaylightSavingTimeEndDate = daylightSavingTimeEndDate;
        return this;
    }

    public long getLocalCalendarId() {
        return localCalendarId;
    }

    /**
     * Builds a new NepReminder on each call, pairing the parsed reminder time with the parsed
     * start date.
     */
    public NepReminder getReminder() {
        if (this.reminderAt == null) {
            return null;
        }

        Date reminderDate = NepDateUtils.getDateFromString(this.reminderAt);
        // An unparseable reminderAt gives null, the same result as a missing one, so callers
        // cannot tell the two cases apart.
        if (reminderDate == null) {
            return null;
        }

        // Only reminderAt is checked for parse failure; the parsed start date is passed to
        // NepReminder even if NepDateUtils could not parse startDate.
        return new NepReminder(reminderDate, NepDateUtils.getDateFromString(this.getStartDateAsDate()));
    }

    /**
     * Finds this event's calendar by id in the shared calendar list and returns the first match,
     * or null when there is no id, no list or no match.
     */
    public NepCalendar getCalendar() {
        if (this.calendarId == null) {
            return null;
        }
        List<NepCalendar> calendars = NepSharedData.getInstance().getCalendars();
        // An empty list needs no separate check here, because the loop simply finds nothing and
        // the method returns null.
        if (calendars == null) {
            return null;
        }

        for (NepCalendar calendar : calendars) {
            if (calendar.getId().equals(this.calendarId)) {
                return calendar;
            }
        }

        return null;
    }

    /**
     * Builds a fresh list on every call, so changing the result does not change the event.
     * Example: groups with ids 3 and 7 give [3, 7]; a null group list gives an empty list, never
     * null.
     */
    public List<Integer> getApplicationUserGroupIds() {
        List<Integer> userGroupIds = new ArrayList<>();

        if (this.applicationUserGroups != null) {
            for (NepApplicationUserGroup nepUserGroup : applicationUserGroups) {
                userGroupIds.add(nepUserGroup.getId());
            }
        }

        return userGroupIds;

    }
}
