/*
 * Tests CalendarHelper against CalendarProvider, an SQLite calendar store defined here, and shares
 * installCalendar and column with other tests. setUp registers a new provider and loads one zone
 * into NepSharedData, mapping the StandardName used by event to the zone Id the events should
 * carry. Each test builds a CalendarHelper for the account and calls setEvents, setSingleEvent or
 * setReminders, then reads rows back with column. The provider narrows every query, update and
 * delete by the caller's selection, any row id in the URI and any account named in the URI's query
 * parameters.
 */
package com.pridavio.nep.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.models.NepNote;
import com.pridavio.nep.models.NepSharedData;
import com.pridavio.nep.models.NepTimezone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The copy of events and reminders into the phone's calendar. */
@RunWith(RobolectricTestRunner.class)
public class CalendarHelperTest {

    /**
     * Account name for the app calendar; the tests expect it back as the calendar's account_name.
     */
    private static final String EMAIL = "admin@harbour-members.test";

    @Before
    public void setUp() {
        installCalendar();
        // Maps "Central European Standard Time", the zone name event gives every event, to
        // Europe/Berlin, which the events are expected to carry as eventTimezone.
        NepSharedData.getInstance().setTimezones(new Gson().fromJson(
                "[{Id:'Europe/Berlin',StandardName:'Central European Standard Time'}]",
                new TypeToken<List<NepTimezone>>() { }.getType()));
    }

    @Test
    public void eventsSyncIntoTheUsersCalendarOnceAndFollowTheirChanges() throws Exception {
        NepCalendarEvent gala = event("Gala", "2030-06-01T18:00:00", "2030-06-01T22:00:00", "Clubhouse", "2030-06-01T17:00:00");
        NepCalendarEvent board = event("Board", "2030-06-02T09:00:00", "2030-06-02T10:00:00", "Office", null);
        new CalendarHelper(app(), EMAIL).setEvents(List.of(gala, board));

        // Two events give only one calendar row, so the calendar is made once per account.
        assertEquals(List.of(EMAIL), column(CalendarContract.Calendars.CONTENT_URI, "account_name"));
        assertEquals(List.of("Gala", "Board"), column(CalendarContract.Events.CONTENT_URI, "title"));
        assertEquals(List.of("Europe/Berlin", "Europe/Berlin"), column(CalendarContract.Events.CONTENT_URI, "eventTimezone"));
        // Only the gala has a reminder, at 17:00 for an 18:00 start, which gives 60 minutes; the
        // board meeting adds no reminder row.
        assertEquals(List.of("60"), column(CalendarContract.Reminders.CONTENT_URI, "minutes"));

        // The gala now ends later elsewhere and the board meeting is gone.
        gala.setEndDate("2030-06-01T23:30:00");
        gala.setLocationName("Terrace");
        // The second sync passes only the gala, so the board meeting's row must be removed and the
        // gala's row changed.
        new CalendarHelper(app(), EMAIL).setEvents(List.of(gala));

        assertEquals(List.of("Gala"), column(CalendarContract.Events.CONTENT_URI, "title"));
        assertEquals(List.of("Terrace"), column(CalendarContract.Events.CONTENT_URI, "eventLocation"));
        // The expected end is the new end read through NepDateUtils, stored as epoch milliseconds.
        assertEquals(List.of(String.valueOf(NepDateUtils.getDateFromString("2030-06-01T23:30:00").getTime())),
                column(CalendarContract.Events.CONTENT_URI, "dtend"));
        // Still a single reminder row, so the sync did not add a second one for the gala.
        assertEquals(List.of("60"), column(CalendarContract.Reminders.CONTENT_URI, "minutes"));
    }

    @Test
    public void oneEventSyncedAgainWithItsRowStaysInTheCalendar() throws Exception {
        NepCalendarEvent gala = event("Gala", "2030-06-01T18:00:00", "2030-06-01T22:00:00", "Clubhouse", null);
        new CalendarHelper(app(), EMAIL).setSingleEvent(gala);
        // Gives the event the id of the row its first sync wrote, so the next setSingleEvent works
        // on that row.
        gala.setLocalCalendarId(Long.parseLong(column(CalendarContract.Events.CONTENT_URI, "_id").get(0)));
        gala.setLocationName("Terrace");
        new CalendarHelper(app(), EMAIL).setSingleEvent(gala);

        // Still one row, with the new place.
        assertEquals(List.of("Terrace"), column(CalendarContract.Events.CONTENT_URI, "eventLocation"));
    }

    @Test
    public void theAppCalendarIsMadeOnceWhenReadingTheCalendarIsAllowed() {
        // With reading denied, the two constructions below are expected to make no calendar.
        shadowOf(app()).denyPermissions(Manifest.permission.READ_CALENDAR);
        new CalendarHelper(app(), EMAIL);
        new CalendarHelper(app(), EMAIL);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CALENDAR);
        new CalendarHelper(app(), EMAIL);

        // A single row means the constructions while reading was denied made none, and the one
        // after granting made exactly one.
        assertEquals(List.of(EMAIL), column(CalendarContract.Calendars.CONTENT_URI, "account_name"));
    }

    @Test
    public void noteRemindersAlertAtTheirUtcTimeWhateverTheDeviceZone() throws Exception {
        TimeZone deviceZone = TimeZone.getDefault();
        // A device zone far from UTC, so a time read as local would land hours off.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            NepNote note = new NepNote();
            note.setTitle("Renew licence");
            note.setBody("At the harbour office");
            note.setHasReminder(true);
            note.setReminderAt("2030-01-02T10:00:00");
            new CalendarHelper(app(), EMAIL).setReminders(List.of(note));
            List<String> firstIds = column(CalendarContract.Events.CONTENT_URI, "_id");
            // Synced a second time with the same note to check that its row is kept.
            new CalendarHelper(app(), EMAIL).setReminders(List.of(note));

            // The expected start comes from NepDateUtils, not from the New York default zone.
            assertEquals(List.of(String.valueOf(NepDateUtils.getDateFromString("2030-01-02T10:00:00").getTime())),
                    column(CalendarContract.Events.CONTENT_URI, "dtstart"));
            assertEquals("synced again, the reminder stays as it is", firstIds, column(CalendarContract.Events.CONTENT_URI, "_id"));
        } finally {
            TimeZone.setDefault(deviceZone);
        }
    }

    private static NepCalendarEvent event(String title, String start, String end, String place, String reminderAt) {
        NepCalendarEvent event = new NepCalendarEvent();
        event.setTitle(title);
        event.setDetails(title + " details");
        event.setStartDate(start);
        event.setEndDate(end);
        event.setLocationName(place);
        event.setTimeZone("Central European Standard Time");
        // The reminder flag follows whether a reminder time was given, so passing null makes an
        // event with no reminder.
        event.setHasReminder(reminderAt != null);
        event.setReminderAt(reminderAt);
        return event;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Grants the calendar permissions and puts a calendar provider on the phone. */
    public static void installCalendar() {
        // Also grants again after a test has denied reading.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Creates a new provider under the calendar authority and calls its onCreate, so each call
        // starts with empty tables.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
    }

    /** One column of every row the phone's calendar holds under the URI, in row order. */
    public static List<String> column(Uri uri, String name) {
        List<String> values = new ArrayList<>();
        // Sorting by _id gives insertion order, since SQLite assigns increasing ids to new rows.
        try (Cursor cursor = app().getContentResolver().query(uri, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                // Values come back as strings, so numbers are compared as text, e.g. "60"; an
                // unknown column name throws.
                values.add(cursor.getString(cursor.getColumnIndexOrThrow(name)));
            }
        }
        return values;
    }

    /**
     * The phone's calendar store: calendars, events and reminders in SQLite, with the rules of the
     * platform's provider that the app meets: an event needs a time zone, and a sync adapter
     * changes only the rows of the account named in its URI.
     */
    public static class CalendarProvider extends ContentProvider {
        /**
         * In-memory database owned by this provider instance; it lives only as long as the
         * provider.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path makes an in-memory database, so no file outlives the test.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, account_name TEXT, account_type TEXT, ownerAccount TEXT,"
                    + " visible INTEGER, sync_events INTEGER, name TEXT, calendar_displayName TEXT, calendar_color INTEGER,"
                    + " allowedReminders TEXT, isPrimary INTEGER)");
            // The NOT NULL on eventTimezone makes an event insert without a zone fail, as the
            // platform provider does.
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, dtstart INTEGER, dtend INTEGER,"
                    + " allDay INTEGER, title TEXT, description TEXT, hasAlarm INTEGER, eventColor INTEGER,"
                    + " eventTimezone TEXT NOT NULL, sync_data1 TEXT, eventLocation TEXT)");
            db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id INTEGER, minutes INTEGER, method INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            List<String> values = new ArrayList<>();
            // Placeholder values collected by where are bound in the order their "?" marks appear
            // in the built clause.
            return db.query(table(uri), projection, where(uri, selection, args, values), values.toArray(new String[0]), null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The query string, such as the account parameters, is dropped so the returned URI is
            // the table URI plus the new id; insertOrThrow throws on a constraint failure instead
            // of returning -1.
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), db.insertOrThrow(table(uri), null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            List<String> whereValues = new ArrayList<>();
            // Updates only rows that match the caller's selection, the URI's row id and its
            // account, as built by where.
            return db.update(table(uri), values, where(uri, selection, args, whereValues), whereValues.toArray(new String[0]));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            List<String> values = new ArrayList<>();
            return db.delete(table(uri), where(uri, selection, args, values), values.toArray(new String[0]));
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is given for any URI.
            return null;
        }

        private static String table(Uri uri) {
            // The first path segment names the table, e.g. "events" for the events content URI
            // with or without an id after it.
            return uri.getPathSegments().get(0);
        }

        /** The caller's selection and the row and account that the URI names; values go to the list as parameters. */
        private static String where(Uri uri, String selection, String[] args, List<String> values) {
            List<String> parts = new ArrayList<>();
            if (selection != null) {
                // Parenthesised so an OR in the caller's selection cannot bind across the
                // conditions joined on with AND.
                parts.add("(" + selection + ")");
            }
            if (args != null) {
                // The caller's arguments go first because the caller's "?" marks come first in the
                // joined clause.
                values.addAll(Arrays.asList(args));
            }
            // A second path segment is read as the row id, e.g. events/7 adds "_id = ?" bound to
            // 7.
            if (uri.getPathSegments().size() > 1) {
                parts.add("_id = ?");
                values.add(String.valueOf(ContentUris.parseId(uri)));
            }
            String account = uri.getQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME);
            if (account != null) {
                String own = "account_name = ? AND account_type = ?";
                // The events table holds no account columns, so its rows are matched through the
                // calendar they belong to; for other tables the condition is put on their own
                // columns.
                parts.add(table(uri).equals("events") ? "calendar_id IN (SELECT _id FROM calendars WHERE " + own + ")" : own);
                values.add(account);
                values.add(uri.getQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE));
            }
            // With no conditions the result is null, so the call covers the whole table.
            return parts.isEmpty() ? null : TextUtils.join(" AND ", parts);
        }
    }
}
