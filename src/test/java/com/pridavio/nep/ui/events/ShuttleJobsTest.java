/*
 * Drives the shuttle schedule screen under Robolectric against a stub server. Each test signs in,
 * opens the screen from the navigation drawer through openShuttles and waits for loading to end,
 * then reads the hotel spinner and the departure rows. The server is restarted before every test,
 * which reloads its seed, so a test may edit stub tables or drop the session without affecting the
 * others. The times, row and time helpers find rows by adapter position in the laid-out
 * RecyclerView, so they see only rows currently on screen and assume the list has not been
 * scrolled.
 */
package com.pridavio.nep.ui.events;

import static com.pridavio.nep.JobTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pridavio.nep.JobTestSupport;
import com.pridavio.nep.R;
import com.pridavio.nep.stub.StubServer;
import com.pridavio.nep.ui.activities.ParentActivity;
import com.pridavio.nep.ui.events.shuttle.shuttle_ui.ShuttleScheduleFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The hotel shuttle schedule. */
@RunWith(RobolectricTestRunner.class)
public class ShuttleJobsTest {

    /**
     * Menu item id of the schedule's drawer link, used both to wait for the item to exist and to
     * fire it.
     */
    private static final int SHUTTLES_LINK = 10;

    @BeforeClass
    public static void startServer() {
        JobTestSupport.startServer();
    }

    /**
     * Restarting before every test resets the stub data, so edits made by one test, such as the
     * extra departure added below, never reach the next.
     */
    @Before
    public void loadSeed() {
        JobTestSupport.startServer();
    }

    /** A departure still ahead is available; tapping it schedules it (dimmed), tapping again clears it. */
    @Test
    public void chosenHotelShowsItsDepartures() {
        View screen = openShuttles(JobTestSupport.signIn("member@harbour-members.test", "Member123!", "Harbour Members Association"));
        Spinner hotels = screen.findViewById(R.id.spinnerHotels);
        // Waits until the first hotel's title shows and all seven of its departures are laid out
        // before counting the spinner's entries.
        waitUntil("the first hotel", () -> "Quayside Hotel".equals(text(screen, R.id.tvHotelTitle)) && times(screen).size() == 7);
        assertEquals(2, hotels.getCount());

        // Choosing the second spinner entry reloads the list for that hotel; the wait is on the
        // title changing, after which the six times are read in list order.
        hotels.setSelection(1);
        waitUntil("the chosen hotel", () -> "Seafront Inn".equals(text(screen, R.id.tvHotelTitle)));
        assertEquals(Arrays.asList("06:15pm", "08:15am", "01:15pm", "06:15pm", "08:15am", "06:15pm"), times(screen));
        // Row 0 is a departure no longer ahead, so it is disabled; row 4 is still ahead, so it is
        // enabled and at full opacity.
        assertFalse(time(screen, 0).isEnabled());
        assertTrue(time(screen, 4).isEnabled());
        assertEquals(1f, time(screen, 4).getAlpha(), 0);

        // Tapping an available row schedules it, which shows as its time dropping to 0.6 alpha.
        row(screen, 4).performClick();
        waitUntil("the scheduled state", () -> time(screen, 4).getAlpha() == 0.6f);
        // A tap on the disabled row in between must change nothing, and the second tap on row 4
        // clears the schedule, bringing alpha back to 1.
        row(screen, 0).performClick();
        row(screen, 4).performClick();
        waitUntil("the available state", () -> time(screen, 4).getAlpha() == 1f);
        assertFalse(time(screen, 0).isEnabled());
    }

    /** A departure that comes without a time is listed disabled, with no label. */
    @Test
    public void departureWithoutATimeIsListedDisabled() {
        // Appends an empty schedule object to the first hotel's array in the stub table, so that
        // hotel now lists eight rows and the last one, index 7, has no time field.
        StubServer.table("Hotels").get(0).getAsJsonObject().getAsJsonArray("ShuttleSchedules").add(new JsonObject());
        View screen = openShuttles(JobTestSupport.signIn("member@harbour-members.test", "Member123!", "Harbour Members Association"));
        waitUntil("the first hotel", () -> "Quayside Hotel".equals(text(screen, R.id.tvHotelTitle)) && times(screen).size() == 8);
        assertEquals("", time(screen, 7).getText().toString());
        assertFalse(time(screen, 7).isEnabled());
    }

    @Test
    public void refusedScheduleEndsTheSpinnerWithAnAlert() {
        ParentActivity parent = JobTestSupport.signIn("member@harbour-members.test", "Member123!", "Harbour Members Association");
        // A fresh seed forgets the sign-in, so the server answers 401 as for a blocked user.
        NavigationView drawer = parent.findViewById(R.id.navigation_view);
        // Waiting for the drawer link first lets the sign-in finish loading before the restart
        // below drops the session, so the next request is answered as unauthorized.
        waitUntil("the drawer links", () -> drawer.getMenu().findItem(SHUTTLES_LINK) != null);
        JobTestSupport.startServer();
        View screen = openShuttles(parent);

        // The failed load must show the unauthorized message, hide the progress bar and leave the
        // hotel spinner with no entries.
        waitUntil("the alert", () -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(JobTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                parent.getString(R.string.error_unauthorized)));
        assertEquals(View.GONE, screen.findViewById(R.id.loadingProgressBar).getVisibility());
        assertEquals(0, ((Spinner) screen.findViewById(R.id.spinnerHotels)).getCount());
    }

    /** Opens the schedule from its drawer link. */
    private static View openShuttles(ParentActivity parent) {
        NavigationView drawer = parent.findViewById(R.id.navigation_view);
        // Drawer items appear only once sign-in has loaded, so the action is fired after the item
        // exists; the last wait treats the hidden progress bar as the end of the hotel load.
        waitUntil("the drawer links", () -> drawer.getMenu().findItem(SHUTTLES_LINK) != null);
        drawer.getMenu().performIdentifierAction(SHUTTLES_LINK, 0);
        waitUntil("the schedule screen", () -> parent.getSupportFragmentManager()
                .findFragmentById(R.id.dashboard_container) instanceof ShuttleScheduleFragment);
        View screen = parent.getSupportFragmentManager().findFragmentById(R.id.dashboard_container).getView();
        waitUntil("the hotels", () -> screen.findViewById(R.id.loadingProgressBar).getVisibility() == View.GONE);
        return screen;
    }

    /**
     * Collects the time text of every laid-out row; getChildCount counts attached views only, and
     * child i is looked up as adapter position i, which holds while the list is unscrolled.
     */
    private static List<String> times(View screen) {
        RecyclerView list = screen.findViewById(R.id.rvShuttleTimes);
        List<String> times = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            times.add(time(screen, i).getText().toString());
        }
        return times;
    }

    /**
     * The position must be laid out, because findViewByPosition returns null for a row that is not
     * on screen.
     */
    private static View row(View screen, int position) {
        return ((RecyclerView) screen.findViewById(R.id.rvShuttleTimes)).getLayoutManager().findViewByPosition(position);
    }

    private static TextView time(View screen, int position) {
        return row(screen, position).findViewById(R.id.tvTime);
    }

    /**
     * Reads a view's text by id; the view with that id must be a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
