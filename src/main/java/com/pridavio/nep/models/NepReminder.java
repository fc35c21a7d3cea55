/*
 * Models an event reminder as a fixed offset before an event's start, held as a type, a display
 * title and an optional reminder date. A reminder is built either from a chosen type, or from a
 * stored reminder date plus the event start; in the second case the offset is recovered by trying
 * each known offset for an exact match. getReminderDateFromStartDate turns the type back into a
 * concrete date for a given start. Each constructor derives the title once, and setType and
 * setTitle change only their own field.
 */
package com.pridavio.nep.models;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class NepReminder implements Serializable {

    /**
     * Offsets a reminder can take before the event start: REMINDER_NONE means no reminder and
     * REMINDER_AT_EVENT_TIME means a zero offset.
     */
    public enum NepReminderType {
        REMINDER_NONE,
        REMINDER_AT_EVENT_TIME,
        REMINDER_5_MIN,
        REMINDER_15_MIN,
        REMINDER_30_MIN,
        REMINDER_1_HOUR,
        REMINDER_2_HOUR,
        REMINDER_1_DAY,
        REMINDER_2_DAY,
        REMINDER_1_WEEK
    }

    private String title;
    /**
     * Set only by the date-based constructor or setDate, and stays null when the reminder is built
     * from a type.
     */
    private Date date;
    private NepReminderType type;

    public NepReminder(NepReminderType type) {
        this.type = type;
        title = getTitleFromType(type);
    }
    /**
     * The title is taken from the matched type, so an unmatched date still gets the "None" label.
     */
    public NepReminder(Date _date, Date startDate) { // Create NepReminder from a reminder date relative to the start date
        date = _date;
        type = getTypeFromDate(date, startDate);
        title = getTitleFromType(type);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Applies the type's offset to startDate in the default calendar's time zone, e.g.
     * REMINDER_2_HOUR with a 10:00 start gives 08:00 the same day. REMINDER_AT_EVENT_TIME has no
     * case, so it returns startDate's own instant.
     */
    public Date getReminderDateFromStartDate(Date startDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);

        if(type == NepReminderType.REMINDER_NONE) {
            return null;
        }

        switch(type){
            case REMINDER_1_WEEK:
                // Calendar.DATE steps calendar days, so across a daylight-saving change the result
                // keeps the wall-clock time rather than being exactly 7×24 hours earlier.
                cal.add(Calendar.DATE, -7);
                break;
            case REMINDER_2_DAY:
                cal.add(Calendar.DATE, -2);
                break;
            case REMINDER_1_DAY:
                cal.add(Calendar.DATE, -1);
                break;
            case REMINDER_2_HOUR:
                cal.add(Calendar.HOUR, -2);
                break;
            case REMINDER_1_HOUR:
                cal.add(Calendar.HOUR, -1);
                break;
            case REMINDER_30_MIN:
                cal.add(Calendar.MINUTE, -30);
                break;
            case REMINDER_15_MIN:
                cal.add(Calendar.MINUTE, -15);
                break;
            case REMINDER_5_MIN:
                cal.add(Calendar.MINUTE, -5);
                break;
        }

        return cal.getTime();
    }

    public NepReminderType getType() {
        return type;
    }

    public void setType(NepReminderType type) {
        this.type = type;
    }

    /**
     * REMINDER_NONE has no case of its own and reaches default, which gives "None".
     */
    private String getTitleFromType(NepReminderType type) {
        switch (type){
            case REMINDER_1_WEEK:
                return "1 Week before";
            case REMINDER_2_DAY:
                return "2 days before";
            case REMINDER_1_DAY:
                return "1 day before";
            case REMINDER_2_HOUR:
                return "2 hours before";
            case REMINDER_1_HOUR:
                return "1 hour before";
            case REMINDER_30_MIN:
                return "30 minutes before";
            case REMINDER_15_MIN:
                return "15 minutes before";
            case REMINDER_5_MIN:
                return "5 minutes before";
            case REMINDER_AT_EVENT_TIME:
                return "At time of event";
            default:
                return "None";
        }
    }

    /**
     * Tries each offset from largest to smallest and needs an exact millisecond match through
     * Date.equals. For example, a start of 10:00:00.000 with a date of 09:45:00.000 matches only
     * the 15-minute case. Any other gap, including a date after the start or one a few seconds
     * off, ends as REMINDER_NONE.
     */
    private NepReminderType getTypeFromDate(Date date, Date startDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        cal.add(Calendar.DATE, -7);
        if(cal.getTime().equals(date)) {
            return NepReminderType.REMINDER_1_WEEK;
        }

        // Reset to the start before each check, because add changes the same Calendar
        // cumulatively.
        cal.setTime(startDate);
        cal.add(Calendar.DATE, -2);
        if(cal.getTime().equals(date)) {
            return NepReminderType.REMINDER_2_DAY;
        }

        cal.setTime(startDate);
        cal.add(Calendar.DATE, -1);
        if(cal.getTime().equals(date)) {
            return NepReminderType.REMINDER_1_DAY;
        }

        cal.setTime(startDate);
        cal.add(Calendar.HOUR, -2);
        if(cal.getTime().equals(date)) {
            return NepReminderType.REMINDER_2_HOUR;
        }

        cal.setTime(startDate);
        cal.add(Calendar.HOUR, -1);
        if(cal.getTime().equals(date)) {
            return NepReminderType.REMINDER_1_HOUR;
        }

        cal.setTime(startDate);
        cal.add(Calendar.MINUTE, -30);
        if(cal.getTime().equals(date)) {
            return NepReminderType.REMINDER_30_MIN;
        }

        cal.setTime(startDate);
        cal.add(Calendar.MINUTE, -15);
        if(cal.getTime().equals(date)) {
            return NepReminderType.REMINDER_15_MIN;
        }

        cal.setTime(startDate);
        cal.add(Calendar.MINUTE, -5);
        if(cal.getTime().equals(date)) {
            return NepReminderType.REMINDER_5_MIN;
        }

        if(startDate.equals(date)) {
            return NepReminderType.REMINDER_AT_EVENT_TIME;
        }

        return NepReminderType.REMINDER_NONE;
    }
}
