/*
 * Checks the dashboard reached after sign-in. The test waits for the notifications, featured
 * events, news and banner to load, then taps a featured event and a notification and checks the
 * intents started, the refresh after an edited event returns, and the read mark stored on the stub
 * server. row finds live stub table rows so the test can edit server data in place, click climbs
 * from a found text view to its nearest clickable ancestor, and text searches the whole window for
 * a view showing the given text.
 */
package com.pridavio.nep.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pridavio.nep.CalendarEventsStore;
import com.pridavio.nep.JobTestSupport;
import com.pridavio.nep.R;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.stub.StubServer;
import com.pridavio.nep.ui.activities.EventsDetailsActivity;
import com.pridavio.nep.ui.activities.NotificationDetailsActivity;
import com.pridavio.nep.ui.activities.ParentActivity;
import com.pridavio.nep.ui.viewmodels.ParentViewModel;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dashboard after sign-in, and its refresh after an event comes back edited. */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {

    @BeforeClass
    public static void startServer() {
        JobTestSupport.startServer();
    }

    /**
     * Restarting before the test resets the stub data, including edits such as the retitled event
     * and stored read marks.
     */
    @Before
    public void loadSeed() {
        JobTestSupport.startServer();
    }

    @Test
    public void dashboardShowsLatestNotificationsFeaturedEventsAndNews() {
        // Keeps the store's list reference from before sign-in; the later wait compares by
        // reference, so any load that replaces the list ends it, even one with equal contents.
        List<NepCalendarEvent> earlier = CalendarEventsStore.getInstance().getEvents();
        ParentActivity parent = JobTestSupport.signIn("member@harbour-members.test", "Member123!", "Harbour Members Association");
        JobTestSupport.waitUntil("the dashboard sections", () -> text(parent, "Storm warning") != null
                && text(parent, "Summer Gala") != null && text(parent, "New pontoon opens") != null);
        JobTestSupport.waitUntil("the calendar events", () -> CalendarEventsStore.getInstance().getEvents() != earlier);
        // Once the events are replaced, the parent view model must report that loading is over.
        assertEquals("the calendar load is over", Boolean.FALSE, ViewModelProviders.of(parent).get(ParentViewModel.class).isLoading().getValue());
        ViewGroup notifications = parent.findViewById(R.id.notificationsFrame);
        // The notifications frame is expected to hold three cards.
        assertEquals(3, notifications.getChildCount());
        assertNotNull(text(parent, "Annual General Meeting"));
        assertNull("only the next two featured events", text(parent, "Boat Trade Fair"));
        ImageView banner = parent.findViewById(R.id.dashboardBannerImageView);
        JobTestSupport.waitUntil("the banner", () -> banner.getDrawable() != null && banner.getVisibility() == View.VISIBLE);

        // Takes this screen's own start off the queue, so the next read returns the intent started
        // by the tap.
        shadowOf(parent).getNextStartedActivity(); // the sign-in's start of this screen
        click(text(parent, "Annual General Meeting"));
        // The event opens with startActivityForResult, and its extra carries the event with id
        // e-agm.
        Intent details = shadowOf(parent).getNextStartedActivityForResult().intent;
        assertEquals(EventsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("e-agm", ((NepCalendarEvent) details.getSerializableExtra(EventsDetailsActivity.PARAM_EVENT)).getId());

        // The event is edited there; coming back from its details refreshes the section.
        row("Events", "Id", "e-agm").addProperty("Title", "AGM at the Clubhouse");
        // Delivering RESULT_OK with no data for that request makes the dashboard reload, seen as
        // the edited title appearing.
        shadowOf(parent).receiveResult(details, Activity.RESULT_OK, null);
        JobTestSupport.waitUntil("the featured events to refresh", () -> text(parent, "AGM at the Clubhouse") != null);

        // Tapping a notification card marks it read on the server and opens it.
        click(text(parent, "Storm warning"));
        // The read mark is checked as text inside the _ReadBy JSON of notification 1.
        JobTestSupport.waitUntil("the read to be stored",
                () -> row("Notifications", "NotificationId", "1").get("_ReadBy").toString().contains("u-member"));
        assertEquals(NotificationDetailsActivity.class.getName(), shadowOf(parent).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Matches rows by the string form of the key, so numeric ids compare as text such as "1";
     * returns the live row and fails the test when none matches.
     */
    static JsonObject row(String table, String key, String value) {
        for (JsonElement row : StubServer.table(table)) {
            if (value.equals(row.getAsJsonObject().get(key).getAsString())) {
                return row.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + value + " in " + table);
    }

    /**
     * A found text view may not be clickable itself, so the click goes to the nearest clickable
     * ancestor.
     */
    static void click(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Searches the window's whole view tree; null means no view shows that text.
     */
    private static View text(Activity activity, String text) {
        return JobTestSupport.findText(activity.getWindow().getDecorView(), text);
    }
}
