/*
 * Write-only Gson model: setters fill the fields and Gson writes them into the JSON body under
 * their @SerializedName keys; there are no getters. With the converter's default Gson, String and
 * List fields left null are omitted, while the boolean fields are always written, as false when
 * never set. Dates, coordinates and the application id are all carried as strings.
 */
package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body that creates or updates a calendar event, under the same keys as NepCalendarEvent.
 * Filled by NepCalendarEventRequestBuilder.
 */
public class NepCalendarEventRequest {

    /**
     * Gson uses the annotated key, so renaming a Java field leaves the JSON unchanged, but editing
     * an annotation changes what the server receives.
     */
    @SerializedName("Id")
    private String id;

    @SerializedName("Title")
    private String title;

    @SerializedName("IsAllDay")
    private boolean isAllDay;

    /**
     * The start and end dates go out exactly as the caller formats them; nothing here parses them
     * or checks that the end follows the start.
     */
    @SerializedName("StartDate")
    private String startDate;

    @SerializedName("EndDate")
    private String endDate;

    /**
     * The standard name of a NepTimezone.
     */
    @SerializedName("TimeZone")
    private String timeZone;

    /**
     * A null list omits the key, while an empty list is sent as [].
     */
    @SerializedName("ApplicationUserGroupIds")
    private List<Integer> applicationUserGroupIds;

    @SerializedName("CalendarEventType")
    private String calendarEventType;

    /**
     * HasReminder and ReminderAt are independent: setting one neither clears nor fills the other.
     */
    @SerializedName("HasReminder")
    private boolean hasReminder;

    @SerializedName("ReminderAt")
    private String reminderAt;

    @SerializedName("LocationName")
    private String locationName;

    @SerializedName("StreetAddress")
    private String streetAddress;

    @SerializedName("City")
    private String city;

    @SerializedName("State")
    private String state;

    @SerializedName("ZipCode")
    private String zipCode;

    @SerializedName("Latitude")
    private String latitude;

    /**
     * The coordinates are strings, so the text passed is sent quoted, for example "45.5" rather
     * than 45.5.
     */
    @SerializedName("Longitude")
    private String longitude;

    @SerializedName("Details")
    private String details;

    @SerializedName("MainImageUrl")
    private String mainImageUrl;

    @SerializedName("WebLink")
    private String webLink;

    @SerializedName("Featured")
    private boolean featured;

    @SerializedName("CreatedAt")
    private String createdAt;

    @SerializedName("UpdatedAt")
    private String updatedAt;

    @SerializedName("UserId")
    private String userId;

    /**
     * ApplicationId is a string here, though the service interfaces pass application ids as int.
     */
    @SerializedName("ApplicationId")
    private String applicationId;

    @SerializedName("FontColor")
    private String fontColor;

    @SerializedName("BackgroundColor")
    private String backgroundColor;

    /**
     * Left unset, this is sent as false; only setSendNotification(true) sends true.
     */
    @SerializedName("SendNotification")
    private boolean sendNotification;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIsAllDay(boolean isAllDay) {
        this.isAllDay = isAllDay;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * The list is stored by reference, so changes the caller makes to it before serialization show
     * up in the body.
     */
    public void setApplicationUserGroupIds(List<Integer> applicationUserGroupIds) {
        this.applicationUserGroupIds = applicationUserGroupIds;
    }

    public void setCalendarEventType(String calendarEventType) {
        this.calendarEventType = calendarEventType;
    }

    public void setHasReminder(boolean hasReminder) {
        this.hasReminder = hasReminder;
    }

    public void setReminderAt(String reminderAt) {
        this.reminderAt = reminderAt;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setSendNotification(boolean sendNotification) {
        this.sendNotification = sendNotification;
    }
}
