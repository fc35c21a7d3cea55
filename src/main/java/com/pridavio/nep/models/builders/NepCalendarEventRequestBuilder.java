/*
 * Assembles a NepCalendarEventRequest for creating or editing a calendar event. Callers chain the
 * add methods in any order and then call build. build first copies every field from an optional
 * existing event, then lets the builder's own values override them. Title, timezone, details, web
 * link, user groups, user and the location parts override only when non-null. Dates, the all-day
 * flag, the reminder flag, the image, the featured flag, the colours, the send-notification flag
 * and the update time are always written. createdAt is stamped only for a new event, so an edit
 * keeps its copied value.
 */
package com.pridavio.nep.models.builders;

import com.pridavio.nep.data.local.entity.NepApplicationUserGroup;
import com.pridavio.nep.data.remote.model.NepSystemUser;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.models.NepCalendarEventRequest;
import com.pridavio.nep.models.NepLocation;
import com.pridavio.nep.models.NepReminder;
import com.pridavio.nep.models.NepTimezone;
import com.pridavio.nep.utils.NepUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NepCalendarEventRequestBuilder {
    private String title;
    private boolean sendNotification;
    private boolean isAllDay;
    private Date startDate;
    private Date endDate;
    private NepTimezone timezone;
    private NepLocation location;
    private String details;
    private String imageUrl;
    private String webLink;
    private NepReminder reminder;
    private List<NepApplicationUserGroup> userGroups;
    private boolean isFeatured;
    private NepSystemUser user;
    private NepCalendarEvent initialCalendarEvent;

    private NepCalendarEventRequestBuilder() {

    }

    public static NepCalendarEventRequestBuilder builder() {
        return new NepCalendarEventRequestBuilder();
    }

    public NepCalendarEventRequestBuilder addUser(NepSystemUser user) {
        this.user = user;
        return this;
    }

    public NepCalendarEventRequestBuilder addCalendarEvent(NepCalendarEvent event) {
        this.initialCalendarEvent = event;
        return this;
    }

    public NepCalendarEventRequestBuilder addTitle(String title) {
        this.title = title;
        return this;
    }

    public NepCalendarEventRequestBuilder addDates(boolean isAllDay, Date startDate, Date endDate) {
        this.isAllDay = isAllDay;
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public NepCalendarEventRequestBuilder addTimezone(NepTimezone nepTimezone) {
        this.timezone = nepTimezone;
        return this;
    }

    public NepCalendarEventRequestBuilder addUserGroups(List<NepApplicationUserGroup> userGroups) {
        this.userGroups = userGroups;
        return this;
    }

    public NepCalendarEventRequestBuilder addReminder(NepReminder reminder) {
        this.reminder = reminder;
        return this;
    }

    public NepCalendarEventRequestBuilder addLocation(NepLocation location) {
        this.location = location;
        return this;
    }

    public NepCalendarEventRequestBuilder addDetails(String details) {
        this.details = details;
        return this;
    }

    public NepCalendarEventRequestBuilder addImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public NepCalendarEventRequestBuilder addWebLink(String webLink) {
        this.webLink = webLink;
        return this;
    }

    public NepCalendarEventRequestBuilder addFeatured(boolean featured) {
        this.isFeatured = featured;
        return this;
    }

    public NepCalendarEventRequestBuilder sendNotification(boolean sendNotification) {
        this.sendNotification = sendNotification;
        return this;
    }

    /**
     * Copies a field-for-field snapshot of the event being edited, and with no event the request
     * keeps its defaults. The timezone is reduced to its standard name, or to null when the event
     * has none.
     */
    private NepCalendarEventRequest initializeValues(NepCalendarEventRequest request) {
        if(initialCalendarEvent == null) return request;

        request.setId(initialCalendarEvent.getId());
        request.setTitle(initialCalendarEvent.getTitle());
        request.setIsAllDay( initialCalendarEvent.isAllDay());
        request.setStartDate(initialCalendarEvent.getStartDate());
        request.setEndDate(initialCalendarEvent.getEndDate());
        request.setTimeZone(initialCalendarEvent.getTimeZone() != null ? initialCalendarEvent.getTimeZone().getStandardName() : null);
        request.setApplicationUserGroupIds(initialCalendarEvent.getApplicationUserGroupIds());
        request.setCalendarEventType(initialCalendarEvent.getCalendarEventType());
        request.setHasReminder(initialCalendarEvent.getHasReminder());
        request.setReminderAt(initialCalendarEvent.getReminderAt());
        request.setLocationName(initialCalendarEvent.getLocationName());
        request.setStreetAddress(initialCalendarEvent.getStreetAddress());
        request.setCity(initialCalendarEvent.getCity());
        request.setState(initialCalendarEvent.getState());
        request.setZipCode(initialCalendarEvent.getZipCode());
        request.setLatitude(initialCalendarEvent.getLatitude());
        request.setLongitude(initialCalendarEvent.getLongitude());
        request.setDetails(initialCalendarEvent.getDetails());
        request.setMainImageUrl(initialCalendarEvent.getMainImageUrl());
        request.setWebLink(initialCalendarEvent.getWebLink());
        request.setFeatured(initialCalendarEvent.isFeatured());
        request.setCreatedAt(initialCalendarEvent.getCreatedAt());
        request.setUpdatedAt(initialCalendarEvent.getUpdatedAt());

        return request;
    }

    /**
     * Always overwrites the copied values and reads this builder's dates, so an edit must still
     * pass its dates through addDates.
     */
    private NepCalendarEventRequest setTimeValues(NepCalendarEventRequest request) {
        request.setIsAllDay(isAllDay);
        request.setStartDate(NepUtils.dateToISOString(startDate));
        request.setEndDate(NepUtils.dateToISOString(endDate));

        return request;
    }

    /**
     * Clears the copied hasReminder first, so an edit with no reminder or with REMINDER_NONE turns
     * the reminder off while reminderAt stays as copied. Otherwise the reminder time is the offset
     * applied to this builder's startDate, e.g. REMINDER_1_DAY with a Friday 09:00 start gives
     * Thursday 09:00.
     */
    private NepCalendarEventRequest setReminderValue(NepCalendarEventRequest request) {
        request.setHasReminder(false);
        if(reminder != null && reminder.getType() != NepReminder.NepReminderType.REMINDER_NONE) {
            request.setHasReminder(true);
            request.setReminderAt(NepUtils.dateToISOString(reminder.getReminderDateFromStartDate(startDate)));
        }

        return request;
    }

    /**
     * Joins the street number and street with a space, or uses whichever one exists, e.g. "12" and
     * "Main St" give "12 Main St". Null parts leave the copied values in place, but latitude and
     * longitude are always written as decimal text.
     */
    private NepCalendarEventRequest setLocationValues(NepCalendarEventRequest request) {
        if(location != null) {
            request.setLocationName(location.getTitle());
            String street = null;
            if(location.getStreetNumber() != null) {
                street = location.getStreetNumber();
            }
            if(location.getStreet() != null) {
                if(street != null) {
                    street += " " + location.getStreet();
                } else {
                    street = location.getStreet();
                }
            }
            if(street != null) {
                request.setStreetAddress(street);
            }
            if(location.getCity() != null) {
                request.setCity(location.getCity());
            }
            if(location.getState() != null) {
                request.setState(location.getState());
            }
            if(location.getZipcode() != null) {
                request.setZipCode(location.getZipcode());
            }
            request.setLatitude(Double.toString(location.getLatitude()));
            request.setLongitude(Double.toString(location.getLongitude()));
        }

        return request;
    }



    public NepCalendarEventRequest build() {
        NepCalendarEventRequest request = new NepCalendarEventRequest();
        request = initializeValues(request);

        if(title != null) {
            request.setTitle(title);
        }

        request = setTimeValues(request);

        if(timezone != null) {
            request.setTimeZone(timezone.getStandardName());
        }

        // Supplying groups replaces the copied ids and sets the event type to "0". Without groups,
        // both keep their copied values.
        if(userGroups != null) {
            List<Integer> ids = new ArrayList<>();
            for(NepApplicationUserGroup userGroup : userGroups) {
                ids.add(userGroup.getId());
            }

            request.setApplicationUserGroupIds(ids);
            request.setCalendarEventType("0");
        }

        request = setReminderValue(request);

        request = setLocationValues(request);

        if(details != null) {
            request.setDetails(details);
        }

        // Written even when null, so a null image URL clears one copied from the edited event.
        request.setMainImageUrl(imageUrl);

        if(webLink != null) {
            request.setWebLink(webLink);
        }

        request.setFeatured(isFeatured);

        if(user != null) {
            request.setUserId(user.getUserId());
            // The application id goes out as text.
            request.setApplicationId(Integer.toString(user.getApplicationId()));
        }

        request.setFontColor("#FFFFFF");
        request.setBackgroundColor("#FFFFFF");

        // Taken once so that a new event gets equal createdAt and updatedAt values.
        Date date = new Date();

        if(initialCalendarEvent == null) {
            request.setCreatedAt(NepUtils.dateToISOString(date));
        }

        request.setSendNotification(sendNotification);

        request.setUpdatedAt(NepUtils.dateToISOString(date));

        return request;
    }
}
