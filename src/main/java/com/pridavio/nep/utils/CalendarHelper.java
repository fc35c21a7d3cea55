/*
 * Keeps an app-owned calendar in the device calendar provider in step with the app's notes and
 * events. The constructor finds or creates that calendar under the user's email and a fixed
 * account type, and stores its id in mCalendarId, which every later query and insert uses.
 * setReminders and setEvents each read the rows they saved before, which are marked in SYNC_DATA1
 * as "NEPReminder" or "NEPEvent". They delete the saved rows missing from the given list and then
 * add the new items, and setEvents also updates the ones it matched. Items are matched by title,
 * body or details, and ISO start text, never by row id.
 */
package com.pridavio.nep.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.pridavio.nep.R;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.models.NepNote;
import com.pridavio.nep.models.NepTimezone;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CalendarHelper {
    /**
     * Returned by the id lookups when no calendar row matched or READ_CALENDAR is not granted.
     */
    private static final long INVALID_ID = -1;

    /**
     * The user's email, used both as the account name and as the owner account, so the lookup's
     * three-way filter matches what createCalendar writes.
     */
    private String mAccountName;
    /**
     * Fixed account type. It must stay equal to the one sent on insert URIs, or getNepCalendarId
     * would miss the calendar created earlier and a new one would be made.
     */
    private String mAccountType;
    /**
     * Taken from the app_name string resource and used as both the calendar name and its display
     * name.
     */
    private String mCalendarName;

    /**
     * Set once during construction. It stays INVALID_ID when the calendar was neither found nor
     * created, and later queries and inserts still use it as it is.
     */
    private long mCalendarId;

    private Context mContext;

    public CalendarHelper(Context context, String userEmail) {
        mContext = context;
        mAccountName = userEmail;
        // Hard-coded so that the same value goes into the calendar row, the lookup filter and
        // every sync-adapter URI.
        mAccountType = "com.nep.hqapp";
        mCalendarName = mContext.getString(R.string.app_name);

        // The provider is queried, and possibly written to, as soon as the helper is constructed.
        loadNepCalendar();
    }

    /**
     * Checks if the calendar already exists and loads the calendar id to use.
     * If the calendar doesn't exist it is created.
     */
    private void loadNepCalendar() {
        // A found id wins, so a calendar is created only when the lookup returned INVALID_ID.
        mCalendarId = getNepCalendarId();
        // Without READ_CALENDAR the lookup returns -1 even when the calendar exists, so none is
        // created then: each helper would add another calendar.
        if (mCalendarId == INVALID_ID && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            mCalendarId = createCalendar();
        }
    }

    /**
     * Tries to get the calendar id from the calendar.
     * @return app calendar id or -1 if it doesn't exist.
     */
    private long getNepCalendarId() {
        long calId = INVALID_ID;

        ContentResolver contentResolver = mContext.getContentResolver();

        Uri queryUri = CalendarContract.Calendars.CONTENT_URI;
        // Filters on account name, account type and owner account, the three values createCalendar
        // writes. The email is bound twice because it fills both the first and the third
        // placeholder.
        String selection = "((account_name = ?) AND (account_type = ?) AND (" +
                CalendarContract.Calendars.OWNER_ACCOUNT + " = ?))";
        String[] selectionArgs = new String[] {mAccountName, mAccountType, mAccountName};
        // Without READ_CALENDAR the method returns INVALID_ID before any query runs.
        if (!(ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED)) {
            return calId;
        }
        Cursor cursor = contentResolver.query(queryUri, null, selection, selectionArgs, null);

        // Only the first row is read, so if several calendars match, the first one in provider
        // order supplies the id.
        if (cursor != null && cursor.moveToNext()) {
            int calIdCol = cursor.getColumnIndex(CalendarContract.Calendars._ID);
            calId = cursor.getLong(calIdCol);
        }

        cursor.close();

        return calId;
    }

    /**
     * Tries to get the user's main calendar id.
     * @return the user's primary calendar id or -1 if it doesn't exist.
     */
    private long getDefaultCalendarId() {
        // Looks for calendars whose isPrimary column equals "1" and takes the first match, or
        // INVALID_ID when none matches or READ_CALENDAR is missing.
        long calId = INVALID_ID;

        ContentResolver contentResolver = mContext.getContentResolver();

        Uri queryUri = CalendarContract.Calendars.CONTENT_URI;
        String selection = "isPrimary = ?";
        String[] selectionArgs = new String[] { "1" };
        if (!(ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED)) {
            return calId;
        }
        Cursor cursor = contentResolver.query(queryUri, null, selection, selectionArgs, null);

        if (cursor != null && cursor.moveToNext()) {
            int calIdCol = cursor.getColumnIndex(CalendarContract.Calendars._ID);
            calId = cursor.getLong(calIdCol);
        }

        cursor.close();

        return calId;
    }

    /**
     * Creates a calendar.
     * @return the id to the calendar.
     */
    private long createCalendar() {
        // Builds the row for a local calendar owned by the app's account and returns the new row
        // id.
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, mAccountName);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, mAccountType);

        // VISIBLE and SYNC_EVENTS are set to 1 so that the calendar is shown and its events are
        // kept on the device.
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);

        values.put(CalendarContract.Calendars.NAME, mCalendarName);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, mCalendarName);
        // Uses the app's primary background color from the settings singleton, the same color that
        // events get.
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor());

        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, mAccountName);

        // Only alert-style reminders are declared as allowed, which matches the METHOD_ALERT that
        // every reminder insert below uses.
        values.put(CalendarContract.Calendars.ALLOWED_REMINDERS, CalendarContract.Reminders.METHOD_ALERT);

        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;

        // The provider accepts a calendar insert only from a sync adapter, so the URI carries
        // CALLER_IS_SYNCADAPTER together with the account name and type, which must equal those in
        // the values. Event inserts and updates use the same three parameters.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(android.provider.CalendarContract.CALLER_IS_SYNCADAPTER,"true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, mAccountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, mAccountType).build();

        Uri result = mContext.getContentResolver().insert(calendarUri, values);
        // parseId reads the numeric last segment of the returned URI; for example, a URI ending in
        // /calendars/7 yields 7.
        return ContentUris.parseId(result);
    }

    /**
     * Adds a calendar event that works like a reminder.
     *
     * @return the id from the local calendar.
     */
    @SuppressLint("MissingPermission")
    private long addReminderEvent(NepNote note) throws ParseException {
        ContentResolver contentResolver = mContext.getContentResolver();

        String isoDateString = note.getReminderAt();
        // The note's ISO reminder text is parsed by NepUtils; the Calendar below serves only to
        // read the instant as milliseconds.
        Date date = NepUtils.isoStringToDate(isoDateString);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        long startTimeMillis = calendar.getTimeInMillis();

        ContentValues values = new ContentValues();

        values.put(CalendarContract.Events.DTSTART, startTimeMillis);
        // The end is the start plus 60000 ms, so a start at 10:00:00 gives an end at 10:01:00.
        values.put(CalendarContract.Events.DTEND, startTimeMillis + 60000);
        values.put(CalendarContract.Events.ALL_DAY, 0);
        values.put(CalendarContract.Events.TITLE, note.getTitle());
        values.put(CalendarContract.Events.DESCRIPTION, note.getBody());

        values.put(CalendarContract.Events.CALENDAR_ID, mCalendarId);

        values.put(CalendarContract.Events.HAS_ALARM, 1);

        values.put(CalendarContract.Events.EVENT_COLOR, ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor());

        // Reminder events use the device's default time zone ID, unlike full events, which take
        // theirs from the event.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // getSavedReminders filters on this tag. Without it the row would not count as saved, and
        // each sync would add the same reminder again.
        values.put(CalendarContract.Events.SYNC_DATA1, "NEPReminder");

        Uri calendarUri = CalendarContract.Events.CONTENT_URI;

        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(android.provider.CalendarContract.CALLER_IS_SYNCADAPTER,"true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, mAccountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, mAccountType).build();

        Uri result = contentResolver.insert(calendarUri, values);

        return ContentUris.parseId(result);
    }

    /**
     * Adds a reminder in the calendar.
     * @param note data to generate the reminder.
     * @return if the event was added successfully.
     */
    private boolean addReminder(NepNote note) throws ParseException {
        // Without WRITE_CALENDAR the method returns false and does not touch the provider.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        // The event is inserted first because the reminder row needs its id.
        long eventId = addReminderEvent(note);

        ContentResolver contentResolver = mContext.getContentResolver();

        ContentValues values = new ContentValues();
        // Zero minutes makes the alert fire at the event's start, which is the note's reminder
        // time.
        values.put(CalendarContract.Reminders.MINUTES, 0);
        values.put(CalendarContract.Reminders.EVENT_ID, eventId);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

        Uri uri = contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, values);
        // True when the reminder insert returned a positive row id.
        return ContentUris.parseId(uri) > 0;
    }

    /**
     * Gets saved reminders from calendar
     * @return saved reminders
     */
    @SuppressLint("MissingPermission")
    private List<NepNote> getSavedReminders() {
        List<NepNote> savedNotes = new ArrayList<>();

        ContentResolver contentResolver = mContext.getContentResolver();

        Uri queryUri = CalendarContract.Events.CONTENT_URI;
        String selection = CalendarContract.Events.CALENDAR_ID + " = ? AND " + CalendarContract.Events.SYNC_DATA1 + " = ?";
        String[] selectionArgs = new String[] { String.valueOf(mCalendarId), "NEPReminder" };
        Cursor cursor = contentResolver.query(queryUri, null, selection, selectionArgs, null);

        while (cursor.moveToNext()) {
            int idCol = cursor.getColumnIndex(CalendarContract.Events._ID);
            long id = cursor.getLong(idCol);

            int titleCol = cursor.getColumnIndex(CalendarContract.Events.TITLE);
            String title = cursor.getString(titleCol);

            int descCol = cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION);
            String desc = cursor.getString(descCol);

            int syncDataCol = cursor.getColumnIndex(CalendarContract.Events.SYNC_DATA1);
            String name = cursor.getString(syncDataCol);

            // Logs the tag of each row read; the selection means this is always "NEPReminder".
            Log.i("SYNC DATA", name);

            int startTimeMillisCol = cursor.getColumnIndex(CalendarContract.Events.DTSTART);
            long milli = cursor.getLong(startTimeMillisCol);

            // DTSTART is converted from milliseconds back to ISO text with NepUtils. That text has
            // to equal the incoming note's reminderAt for contains() to match, or else the
            // reminder is deleted and added again on every sync.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(milli);

            Date date = cal.getTime();
            String isoDate = NepUtils.dateToISOString(date);

            NepNote note = new NepNote();
            note.setLocalCalendarId(id);
            note.setTitle(title);
            note.setBody(desc);
            note.setReminderAt(isoDate);

            savedNotes.add(note);
        }

        return savedNotes;
    }

    /**
     * Removes a reminder from the calendar.
     * @param note data to identify the reminder to be removed
     * @return if the reminder was deleted successfully.
     */
    private boolean removeReminder(NepNote note) {
        // Deletes by the stored row id through the plain Events URI, without the sync-adapter
        // parameters.
        ContentResolver contentResolver = mContext.getContentResolver();

        Uri delUri = CalendarContract.Events.CONTENT_URI;
        long eventId = note.getLocalCalendarId();
        delUri = ContentUris.withAppendedId(delUri, eventId);

        int rowsDeleted = contentResolver.delete(delUri, null, null);

        return rowsDeleted > 0;
    }

    /**
     * Sync calendar reminders with the list of reminders.
     * @param actualReminders the reminders to be synced.
     */
    public void setReminders(List<NepNote> actualReminders) throws ParseException {
        // Both steps compare against this one snapshot. For example, with saved {A, B} and given
        // {B, C}, A is deleted, C is added and B is left as it is.
        List<NepNote> savedReminders = getSavedReminders();

        removeOldReminders(savedReminders, actualReminders);
        addReminders(savedReminders, actualReminders);
    }

    /**
     * Only notes with isHasReminder set and no match among the saved reminders get a new event;
     * the result of addReminder is ignored.
     */
    private void addReminders(List<NepNote> savedReminders, List<NepNote> actualReminders) throws ParseException {
        for(NepNote note : actualReminders) {
            if (note.isHasReminder() && !contains(savedReminders, note)) {
                addReminder(note);
            }
        }
    }

    /**
     * The removal match ignores isHasReminder, so a saved reminder stays as long as any given note
     * has the same title, body and time.
     */
    private void removeOldReminders(List<NepNote> savedReminders, List<NepNote> actualReminders) {
        List<NepNote> toBeRemoved = getRemindersToRemove(savedReminders, actualReminders);

        for (NepNote note : toBeRemoved) {
            removeReminder(note);
        }
    }

    /**
     * The null checks apply only to the items of the list being searched. For example, a list note
     * with a null body matches nothing, so the note it is compared against counts as missing.
     */
    private boolean contains(List<NepNote> notes, NepNote note) {
        for(NepNote n : notes) {
            if (n.getTitle() != null && n.getBody() != null && n.getReminderAt() != null &&
                    n.getTitle().equals(note.getTitle()) &&
                    n.getBody().equals(note.getBody()) &&
                    n.getReminderAt().equals(note.getReminderAt())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Uses the same matching rule as the note version, applied to details and the start date
     * instead of body and reminder time.
     */
    private boolean contains(List<NepCalendarEvent> savedEvents, NepCalendarEvent event) {
        for(NepCalendarEvent e : savedEvents) {
            if (e.getTitle() != null && e.getDetails() != null && e.getStartDate() != null &&
                    e.getTitle().equals(event.getTitle()) &&
                    e.getDetails().equals(event.getDetails()) &&
                    e.getStartDate().equals(event.getStartDate())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Applies the same match as contains() but returns the matched row's local id, and -1L when
     * nothing matches.
     */
    private long getEventId(List<NepCalendarEvent> savedEvents, NepCalendarEvent event) {
        for(NepCalendarEvent e : savedEvents) {
            if (e.getTitle() != null && e.getDetails() != null && e.getStartDate() != null &&
                    e.getTitle().equals(event.getTitle()) &&
                    e.getDetails().equals(event.getDetails()) &&
                    e.getStartDate().equals(event.getStartDate())) {
                return e.getLocalCalendarId();
            }
        }

        return -1L;
    }

    /**
     * Collects the saved reminders that have no match in the given list; these are the rows
     * removeOldReminders deletes.
     */
    private List<NepNote> getRemindersToRemove(List<NepNote> savedReminders, List<NepNote> actualReminders) {
        List<NepNote> toBeRemoved = new ArrayList<>();

        for(NepNote note : savedReminders) {
            if (!contains(actualReminders, note)) {
                toBeRemoved.add(note);
            }
        }

        return toBeRemoved;
    }

    /**
     * Deletes app calendar
     * @param calId id of the calendar.
     * @return if the calendar was deleted successfully.
     */
    private boolean deleteNepCalendar(long calId) {
        // Deletes one calendar row by id and reports whether any row went.
        ContentResolver contentResolver = mContext.getContentResolver();

        Uri delUri = CalendarContract.Calendars.CONTENT_URI;
        delUri = ContentUris.withAppendedId(delUri, calId);

        int rowsDeleted = contentResolver.delete(delUri, null, null);

        return rowsDeleted > 0;
    }

    /**
     * Clears reminders and events from the calendar
     */
    public void clearAll() {
        // With empty lists no saved row finds a match, so every tagged reminder and event in this
        // calendar is deleted and nothing is added. A ParseException is only printed.
        try {
            setReminders(new ArrayList<NepNote>());
            setEvents(new ArrayList<NepCalendarEvent>());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sync calendar events with the list of events.
     * @param actualEvents the events to be synced.
     */
    public void setEvents(List<NepCalendarEvent> actualEvents) throws ParseException {
        // The saved rows are read once. Unmatched saved rows are deleted first, then each given
        // event updates its matching saved row in place or is inserted as a new one.
        List<NepCalendarEvent> savedEvents = getSavedEvents();

        removeOldEvents(savedEvents, actualEvents);
        saveEvents(savedEvents, actualEvents);
    }

    /**
     * Other saved events are left untouched. The snapshot is read before the delete below, so the
     * match and its id come from that snapshot; a match that the delete removed is added afresh.
     */
    public void setSingleEvent(NepCalendarEvent actualEvent) throws ParseException {
        List<NepCalendarEvent> savedEvents = getSavedEvents();

        removeEvent(actualEvent);

        long id = getEventId(savedEvents, actualEvent);
        // For example, with saved rows 5 and 9, an event that carries id 5 but matches row 9 has
        // row 5 deleted and row 9 overwritten.
        if (id == -1 || id == actualEvent.getLocalCalendarId()) {
            addEvent(actualEvent);
        } else {
            updateEvent(actualEvent, id);
        }
    }

    /**
     * An update rewrites every field and the reminder of the matched row, so the row keeps its id
     * while changes to fields outside the match are applied.
     */
    private void saveEvents(List<NepCalendarEvent> savedEvents, List<NepCalendarEvent> actualEvents) throws ParseException {
        for(NepCalendarEvent event : actualEvents) {
            long id = getEventId(savedEvents, event);
            if (id == -1) {
                addEvent(event);
            } else {
                updateEvent(event, id);
            }
        }
    }

    /**
     * Deletes each saved event found by getEventsToRemove, ignoring the delete results.
     */
    private void removeOldEvents(List<NepCalendarEvent> savedEvents, List<NepCalendarEvent> actualEvents) {
        List<NepCalendarEvent> toBeRemoved = getEventsToRemove(savedEvents, actualEvents);

        for (NepCalendarEvent event : toBeRemoved) {
            removeEvent(event);
        }
    }

    /**
     * Removes a event from the calendar.
     * @param event data to identify the event to be removed
     * @return if the event was deleted successfully.
     */
    private boolean removeEvent(NepCalendarEvent event) {
        // Deletes by the event's localCalendarId, so an event whose id does not name an existing
        // row deletes nothing and returns false.
        ContentResolver contentResolver = mContext.getContentResolver();

        Uri delUri = CalendarContract.Events.CONTENT_URI;
        long eventId = event.getLocalCalendarId();
        delUri = ContentUris.withAppendedId(delUri, eventId);

        int rowsDeleted = contentResolver.delete(delUri, null, null);

        return rowsDeleted > 0;
    }

    /**
     * Keeps the saved events that have no match in the given list.
     */
    private List<NepCalendarEvent> getEventsToRemove(List<NepCalendarEvent> savedEvents, List<NepCalendarEvent> actualEvents) {
        List<NepCalendarEvent> toBeRemoved = new ArrayList<>();

        for(NepCalendarEvent event : savedEvents) {
            if (!contains(actualEvents, event)) {
                toBeRemoved.add(event);
            }
        }

        return toBeRemoved;
    }

    /**
     * Gets saved events from calendar
     * @return saved events
     */
    @SuppressLint("MissingPermission")
    private List<NepCalendarEvent> getSavedEvents() {
        List<NepCalendarEvent> savedEvents = new ArrayList<>();

        ContentResolver contentResolver = mContext.getContentResolver();

        Uri queryUri = CalendarContract.Events.CONTENT_URI;
        String selection = CalendarContract.Events.CALENDAR_ID + " = ? AND " + CalendarContract.Events.SYNC_DATA1 + " = ?";
        String[] selectionArgs = new String[] { String.valueOf(mCalendarId), "NEPEvent" };
        Cursor cursor = contentResolver.query(queryUri, null, selection, selectionArgs, null);

        while (cursor.moveToNext()) {
            int idCol = cursor.getColumnIndex(CalendarContract.Events._ID);
            long id = cursor.getLong(idCol);

            int titleCol = cursor.getColumnIndex(CalendarContract.Events.TITLE);
            String title = cursor.getString(titleCol);

            int descCol = cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION);
            String desc = cursor.getString(descCol);

            int startTimeMillisCol = cursor.getColumnIndex(CalendarContract.Events.DTSTART);
            long milli = cursor.getLong(startTimeMillisCol);

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(milli);

            Date date = cal.getTime();
            // The ISO text produced here is what contains() and getEventId compare with the
            // incoming getStartDate().
            String isoDate = NepUtils.dateToISOString(date);

            NepCalendarEvent event = new NepCalendarEvent();
            event.setLocalCalendarId(id);
            event.setTitle(title);
            event.setDetails(desc);
            event.setStartDate(isoDate);

            savedEvents.add(event);
        }

        return savedEvents;
    }

    /**
     * Adds a calendar event from nep calendar.
     * @return the id of the added event.
     */
    @SuppressLint("MissingPermission")
    private long addEvent(NepCalendarEvent event) throws ParseException {
        ContentResolver contentResolver = mContext.getContentResolver();

        ContentValues values = getContentValues(event);

        Uri calendarUri = CalendarContract.Events.CONTENT_URI;

        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(android.provider.CalendarContract.CALLER_IS_SYNCADAPTER,"true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, mAccountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, mAccountType).build();

        Uri result = contentResolver.insert(calendarUri, values);
        long id = ContentUris.parseId(result);

        if (event.getHasReminder()) {
            try {
                // The ISO 'T' becomes a space to fit the pattern "yyyy-MM-dd HH:mm:ss". Both
                // strings are parsed in the device zone, so the zone cancels out in the
                // difference.
                String startDateString = event.getStartDate().replace('T', ' ');
                String reminderString = event.getReminderAt().replace('T', ' ');

                Date startDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startDateString);
                Date reminderDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(reminderString);

                // For example, a start of 10:00:00 and a reminder of 09:45:00 give 900000 ms,
                // which is 15 minutes before the start. Integer division truncates, so 90 seconds
                // becomes 1 minute.
                long longDifference = startDate.getTime() - reminderDate.getTime();
                int diffInMinutes = (int) (longDifference/(60*1000));

                ContentValues valuesReminder = new ContentValues();
                valuesReminder.put(CalendarContract.Reminders.MINUTES, diffInMinutes);
                valuesReminder.put(CalendarContract.Reminders.EVENT_ID, id);
                valuesReminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, valuesReminder);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return id;
    }

    @SuppressLint("MissingPermission")
    private void updateEvent(NepCalendarEvent event, long eventId) throws ParseException {
        ContentResolver contentResolver = mContext.getContentResolver();

        ContentValues values = getContentValues(event);

        Uri calendarUri = CalendarContract.Events.CONTENT_URI;
        calendarUri = ContentUris.withAppendedId(calendarUri, eventId);

        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(android.provider.CalendarContract.CALLER_IS_SYNCADAPTER,"true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, mAccountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, mAccountType).build();

        contentResolver.update(calendarUri, values, null, null);
        // The reminder is written afresh below, so the one of the last sync goes first.
        contentResolver.delete(CalendarContract.Reminders.CONTENT_URI, CalendarContract.Reminders.EVENT_ID + " = ?", new String[] {String.valueOf(eventId)});

        // Uses the same start-minus-reminder offset as addEvent, so an event with a reminder ends
        // up with one fresh reminder row.
        if (event.getHasReminder()) {
            try {
                String startDateString = event.getStartDate().replace('T', ' ');
                String reminderString = event.getReminderAt().replace('T', ' ');

                Date startDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startDateString);
                Date reminderDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(reminderString);

                long longDifference = startDate.getTime() - reminderDate.getTime();
                int diffInMinutes = (int) (longDifference/(60*1000));

                ContentValues valuesReminder = new ContentValues();
                valuesReminder.put(CalendarContract.Reminders.MINUTES, diffInMinutes);
                valuesReminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
                valuesReminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, valuesReminder);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the values shared by insert and update. Start and end are parsed by NepDateUtils and
     * turned into milliseconds by NepUtils using the event's NepTimezone.
     */
    private ContentValues getContentValues(NepCalendarEvent event) throws ParseException {
        long startTimeMillis = NepUtils.dateToMillis(NepDateUtils.getDateFromString(event.getStartDateAsDate()), event.getTimeZone());
        long endTimeMillis = NepUtils.dateToMillis(NepDateUtils.getDateFromString(event.getEndDateAsDate()), event.getTimeZone());

        int allDay = event.isAllDay() ? 1 : 0;

        NepTimezone nepTimezone = event.getTimeZone();
        // Stays null when the event has no NepTimezone or that gives no TimeZone; the null is then
        // stored as EVENT_TIMEZONE.
        String timeZoneId = null;
        if (nepTimezone != null) {
            TimeZone timeZone = nepTimezone.getTimeZone();
            if (timeZone != null) {
                timeZoneId = timeZone.getID();
            }
        }

        ContentValues values = new ContentValues();

        values.put(CalendarContract.Events.DTSTART, startTimeMillis);
        values.put(CalendarContract.Events.DTEND, endTimeMillis);
        values.put(CalendarContract.Events.ALL_DAY, allDay);
        values.put(CalendarContract.Events.TITLE, event.getTitle());
        values.put(CalendarContract.Events.DESCRIPTION, event.getDetails());

        values.put(CalendarContract.Events.CALENDAR_ID, mCalendarId);

        values.put(CalendarContract.Events.EVENT_COLOR, ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor());

        values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZoneId);
        // Events and reminders share one calendar, and this tag keeps them apart: getSavedEvents
        // reads only "NEPEvent" rows.
        values.put(CalendarContract.Events.SYNC_DATA1, "NEPEvent");

        values.put(CalendarContract.Events.EVENT_LOCATION, event.getLocationName());

        return values;
    }
}
