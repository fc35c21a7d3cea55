/*
 * Drives the reminders screen under Robolectric. Each test signs in through JobTestSupport, opens
 * the "Reminders" section and waits for the list, then acts on the list or on a
 * RemainderDetailActivity built from the intent the list started. Results are checked two ways:
 * against the StubServer "Notes" table, read through note and utc, and against the calendar
 * provider that CalendarHelperTest.installCalendar registers, read through calendarEntry and
 * calendarRows. After a detail screen saves or deletes, okAndFinish confirms its alert and resume
 * pauses and resumes the list so it loads again. The default time zone is swapped in setUp and put
 * back in restoreZone around every test.
 */
package com.pridavio.nep.ui.fragments;

import static com.pridavio.nep.JobTestSupport.findText;
import static com.pridavio.nep.JobTestSupport.settle;
import static com.pridavio.nep.JobTestSupport.waitUntil;
import static com.pridavio.nep.ui.activities.ShellJobsTest.open;
import static com.pridavio.nep.ui.fragments.NewsAndLinksJobsTest.HARBOUR;
import static com.pridavio.nep.ui.fragments.NewsAndLinksJobsTest.MEMBER;
import static com.pridavio.nep.ui.fragments.NewsAndLinksJobsTest.MEMBER_PASSWORD;
import static com.pridavio.nep.ui.fragments.NewsAndLinksJobsTest.alertMessage;
import static com.pridavio.nep.ui.fragments.NewsAndLinksJobsTest.clearSearch;
import static com.pridavio.nep.ui.fragments.NewsAndLinksJobsTest.click;
import static com.pridavio.nep.ui.fragments.NewsAndLinksJobsTest.search;
import static com.pridavio.nep.ui.fragments.NewsAndLinksJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Switch;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pridavio.nep.JobTestSupport;
import com.pridavio.nep.R;
import com.pridavio.nep.stub.StubServer;
import com.pridavio.nep.ui.activities.ParentActivity;
import com.pridavio.nep.ui.activities.RemainderDetailActivity;
import com.pridavio.nep.utils.CalendarHelperTest;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The reminders list and its copy in the phone calendar; creating, editing and deleting a
 * reminder. The device runs five and a half hours off UTC, so a time read or shown in the wrong
 * zone shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderJobsTest {

    /**
     * The JVM-wide default zone from before the test, kept so restoreZone can put it back and
     * later tests do not run in the changed zone.
     */
    private TimeZone zone;

    @BeforeClass
    public static void startServer() {
        JobTestSupport.startServer();
    }

    @Before
    public void setUp() {
        JobTestSupport.startServer();
        zone = TimeZone.getDefault();
        // Set per test rather than per class, because restoreZone resets the default after each
        // test.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // Registers a new provider whose in-memory database starts empty, so calendarRows counts
        // only rows this test's sync wrote.
        CalendarHelperTest.installCalendar();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void remindersListSearchesAndCopiesToThePhoneCalendar() throws Exception {
        ParentActivity parent = openReminders();
        View root = parent.getWindow().getDecorView();
        assertNotNull(findText(root, "Buy fenders"));

        // "broker" occurs only in the message of "Renew insurance", not in any title, so this
        // passes only if the search also matches message text.
        search(parent, "broker");
        assertNull(findText(root, "Buy fenders"));
        assertNotNull(findText(root, "Renew insurance"));
        clearSearch(parent);
        assertNotNull(findText(root, "Buy fenders"));

        // The entry was written when the list loaded; index 0 is its row id and index 1 its start
        // in epoch milliseconds.
        long[] copy = calendarEntry("Renew insurance");
        assertEquals("only reminders with an alarm are copied", 1, calendarRows());
        // ReminderAt is read as UTC although the device runs in Asia/Kolkata, so the copy must not
        // be shifted by the device offset.
        assertEquals("at the reminder's time", utc(note(1).get("ReminderAt").getAsString()), copy[1]);
        // Opening the section again runs the list load and the calendar sync a second time.
        open(parent, "Reminders");
        waitUntil("the list again", () -> findText(root, "Renew insurance") != null);
        // An unchanged row id means the second sync kept or updated the entry instead of deleting
        // it and inserting a new one.
        assertEquals("a later sync keeps the entry", copy[0], calendarEntry("Renew insurance")[0]);
    }

    @Test
    public void newReminderIsStoredAndListed() throws Exception {
        ParentActivity parent = openReminders();
        parent.findViewById(R.id.newReminderButton).performClick();
        // Robolectric only records the started intent, so the detail screen is built from that
        // intent here.
        Activity details = Robolectric.buildActivity(RemainderDetailActivity.class, shadowOf(parent).getNextStartedActivity()).setup().get();
        JobTestSupport.type(details, R.id.titleEditText, "Haul out");
        ((Switch) details.findViewById(R.id.reminderSwitch)).setChecked(true);
        // The title is filled in but the message is empty, so this save must be refused.
        details.findViewById(R.id.saveButton).performClick();
        settle();
        assertEquals("a message is required", details.getString(R.string.please_enter_message), alertMessage());
        // The table still holds its three starting notes, so nothing was posted.
        assertEquals(3, StubServer.table("Notes").size());

        JobTestSupport.type(details, R.id.messageEditText, "Book the crane.");
        // Lower bound for the default reminder time, since no time is picked after the switch is
        // turned on.
        long before = System.currentTimeMillis();
        details.findViewById(R.id.saveButton).performClick();
        waitUntil("the saved alert", () -> details.getString(R.string.note_created_successfully).equals(alertMessage()));
        // The three starting notes hold ids 1 to 3, so the new one is expected as id 4.
        JsonObject saved = note(4);
        assertEquals("Haul out", saved.get("Title").getAsString());
        assertEquals("Book the crane.", saved.get("Body").getAsString());
        assertEquals("u-member", saved.get("UserId").getAsString());
        assertTrue(saved.get("HasReminder").getAsBoolean());
        // A time written in the device zone would sit five and a half hours off and miss the
        // one-minute window.
        assertTrue("now, in UTC", Math.abs(utc(saved.get("ReminderAt").getAsString()) - before) < 60000);
        okAndFinish(details);

        // The detail screen has finished, so the list resumes and loads again.
        resume(parent);
        waitUntil("the new reminder in the list", () -> findText(parent.getWindow().getDecorView(), "Haul out") != null);
    }

    @Test
    public void editedReminderKeepsItsTime() throws Exception {
        ParentActivity parent = openReminders();
        // Kept before editing so the saved value can be compared with it later.
        String reminderAt = note(1).get("ReminderAt").getAsString();
        Activity details = openReminder(parent, "Renew insurance");
        assertEquals("Call the broker about the boat insurance.", text(details, R.id.messageEditText));
        SimpleDateFormat shown = new SimpleDateFormat("EEE, MMM dd hh:mm a", Locale.getDefault());
        // SimpleDateFormat formats in the default zone, here Asia/Kolkata, so the shown text must
        // be the UTC instant turned into local time.
        assertEquals("shown in the device's zone", shown.format(utc(reminderAt)), text(details, R.id.alarmValue));

        JobTestSupport.type(details, R.id.messageEditText, "Call the broker before Friday.");
        details.findViewById(R.id.saveButton).performClick();
        waitUntil("the updated alert", () -> details.getString(R.string.note_updated_successfully).equals(alertMessage()));
        assertEquals("Call the broker before Friday.", note(1).get("Body").getAsString());
        // Only the message changed; a reminder time sent back through the device zone would differ
        // by the offset and fail this check.
        assertEquals(reminderAt, note(1).get("ReminderAt").getAsString());
        okAndFinish(details);

        resume(parent);
        waitUntil("the edited reminder in the list",
                () -> findText(parent.getWindow().getDecorView(), "Call the broker before Friday.") != null);
    }

    @Test
    public void deletedReminderLeavesServerAndList() {
        ParentActivity parent = openReminders();
        Activity details = openReminder(parent, "Buy fenders");
        // This header control starts the delete; a confirmation dialog opens first.
        details.findViewById(R.id.custom_right_container).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the deleted alert", () -> details.getString(R.string.note_deleted_successfully).equals(alertMessage()));
        // Note 2 is the one titled "Buy fenders", so its row must be gone from the server table.
        assertNull(note(2));
        okAndFinish(details);

        resume(parent);
        waitUntil("the list without it", () -> findText(parent.getWindow().getDecorView(), "Buy fenders") == null);
        // Only the deleted reminder leaves the list; the other one stays.
        assertNotNull(findText(parent.getWindow().getDecorView(), "Renew insurance"));
    }

    @Test
    public void aListErrorIsShownOnceAndNotAgainOnReturn() {
        ParentActivity parent = openReminders();
        // Dialogs counted so far, so the check below looks only at dialogs shown after this point.
        int shown = ShadowDialog.getShownDialogs().size();
        JsonObject broken = new JsonObject();
        // An Id that is not a number makes loading the list fail, and the failure shows one more
        // dialog.
        broken.addProperty("Id", "not a number");
        broken.addProperty("UserId", "u-member");
        broken.addProperty("ApplicationId", 1);
        StubServer.table("Notes").add(broken);
        resume(parent);
        waitUntil("the error alert", () -> ShadowDialog.getShownDialogs().size() == shown + 1);

        // The bad row is removed before the next resume, so any further dialog would have to come
        // from the earlier failure being shown again.
        StubServer.table("Notes").remove(broken);
        ShadowDialog.getLatestDialog().dismiss();
        resume(parent);
        settle();
        // The count is still one above the start, so returning to the list did not repeat the
        // alert.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    private static ParentActivity openReminders() {
        ParentActivity parent = JobTestSupport.signIn(MEMBER, MEMBER_PASSWORD, HARBOUR);
        open(parent, "Reminders");
        // The reminder "Renew insurance" appearing marks that the list has loaded.
        waitUntil("the reminders", () -> findText(parent.getWindow().getDecorView(), "Renew insurance") != null);
        return parent;
    }

    private static Activity openReminder(ParentActivity parent, String title) {
        // Clicks the list row whose visible text is the title, which starts the detail screen.
        click(parent.getWindow().getDecorView(), title);
        Activity details = Robolectric.buildActivity(RemainderDetailActivity.class, shadowOf(parent).getNextStartedActivity()).setup().get();
        assertEquals(title, text(details, R.id.titleEditText));
        return details;
    }

    private static void okAndFinish(Activity details) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Confirming the success alert is what finishes the detail screen.
        assertTrue(details.isFinishing());
    }

    /** The user comes back to the list from another screen. */
    private static void resume(Activity parent) {
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // Pausing before resuming walks the list through a normal return, so its resume code
        // reloads it; settle then lets the load finish.
        host.callActivityOnPause(parent);
        host.callActivityOnResume(parent);
        settle();
    }

    private static JsonObject note(int id) {
        for (JsonElement note : StubServer.table("Notes")) {
            // Ids are compared as strings, so a numeric or a string Id in JSON both match; null
            // comes back when no row matches, as after a delete.
            if (note.getAsJsonObject().get("Id").getAsString().equals(String.valueOf(id))) {
                return note.getAsJsonObject();
            }
        }
        return null;
    }

    private static long utc(String time) throws Exception {
        // The server's time text carries no zone, so it is parsed as UTC, e.g.
        // "2030-01-02T10:00:00" gives 10:00 UTC whatever the device zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(time).getTime();
    }

    /** The id and start of the calendar entry with the title. */
    private static long[] calendarEntry(String title) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                null, CalendarContract.Events.TITLE + " = ?", new String[] {title}, null)) {
            // Fails when no row has this title; when several do, the first is used.
            assertTrue("no calendar entry " + title, c.moveToFirst());
            return new long[] {c.getLong(c.getColumnIndex("_id")), c.getLong(c.getColumnIndex(CalendarContract.Events.DTSTART))};
        }
    }

    private static int calendarRows() {
        // Counts event rows across every calendar the provider holds.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                null, null, null, null)) {
            return c.getCount();
        }
    }
}
