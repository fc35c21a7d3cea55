/*
 * Robolectric tests that drive the events screens against StubServer, as a member or an admin of
 * the harbour association. They check the month and year calendars, the event list, the details
 * screen and its admin sheet, the editor with its pickers, dialogs and cover upload, and copying
 * events into the phone calendar. Every test needs the default zone set to UTC before it starts,
 * since the seed and added events use UTC times. Activities started for a result are built from
 * the intent the shadow records. Results are handed back by hand through receiveResult, so each
 * test gets and delivers those intents in order.
 */
package com.pridavio.nep.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pridavio.nep.JobTestSupport;
import com.pridavio.nep.R;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.stub.StubServer;
import com.pridavio.nep.ui.activities.EventNewDataPickerActivity;
import com.pridavio.nep.ui.activities.EventsDetailsActivity;
import com.pridavio.nep.ui.activities.NewEventActivity;
import com.pridavio.nep.ui.activities.ParentActivity;
import com.pridavio.nep.ui.viewmodels.EventDetailsViewModel;
import com.pridavio.nep.utils.CalendarHelperTest;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Events: the calendar, the event list, event details, the event editor and the phone calendar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class EventJobsTest {

    /**
     * The association name passed to sign-in.
     */
    private static final String HARBOUR = "Harbour Members Association";

    @BeforeClass
    public static void startServer() {
        JobTestSupport.startServer();
    }

    @Before
    public void loadSeed() {
        // Runs before each test as well as before the class, since tests add, remove and edit rows
        // in the Events table.
        JobTestSupport.startServer();
        // The seed's times are UTC, and the screens show them in the device's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @Test
    public void monthCalendarMarksDaysWithEventsAndListsTheTappedDay() {
        // Today is taken in UTC to match the default zone set in loadSeed.
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        LocalDate day = today.plusDays(1);
        // This event runs from 22:00 today to 06:00 the next day, so it marks both days.
        addEvent("Night Watch", today + "T22:00:00", day + "T06:00:00");
        addEvent("Morning Swim", day + "T07:00:00", day + "T08:00:00");
        // Ends earlier in its day than it starts: 42 hours over three days.
        addEvent("Harbour Watch", today.plusDays(7) + "T15:00:00", today.plusDays(9) + "T09:00:00");

        ParentActivity parent = JobTestSupport.signIn("member@harbour-members.test", "Member123!", HARBOUR);
        CalendarFragment calendar = openCalendar(parent);
        MaterialCalendarView month = calendar.getView().findViewById(R.id.calendarView);

        // Not the board's meeting (+5) nor the committee's (today, whose dot is the night watch).
        Set<Integer> expected = new TreeSet<>();
        // Day offsets of the seeded and added events; only those in today's month can carry a dot
        // on the page shown. Harbour Watch gives 7, 8 and 9. If today is the 28th of a 30-day
        // month, offsets 1 and 2 give the 29th and 30th, and 3 onward are dropped.
        for (int offset : new int[]{-7, -2, 0, 1, 2, 3, 7, 8, 9, 10, 14, 15, 16, 21}) {
            if (today.plusDays(offset).getMonth() == today.getMonth()) {
                expected.add(today.plusDays(offset).getDayOfMonth());
            }
        }
        // Moves the month view to today's month before the dots are read.
        month.setCurrentDate(java.sql.Date.valueOf(today));
        JobTestSupport.settle();
        assertEquals(expected, dottedDays(month));
        // Harbour Watch ends at 09:00 on its third day, and that day still lists it.
        tapDay(month, today.plusDays(9));
        assertEquals(List.of("Harbour Watch"), titles(calendar.getView().findViewById(R.id.events_recycler_view), R.id.tvTitle));

        tapDay(month, day);
        // The tapped day lists the seeded Volunteer Day, then Morning Swim, then Night Watch,
        // which started the evening before.
        assertEquals(List.of("Volunteer Day", "Morning Swim", "Night Watch"),
                titles(calendar.getView().findViewById(R.id.events_recycler_view), R.id.tvTitle));
        ((ViewGroup) calendar.getView().findViewById(R.id.events_recycler_view)).getChildAt(1).performClick();
        // The second row is Morning Swim, so its details must open.
        EventsDetailsActivity details = details(parent);
        assertEquals("Morning Swim", text(details, R.id.tvTitle));
        // The duration uses 12-hour times in the UTC default zone.
        assertEquals("7:00 AM - 8:00 AM", text(details, R.id.tvDuration));
    }

    @Test
    public void segmentsSwitchToTheYearAndMenuToTheList() {
        ParentActivity parent = JobTestSupport.signIn("member@harbour-members.test", "Member123!", HARBOUR);
        CalendarFragment calendar = openCalendar(parent);
        View view = calendar.getView();

        // The Year segment swaps the monthly layout for the yearly grid.
        JobTestSupport.clickText(view.findViewById(R.id.segmented), "Year");
        JobTestSupport.settle();
        assertEquals(View.VISIBLE, view.findViewById(R.id.yearly_layout).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.monthly_layout).getVisibility());

        // The month next to this one in the grid opens in the month view.
        int thisMonth = CalendarDay.today().getMonth();
        ViewGroup grid = view.findViewById(R.id.recycler_view);
        MaterialCalendarView other = null;
        // Each grid row holds two month calendars; the first one a month from today's and in the
        // same year is picked.
        for (int i = 0; i < grid.getChildCount() && other == null; i++) {
            for (int id : new int[]{R.id.firstCalendarView, R.id.secondCalendarView}) {
                MaterialCalendarView month = grid.getChildAt(i).findViewById(id);
                if (other == null && Math.abs(month.getCurrentDate().getMonth() - thisMonth) == 1
                        && month.getCurrentDate().getYear() == CalendarDay.today().getYear()) {
                    other = month;
                }
            }
        }
        CalendarDay chosen = other.getCurrentDate();
        ((View) other.getParent()).performClick();
        JobTestSupport.settle();
        MaterialCalendarView month = view.findViewById(R.id.calendarView);
        assertEquals(View.VISIBLE, view.findViewById(R.id.monthly_layout).getVisibility());
        assertEquals(chosen.getMonth(), month.getCurrentDate().getMonth());
        assertEquals(chosen, month.getSelectedDate());
        assertTrue(JobTestSupport.findText(view.findViewById(R.id.segmented), "Month").isSelected());

        // The list is ready once its adapter holds 8 events; the third laid-out title is Volunteer
        // Day.
        moreOptions(parent, "List View");
        JobTestSupport.waitUntil("the event list", () -> shown(parent) instanceof EventListFragment
                && ((RecyclerView) shown(parent).getView().findViewById(R.id.events_list)).getAdapter().getItemCount() == 8);
        assertEquals("Volunteer Day", titles(shown(parent).getView().findViewById(R.id.events_list), R.id.event_title).get(2));

        moreOptions(parent, "Calendar View");
        JobTestSupport.waitUntil("the calendar", () -> shown(parent) instanceof CalendarFragment);
    }

    @Test
    public void adminCreatesAnEventThatTheCalendarListAndDashboardShow() throws Exception {
        // Camera and storage permissions are granted so the cover picker can run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        LocalDate day = LocalDate.now(ZoneOffset.UTC).plusDays(1);
        ParentActivity parent = JobTestSupport.signIn("admin@harbour-members.test", "Admin123!", HARBOUR);
        CalendarFragment calendar = openCalendar(parent);
        calendar.getView().findViewById(R.id.new_event).performClick();
        // The intent is kept so the editor's result can be handed back to the parent later.
        Intent newEventIntent = shadowOf(parent).getNextStartedActivityForResult().intent;
        NewEventActivity editor = Robolectric.buildActivity(NewEventActivity.class, newEventIntent).setup().get();

        JobTestSupport.type(editor, R.id.title_edit_text, "Open Day");
        editor.findViewById(R.id.start_date_layout).performClick();
        pickDateTime(day, 10);
        editor.findViewById(R.id.end_date_layout).performClick();
        pickDateTime(day, 12);
        // The time zone is picked without a search; the location is searched for "Clubhouse"
        // first.
        pick(editor, R.id.timezone_layout, null, "Central European Standard Time");
        pick(editor, R.id.reminder_layout, null, "1 hour before");
        pick(editor, R.id.location_layout, "Clubhouse", "Harbour Clubhouse, 1 Quay Street, Portsmouth PO1 2AB, United Kingdom");
        assertEquals("Central European Standard Time", text(editor, R.id.timezone_text));
        assertEquals("1 hour before", text(editor, R.id.reminder_text));

        chooseAllMembers(editor);
        assertEquals("All Members", text(editor, R.id.user_groups_text));

        editor.findViewById(R.id.select_image_icon).performClick();
        JobTestSupport.settle();
        // The chooser's result is a file URI from picture(); the remove button shows once the
        // upload is done.
        Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture()));
        JobTestSupport.waitUntil("the cover upload", () -> editor.findViewById(R.id.remove_cover_button).getVisibility() == View.VISIBLE);

        editor.findViewById(R.id.switch_featured).performClick();
        // Saving needs the featured switch set first, then the tap on the save container.
        editor.findViewById(R.id.text_button_container).performClick();
        JobTestSupport.waitUntil("the saved event", () -> dialogShows(editor.getString(R.string.success_event_created)));
        clickButton(DialogInterface.BUTTON_POSITIVE);

        JsonObject stored = serverEvent("Title", "Open Day");
        // Converts 10:00 Berlin time on the day to UTC and appends ":00", since
        // LocalDateTime.toString drops zero seconds. In winter (UTC+1) this gives "…T09:00:00"; in
        // summer, "…T08:00:00".
        String start = LocalDateTime.of(day, java.time.LocalTime.of(10, 0)).atZone(ZoneId.of("Europe/Berlin"))
                .withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime().toString() + ":00";
        assertEquals(start, stored.get("StartDate").getAsString());
        assertEquals("Central European Standard Time", stored.get("TimeZone").getAsString());
        assertTrue(stored.get("HasReminder").getAsBoolean());
        assertEquals("1 Quay Street", stored.get("StreetAddress").getAsString());
        assertEquals("Portsmouth", stored.get("City").getAsString());
        // All Members is sent as group id 1.
        assertEquals("[1]", stored.get("ApplicationUserGroupIds").toString());
        assertTrue(stored.get("MainImageUrl").getAsString().contains("/files/"));

        Intent result = shadowOf(editor).getResultIntent();
        // The result carries the saved event under "data_event".
        assertEquals("Open Day", ((NepCalendarEvent) result.getSerializableExtra("data_event")).getTitle());
        // Handing the result to the parent makes the calendar reload; the wait ends when its
        // progress bar is gone.
        shadowOf(parent).receiveResult(newEventIntent, shadowOf(editor).getResultCode(), result);
        MaterialCalendarView month = calendar.getView().findViewById(R.id.calendarView);
        JobTestSupport.waitUntil("the calendar to reload", () -> calendar.getView().findViewById(R.id.loadingProgressBar).getVisibility() == View.GONE);
        tapDay(month, day);
        assertTrue(titles(calendar.getView().findViewById(R.id.events_recycler_view), R.id.tvTitle).contains("Open Day"));

        // The list is waited on until it counts 10 events.
        moreOptions(parent, "List View");
        JobTestSupport.waitUntil("the list with the new event", () -> shown(parent) instanceof EventListFragment
                && ((RecyclerView) shown(parent).getView().findViewById(R.id.events_list)).getAdapter().getItemCount() == 10);
        // The new event was saved as featured, so the dashboard must list it.
        parent.findViewById(R.id.dashboard_icon).performClick();
        JobTestSupport.waitUntil("the dashboard's featured events", () -> shown(parent) instanceof DashboardFragment
                && JobTestSupport.findText(shown(parent).getView(), "Open Day") != null);
    }

    @Test
    public void newEventOpenedWithoutADayAsksForDatesAndShowsThePickedStart() {
        LocalDate day = LocalDate.now(ZoneOffset.UTC).plusDays(3);
        ParentActivity parent = JobTestSupport.signIn("admin@harbour-members.test", "Admin123!", HARBOUR);
        // Built from the plain navigation intent, so the editor starts with no day.
        NewEventActivity editor = Robolectric.buildActivity(NewEventActivity.class, NewEventActivity.getNavigationIntent(parent)).setup().get();
        JobTestSupport.type(editor, R.id.title_edit_text, "Open Day");
        chooseAllMembers(editor);
        // Saving with no dates shows the select-dates dialog instead of saving.
        editor.findViewById(R.id.text_button_container).performClick();
        assertTrue(dialogShows(editor.getString(R.string.select_dates)));
        clickButton(DialogInterface.BUTTON_POSITIVE);

        editor.findViewById(R.id.start_date_layout).performClick();
        pickDateTime(day, 10);
        // After only a start is picked, start and end both show it in this format, such as "Wed,
        // Mar 05 10:00 AM".
        String start = DateTimeFormatter.ofPattern("EEE, MMM dd hh:mm a", Locale.getDefault()).format(day.atTime(10, 0));
        assertEquals(start, text(editor, R.id.start_date_text));
        assertEquals(start, text(editor, R.id.end_date_text));
    }

    @Test
    public void adminEditsAnEventFromItsDetailsAndTheListFollows() {
        ParentActivity parent = JobTestSupport.signIn("admin@harbour-members.test", "Admin123!", HARBOUR);
        openCalendar(parent);
        EventsDetailsActivity details = openFromList(parent, "Harbour Regatta");
        assertEquals("Harbour Regatta", text(details, R.id.tvTitle));
        assertEquals("1 Quay Street, Portsmouth, Hampshire PO1 2AB", text(details, R.id.tvLocation));
        assertEquals("Races for all classes.", text(details, R.id.tvDetails));

        sheet(details, R.id.tvEditEvent);
        Intent editIntent = shadowOf(details).getNextStartedActivityForResult().intent;
        NewEventActivity editor = Robolectric.buildActivity(NewEventActivity.class, editIntent).setup().get();
        assertEquals("Harbour Regatta", text(editor, R.id.title_edit_text));
        // The stored start and end are read before editing, to check the edit keeps them.
        JsonObject regatta = serverEvent("Id", "e-regatta");
        String start = regatta.get("StartDate").getAsString();
        String end = regatta.get("EndDate").getAsString();

        // All-day on and off again, and a first save the server refuses, leave the times alone.
        editor.findViewById(R.id.switch_all_day).performClick();
        editor.findViewById(R.id.switch_all_day).performClick();
        JobTestSupport.type(editor, R.id.title_edit_text, "Harbour Regatta Final");
        chooseAllMembers(editor);
        // With the row taken out of the table the server refuses the save; putting the same object
        // back lets the second save go through.
        StubServer.table("Events").remove(regatta);
        editor.findViewById(R.id.text_button_container).performClick();
        JobTestSupport.waitUntil("the refusal", () -> dialogShows(editor.getString(R.string.error_server_issue)));
        clickButton(DialogInterface.BUTTON_POSITIVE);
        StubServer.table("Events").add(regatta);
        editor.findViewById(R.id.text_button_container).performClick();
        JobTestSupport.waitUntil("the saved edit", () -> dialogShows(editor.getString(R.string.success_event_edited)));
        clickButton(DialogInterface.BUTTON_POSITIVE);

        // These checks read the same JsonObject, so they pass only if the stub writes the edit
        // into that row.
        assertEquals("Harbour Regatta Final", regatta.get("Title").getAsString());
        assertEquals(start, regatta.get("StartDate").getAsString());
        assertEquals(end, regatta.get("EndDate").getAsString());

        // The editor's result updates the details screen before it hands its own result back.
        shadowOf(details).receiveResult(editIntent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("Harbour Regatta Final", text(details, R.id.tvTitle));
        backToParent(parent, details);
        JobTestSupport.waitUntil("the list to show the edit", () -> JobTestSupport.findText(shown(parent).getView(), "Harbour Regatta Final") != null);
    }

    @Test
    public void adminCancelsAnEventFromItsDetails() {
        ParentActivity parent = JobTestSupport.signIn("admin@harbour-members.test", "Admin123!", HARBOUR);
        openCalendar(parent);
        EventsDetailsActivity details = openFromList(parent, "Board Meeting");

        // Cancelling asks first, and the positive button confirms.
        sheet(details, R.id.tvCancelEvent);
        clickButton(DialogInterface.BUTTON_POSITIVE);
        JobTestSupport.waitUntil("the cancellation", () -> dialogShows(details.getString(R.string.event_cancelled_successfully)));
        clickButton(DialogInterface.BUTTON_POSITIVE);
        // After the success dialog the details screen finishes, and the row is gone from the
        // server's table.
        assertTrue(details.isFinishing());
        assertNull(serverEvent("Id", "e-board"));

        backToParent(parent, details);
        // The list drops back to 8 events once the details result reaches the parent.
        JobTestSupport.waitUntil("the list without it", () -> ((RecyclerView) shown(parent).getView().findViewById(R.id.events_list))
                .getAdapter().getItemCount() == 8);
    }

    @Test
    public void eventsCopyToThePhoneCalendarOneOrAll() {
        // Installs the calendar content provider that the column queries read.
        CalendarHelperTest.installCalendar();
        ParentActivity parent = JobTestSupport.signIn("admin@harbour-members.test", "Admin123!", HARBOUR);
        openCalendar(parent);
        EventsDetailsActivity details = openFromList(parent, "Annual General Meeting");

        sheet(details, R.id.sync_event);
        assertTrue(dialogShows(details.getString(R.string.events_synced_successfully)));
        // A single sync writes one event row and one reminder of 60 minutes.
        assertEquals(List.of("Annual General Meeting"), CalendarHelperTest.column(CalendarContract.Events.CONTENT_URI, "title"));
        assertEquals(List.of("60"), CalendarHelperTest.column(CalendarContract.Reminders.CONTENT_URI, "minutes"));
        clickButton(DialogInterface.BUTTON_POSITIVE);

        moreOptions(parent, "Calendar View");
        moreOptions(parent, "Sync to Calendar");
        JobTestSupport.waitUntil("the sync of all events", () -> dialogShows(parent.getString(R.string.events_synced_successfully)));
        // The loading flag is read from the parent's private field through reflection.
        assertEquals("the load is over", Boolean.FALSE,
                ((EventDetailsViewModel) ReflectionHelpers.getField(parent, "eventViewModels")).isLoading().getValue());
        List<String> titles = CalendarHelperTest.column(CalendarContract.Events.CONTENT_URI, "title");
        // Nine distinct titles show the sync of all events did not add a second copy of the event
        // synced before.
        assertEquals(9, titles.size());
        assertEquals(9, new TreeSet<>(titles).size());
        assertEquals(List.of("60"), CalendarHelperTest.column(CalendarContract.Reminders.CONTENT_URI, "minutes"));

        // Each sync writes the list that it fetched: one event gone and one renamed on the server.
        clickButton(DialogInterface.BUTTON_POSITIVE);
        StubServer.table("Events").remove(serverEvent("Id", "e-board"));
        serverEvent("Id", "e-agm").addProperty("Title", "AGM");
        moreOptions(parent, "Sync to Calendar");
        JobTestSupport.waitUntil("the second sync", () -> dialogShows(parent.getString(R.string.events_synced_successfully)));
        titles = CalendarHelperTest.column(CalendarContract.Events.CONTENT_URI, "title");
        // The second sync leaves 8 rows holding the new title, so the phone calendar follows the
        // fetched list rather than adding to it.
        assertEquals(8, titles.size());
        assertTrue(titles.contains("AGM"));
    }

    private static CalendarFragment openCalendar(ParentActivity parent) {
        // The calendar is reached from the dashboard, and is ready once its monthly layout is
        // visible.
        JobTestSupport.waitUntil("the dashboard", () -> shown(parent) instanceof DashboardFragment);
        parent.findViewById(R.id.events_icon).performClick();
        JobTestSupport.waitUntil("the calendar", () -> shown(parent) instanceof CalendarFragment
                && shown(parent).getView().findViewById(R.id.monthly_layout).getVisibility() == View.VISIBLE);
        return (CalendarFragment) shown(parent);
    }

    private static Fragment shown(ParentActivity parent) {
        // The fragment now in the dashboard container; the checks above test its type.
        return parent.getSupportFragmentManager().findFragmentById(R.id.dashboard_container);
    }

    /** Chooses an entry of the toolbar's ⋮ menu on the calendar screens. */
    private static void moreOptions(ParentActivity parent, String entry) {
        // The menu opens as a popup window, and the entry is found by its text in the latest one.
        parent.findViewById(R.id.custom_right_container).performClick();
        JobTestSupport.clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), entry);
        JobTestSupport.settle();
    }

    private static EventsDetailsActivity openFromList(ParentActivity parent, String title) {
        moreOptions(parent, "List View");
        // Waits until the list shows the wanted title, then taps it.
        JobTestSupport.waitUntil("the event list", () -> shown(parent) instanceof EventListFragment
                && JobTestSupport.findText(shown(parent).getView(), title) != null);
        JobTestSupport.clickText(shown(parent).getView(), title);
        return details(parent);
    }

    private static EventsDetailsActivity details(ParentActivity parent) {
        // peek leaves the intent queued, so backToParent can later take it and deliver the details
        // result.
        Intent intent = shadowOf(parent).peekNextStartedActivityForResult().intent;
        assertEquals(EventsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        EventsDetailsActivity details = Robolectric.buildActivity(EventsDetailsActivity.class, intent).setup().get();
        JobTestSupport.settle();
        return details;
    }

    /** Hands the details screen's result to the screen that opened it. */
    private static void backToParent(ParentActivity parent, EventsDetailsActivity details) {
        // Takes the request intent that details left queued and hands it the details screen's
        // result code and data.
        Intent request = shadowOf(parent).getNextStartedActivityForResult().intent;
        shadowOf(parent).receiveResult(request, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
    }

    /** Opens the admin sheet of the details screen and taps one of its rows. */
    private static void sheet(EventsDetailsActivity details, int row) {
        // The sync container opens the admin dialog; the row is looked up in the latest dialog.
        details.findViewById(R.id.sync_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        JobTestSupport.settle();
    }

    /** Opens a picker from the editor, searches when asked, taps a row and brings the pick back. */
    private static void pick(NewEventActivity editor, int field, String search, String row) {
        editor.findViewById(field).performClick();
        // Each picker is started for a result, built from that intent, and its result is handed
        // back by hand.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        EventNewDataPickerActivity picker = Robolectric.buildActivity(EventNewDataPickerActivity.class, request).setup().get();
        View list = picker.findViewById(R.id.recyclerView);
        JobTestSupport.settle();
        if (search != null) {
            ((EditText) ((ViewGroup) list).getChildAt(0)).setText(search);
        }
        JobTestSupport.waitUntil(row, () -> JobTestSupport.findText(list, row) != null);
        JobTestSupport.findText(list, row).performClick();
        // The pick is done when the picker finishes; only then is its result read.
        JobTestSupport.waitUntil("the pick", picker::isFinishing);
        shadowOf(editor).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void chooseAllMembers(NewEventActivity editor) {
        editor.findViewById(R.id.user_groups_layout).performClick();
        Dialog groups = ShadowDialog.getLatestDialog();
        JobTestSupport.clickText(groups.getWindow().getDecorView(), "All Members");
        // The dialog must offer event groups and leave out notification-only ones.
        assertNotNull("event groups are offered", JobTestSupport.findText(groups.getWindow().getDecorView(), "Event Committee"));
        assertNull("notification-only groups are not", JobTestSupport.findText(groups.getWindow().getDecorView(), "Newsletter Readers"));
        groups.findViewById(R.id.dialog_action_select).performClick();
    }

    private static void pickDateTime(LocalDate day, int hour) {
        JobTestSupport.settle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so March (3) is passed as 2.
        date.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JobTestSupport.settle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The time dialog appears only after the date's positive button, so each step settles
        // first.
        time.updateTime(hour, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JobTestSupport.settle();
    }

    /** A picture in the app's cache, as the system chooser hands one back. */
    private static Uri picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 20 PNG is written to the cache and handed back as a file URI.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Taps a day of the month view, moving it to that day's month first. */
    private static void tapDay(MaterialCalendarView month, LocalDate day) {
        // Moves the view to the day's month first, since only the page shown is searched.
        month.setCurrentDate(java.sql.Date.valueOf(day));
        JobTestSupport.settle();
        View page = page(month);
        View found = null;
        for (View v : dayViews(page)) {
            // Only visible cells count, so a hidden day from a nearby month with the same number
            // is skipped.
            if (v.getVisibility() == View.VISIBLE && ((TextView) v).getText().toString().equals(String.valueOf(day.getDayOfMonth()))) {
                found = v;
            }
        }
        found.performClick();
        JobTestSupport.settle();
    }

    /** The month page shown by the month view. */
    private static View page(MaterialCalendarView month) {
        for (int i = 0; i < month.getChildCount(); i++) {
            if (month.getChildAt(i) instanceof ViewPager) {
                ViewPager pager = (ViewPager) month.getChildAt(i);
                for (int j = 0; j < pager.getChildCount(); j++) {
                    // The pager lays its pages side by side, so the page shown starts at the
                    // pager's scroll offset.
                    if (pager.getChildAt(j).getLeft() == pager.getScrollX()) {
                        return pager.getChildAt(j);
                    }
                }
            }
        }
        throw new AssertionError("no month page shown");
    }

    private static List<View> dayViews(View view) {
        List<View> days = new ArrayList<>();
        // Day cells are CheckedTextViews; the walk gathers them from every depth.
        if (view instanceof CheckedTextView) {
            days.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                days.addAll(dayViews(((ViewGroup) view).getChildAt(i)));
            }
        }
        return days;
    }

    /** Day numbers carrying a dot on the month page shown. */
    private static Set<Integer> dottedDays(MaterialCalendarView month) {
        Set<Integer> days = new TreeSet<>();
        for (View v : dayViews(page(month))) {
            CharSequence text = ((TextView) v).getText();
            // A day counts when its visible text holds a DotSpan; its number is parsed from the
            // text.
            if (v.getVisibility() == View.VISIBLE && text instanceof Spanned
                    && ((Spanned) text).getSpans(0, text.length(), DotSpan.class).length > 0) {
                days.add(Integer.parseInt(text.toString()));
            }
        }
        return days;
    }

    /**
     * Reads only laid-out children, not every adapter item, so the result depends on how many rows
     * fit on the screen.
     */
    private static List<String> titles(RecyclerView list, int titleId) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(titleId)).getText().toString());
        }
        return titles;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean dialogShows(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // True only while the latest dialog is showing and holds the message.
        return dialog != null && dialog.isShowing() && JobTestSupport.findText(dialog.getWindow().getDecorView(), message) != null;
    }

    private static void clickButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Settles after the click so the dialog's effects run before the next step.
        JobTestSupport.settle();
    }

    private static JsonObject serverEvent(String key, String value) {
        for (JsonElement e : StubServer.table("Events")) {
            // Returns the first row whose key matches, or null when none does.
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** An event of the association's calendar for everyone, stored on the server. */
    private static void addEvent(String title, String start, String end) {
        JsonObject event = new JsonObject();
        // The id comes from the title's hash, so two events with one title share an id.
        event.addProperty("Id", "e-" + title.hashCode());
        event.addProperty("ApplicationId", 1);
        event.addProperty("CalendarId", "1");
        event.addProperty("Title", title);
        event.addProperty("Details", title);
        event.addProperty("StartDate", start);
        event.addProperty("EndDate", end);
        event.addProperty("IsAllDay", false);
        event.addProperty("TimeZone", "Greenwich Mean Time");
        event.addProperty("UserId", "u-admin");
        StubServer.table("Events").add(event);
    }
}
