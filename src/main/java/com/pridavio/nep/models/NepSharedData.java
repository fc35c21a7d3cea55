/*
 * Holds app-wide data in one lazily created instance that other code reaches through getInstance.
 * Other code sets the loaded lists and reads them back later. The reminder choices are built once
 * in the constructor, calendars start empty, and timezones and user groups stay null until they
 * are set. The user-group views filter the stored list by its two display flags and merge the two
 * results by name.
 */
package com.pridavio.nep.models;

import com.pridavio.nep.data.local.entity.NepApplicationUserGroup;

import java.util.ArrayList;
import java.util.List;

public class NepSharedData {
    private static NepSharedData instance = null;
    private String personalCalendarId;
    private List<NepTimezone> timezones;
    private List<NepApplicationUserGroup> userGroups;
    private List<NepReminder> reminders;
    private List<NepCalendar> calendars;

    private NepSharedData() {
        initializeReminders();
        calendars = new ArrayList<>();
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static NepSharedData getInstance() {
        if(instance == null) {
            instance = new NepSharedData();
        }

        return instance;
    }

    /**
     * Enum order here becomes the order of getReminders, from no reminder up to one week.
     */
    private void initializeReminders() {
        reminders = new ArrayList<>();
        reminders.add(new NepReminder(NepReminder.NepReminderType.REMINDER_NONE));
        reminders.add(new NepReminder(NepReminder.NepReminderType.REMINDER_AT_EVENT_TIME));
        reminders.add(new NepReminder(NepReminder.NepReminderType.REMINDER_5_MIN));
        reminders.add(new NepReminder(NepReminder.NepReminderType.REMINDER_15_MIN));
        reminders.add(new NepReminder(NepReminder.NepReminderType.REMINDER_30_MIN));
        reminders.add(new NepReminder(NepReminder.NepReminderType.REMINDER_1_HOUR));
        reminders.add(new NepReminder(NepReminder.NepReminderType.REMINDER_2_HOUR));
        reminders.add(new NepReminder(NepReminder.NepReminderType.REMINDER_1_DAY));
        reminders.add(new NepReminder(NepReminder.NepReminderType.REMINDER_2_DAY));
        reminders.add(new NepReminder(NepReminder.NepReminderType.REMINDER_1_WEEK));
    }

    public String getPersonalCalendarId() {
        return personalCalendarId;
    }

    public void setPersonalCalendarId(String value) {
        personalCalendarId = value;
    }

    public List<NepTimezone> getTimezones() {
        return timezones;
    }

    public void setTimezones(List<NepTimezone> timezones) {
        this.timezones = timezones;
    }

    public List<NepApplicationUserGroup> getUserGroups() {
        return userGroups;
    }

    /**
     * Builds a new list on each call that keeps only groups flagged for the notifications list.
     * setUserGroups must have been called first, or the loop runs over a null list.
     */
    public List<NepApplicationUserGroup> getNotificationsUserGroups() {
        List<NepApplicationUserGroup> groups = new ArrayList<>();

        for (NepApplicationUserGroup group : userGroups) {
            if(group.isShowOnNotificationsList()) {
                groups.add(group);
            }
        }

        return groups;
    }

    /**
     * Same filter as above, applied to the new-event flag.
     */
    public List<NepApplicationUserGroup> getEventsUserGroups() {
        List<NepApplicationUserGroup> groups = new ArrayList<>();

        for (NepApplicationUserGroup group : userGroups) {
            if(group.isShowOnNewEventList()) {
                groups.add(group);
            }
        }

        return groups;
    }

    /**
     * Merges both filtered lists and removes duplicates by group name rather than by identity.
     * Notification groups come first in their order, then event-only groups are appended, e.g.
     * notifications {A, B} and events {B, C} give {A, B, C}.
     */
    public List<NepApplicationUserGroup> getCombinedUserGroups() {
        List<NepApplicationUserGroup> groups = new ArrayList<>();
        //Add the notifications groups
        groups.addAll(getNotificationsUserGroups());
        //Add Events groups if missing
        for (NepApplicationUserGroup eventGroup : getEventsUserGroups()){
            // Scans the growing result, so a later event group that shares a name with an already
            // appended one is skipped too.
            boolean existing = false;
            for (NepApplicationUserGroup userGroup : groups) {
                if(userGroup.getName().equals(eventGroup.getName()))
                    existing=true;
            }
            if(!existing) groups.add(eventGroup);
        }

        return groups;
    }

    public void setUserGroups(List<NepApplicationUserGroup> userGroups) {
        this.userGroups = userGroups;
    }

    /**
     * Returns the held list itself, so a caller's changes are seen by every other caller.
     */
    public List<NepReminder> getReminders() {
        return reminders;
    }

    public List<NepCalendar> getCalendars() {
        return calendars;
    }
    public void setCalendars(List<NepCalendar> calendars) {
        this.calendars = calendars;
    }
}
