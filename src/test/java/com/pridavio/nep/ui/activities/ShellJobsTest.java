/*
 * Checks the signed-in shell, ParentActivity, against the stub server's data. Drawer links,
 * bottom-bar icons and the menu button must open the expected fragment or activity, and the
 * toolbar, bottom bar, status bar and drawer images must take each organisation's colours. A
 * member with an empty required profile field is sent to ProfileActivity until it is saved. open
 * finds a drawer item by title and performs it, shown reads the fragment in the dashboard
 * container, and pixel, background and title read what the screen draws. Native graphics mode lets
 * the image checks read drawn bitmap pixels.
 */
package com.pridavio.nep.ui.activities;

import static com.pridavio.nep.JobTestSupport.findText;
import static com.pridavio.nep.JobTestSupport.settle;
import static com.pridavio.nep.JobTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pridavio.nep.JobTestSupport;
import com.pridavio.nep.R;
import com.pridavio.nep.stub.StubServer;
import com.pridavio.nep.ui.custom.UserProfileField;
import com.pridavio.nep.ui.events.shuttle.shuttle_ui.ShuttleScheduleFragment;
import com.pridavio.nep.ui.events.sponsors.sponsors_ui.SponsorsFragment;
import com.pridavio.nep.ui.fragments.CalendarFragment;
import com.pridavio.nep.ui.fragments.DashboardFragment;
import com.pridavio.nep.ui.fragments.DocumentsFragment;
import com.pridavio.nep.ui.fragments.ExternalLinksFragment;
import com.pridavio.nep.ui.fragments.MemberNewsFragment;
import com.pridavio.nep.ui.fragments.MembersDirectoryFragment;
import com.pridavio.nep.ui.fragments.NotificationsFragment;
import com.pridavio.nep.ui.fragments.RemindersFragment;
import com.pridavio.nep.ui.fragments.SettingsFragment;
import com.pridavio.nep.ui.fragments.WebViewFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** The shell's drawer, bottom bar and toolbar; branding; forced profile completion. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellJobsTest {

    @BeforeClass
    public static void startServer() {
        JobTestSupport.startServer();
    }

    @Before
    public void loadSeed() {
        JobTestSupport.startServer();
    }

    @Test
    public void drawerBottomBarAndToolbarOpenEveryScreen() {
        ParentActivity parent = JobTestSupport.signIn("member@harbour-members.test", "Member123!", "Harbour Members Association");
        Menu menu = ((NavigationView) parent.findViewById(R.id.navigation_view)).getMenu();
        waitUntil("the drawer's links", () -> menu.size() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        // The drawer mirrors the server's link list entry for entry, so a reordered, missing or
        // extra link fails this comparison.
        assertEquals("the server's links on the menu, in their order", Arrays.asList("Dashboard", "Calendar", "Member Links",
                "Events", "Notifications", "Member News", "Documents", "Reminders", "Member Directory", "Sponsors",
                "Shuttles", "Resources", "Contact", "Profile", "Settings", "Logout"), titles);
        assertTrue(shown(parent) instanceof DashboardFragment);
        assertEquals(View.VISIBLE, parent.findViewById(R.id.bottomNav).getVisibility());

        // Each pair is a drawer title and the fragment class it must show. Events and Calendar
        // both map to CalendarFragment.
        Object[][] screens = {{"Calendar", CalendarFragment.class}, {"Member News", MemberNewsFragment.class},
                {"Documents", DocumentsFragment.class}, {"Reminders", RemindersFragment.class},
                {"Member Directory", MembersDirectoryFragment.class}, {"Sponsors", SponsorsFragment.class},
                {"Shuttles", ShuttleScheduleFragment.class}, {"Settings", SettingsFragment.class},
                {"Notifications", NotificationsFragment.class}, {"Events", CalendarFragment.class}};
        for (Object[] screen : screens) {
            open(parent, (String) screen[0]);
            assertEquals((String) screen[0], screen[1], shown(parent).getClass());
        }
        open(parent, "Contact");
        // Contact and Profile open activities instead of fragments. Profile is started for a
        // result, so it sits in the other queue Robolectric keeps.
        assertEquals(ContactActivity.class.getName(), shadowOf(parent).getNextStartedActivity().getComponent().getClassName());
        open(parent, "Profile");
        assertEquals(ProfileActivity.class.getName(), shadowOf(parent).getNextStartedActivityForResult().intent.getComponent().getClassName());

        open(parent, "Resources");
        // Resources reuses a fragment that is told apart by its Resources argument. The toolbar
        // then shows its title and the bottom bar is hidden.
        assertEquals("isResources", shown(parent).getArguments().getString("Resources"));
        assertEquals("Resources", title(parent));
        assertEquals(View.GONE, parent.findViewById(R.id.bottomNav).getVisibility());

        open(parent, "Member Links");
        View list = parent.findViewById(R.id.dashboard_container);
        assertNotNull(findText(list, "Member Handbook"));
        // The link list is built from server rows, and a link marked unavailable must not appear
        // among them.
        assertNull("unavailable links are left out", findText(list, "Old Forms"));
        JobTestSupport.clickText(list, "Code of Conduct");
        settle();
        assertTrue(shown(parent) instanceof WebViewFragment);
        assertEquals("Code of Conduct", title(parent));
        WebView page = (WebView) shown(parent).getView();
        // The page content is loaded as data with a base URL, so the test reads the last
        // loadDataWithBaseURL call.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Members treat each other"));
        // Back from the page must return to the link list, not to the dashboard.
        parent.onBackPressed();
        settle();
        assertTrue(shown(parent) instanceof ExternalLinksFragment);

        // The bottom bar's icons open the same screens as their drawer items, and the bar stays
        // visible on the notifications list.
        parent.findViewById(R.id.notifications_icon).performClick();
        settle();
        assertTrue(shown(parent) instanceof NotificationsFragment);
        assertEquals(View.VISIBLE, parent.findViewById(R.id.bottomNav).getVisibility());
        parent.findViewById(R.id.events_icon).performClick();
        settle();
        assertTrue(shown(parent) instanceof CalendarFragment);

        parent.findViewById(R.id.menu_button).performClick();
        // The drawer slides in over the next frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DrawerLayout drawer = parent.findViewById(R.id.drawer_layout);
        // computeScroll advances the drawer's slide by hand once the looper clock has moved. The
        // final idle runs what that queues, so isDrawerOpen can report true.
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void brandingFollowsTheSignedInOrganisation() {
        ParentActivity harbour = JobTestSupport.signIn("admin@harbour-members.test", "Admin123!", "Harbour Members Association");
        ImageView banner = harbour.findViewById(R.id.menuBackground);
        ImageView logo = harbour.findViewById(R.id.app_menu_logo);
        // pixel returns 0 while no bitmap is set, so this wait cannot pass on an empty image. It
        // samples pixel (1, 1) of both the banner and the logo.
        waitUntil("the drawer's banner and logo", () -> pixel(banner) == 0xFF0D47A1 && pixel(logo) == Color.WHITE);
        assertEquals(0xFF1565C0, background(harbour, R.id.toolbar));
        assertEquals(0xFF1565C0, background(harbour, R.id.bottomNav));

        // An administrators' page, which the member's drawer leaves out, opens from the drawer.
        open(harbour, "Admin Guide");
        assertTrue(shadowOf((WebView) shown(harbour).getView()).getLastLoadDataWithBaseURL().data.contains("Send notifications"));
        // Opening a page colours the status bar with the same value the toolbar carries.
        assertEquals(0xFF1565C0, harbour.getWindow().getStatusBarColor());
        harbour.onBackPressed();
        settle();
        assertTrue(shown(harbour) instanceof DashboardFragment);
        assertEquals("back on the dashboard brings its bar back", View.VISIBLE, harbour.findViewById(R.id.bottomNav).getVisibility());
        assertEquals("and its transparent status bar", View.GONE, harbour.findViewById(R.id.toolbar).getVisibility());

        // Logging out between the two sign-ins means the valley's sign-in starts with no harbour
        // settings left behind.
        open(harbour, "Logout");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The splash and other intents from the logout are dropped here, before the second shell
        // starts queuing its own.
        drainStartedScreens(harbour);

        ParentActivity valley = JobTestSupport.signIn("admin@harbour-members.test", "Admin123!", "Valley Business Network");
        ImageView valleyLogo = valley.findViewById(R.id.app_menu_logo);
        waitUntil("the drawer's logo", () -> pixel(valleyLogo) == Color.WHITE);
        assertEquals(0xFF2E7D32, background(valley, R.id.toolbar));
        // With no banner set, menuBackground must not hold a bitmap, so an image from the harbour
        // sign-in is not carried over.
        assertFalse("this organisation sets no banner", ((ImageView) valley.findViewById(R.id.menuBackground)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void memberWithAnEmptyRequiredFieldIsSentToTheProfile() {
        JsonObject member = user("u-member");
        // The returned object sits in the stub's Users table, so clearing field 1 here changes
        // what the sign-in receives. The test later reads the saved value back from the same
        // object.
        member.getAsJsonObject("_Fields").addProperty("1", "");
        ParentActivity parent = JobTestSupport.signIn("member@harbour-members.test", "Member123!", "Harbour Members Association");
        // The profile is started for a result, which is how the shell learns below that the
        // profile is complete.
        waitUntil("the profile to open", () -> shadowOf(parent).peekNextStartedActivityForResult() != null);
        IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
        assertEquals(ProfileActivity.class.getName(), started.intent.getComponent().getClassName());

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, started.intent).setup().get();
        settle();
        View company = field(profile, "Company");
        assertEquals(View.VISIBLE, company.findViewById(R.id.required_mark).getVisibility());
        JobTestSupport.clickText(profile.findViewById(R.id.toolbar), "Save");
        settle();
        assertFalse("a required field stops the save", profile.isFinishing());
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Company: This field is required"));

        ((TextView) company.findViewById(R.id.editText)).setText("Mariner Yachts");
        // Saving after filling the field finishes the screen, and the stub's user row then holds
        // the typed company under field 1.
        JobTestSupport.clickText(profile.findViewById(R.id.toolbar), "Save");
        waitUntil("the profile to be saved", profile::isFinishing);
        assertEquals("Mariner Yachts", member.getAsJsonObject("_Fields").get("1").getAsString());
        drainStartedScreens(parent);
        // The profile's result code is handed back to the shell after draining, so the last check
        // sees only whether the shell starts the profile again.
        shadowOf(parent).receiveResult(started.intent, shadowOf(profile).getResultCode(), null);
        settle();
        assertNull("a complete profile is not opened again", shadowOf(parent).getNextStartedActivityForResult());
    }

    /** Forgets the screens started so far, which Robolectric keeps in one list for all activities. */
    public static void drainStartedScreens(Activity activity) {
        // The || stops at the first queue while it still yields intents, so the loop only ends on
        // a pass where both queues return null.
        while (shadowOf(activity).getNextStartedActivity() != null || shadowOf(activity).getNextStartedActivityForResult() != null) {
            // next
        }
    }

    public static void open(ParentActivity parent, String title) {
        Menu menu = ((NavigationView) parent.findViewById(R.id.navigation_view)).getMenu();
        // Drawer items can arrive after the shell is set up, so the title is waited for before it
        // is performed. settle then runs the fragment change.
        waitUntil("the drawer item " + title, () -> item(menu, title) != null);
        menu.performIdentifierAction(item(menu, title).getItemId(), 0);
        settle();
    }

    private static MenuItem item(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            // contentEquals matches the CharSequence title exactly. The first match is taken, and
            // null means no item has that title.
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    private static Fragment shown(ParentActivity parent) {
        return parent.getSupportFragmentManager().findFragmentById(R.id.dashboard_container);
    }

    private static String title(ParentActivity parent) {
        return ((TextView) parent.findViewById(R.id.toolbar).findViewById(R.id.title)).getText().toString();
    }

    private static int background(ParentActivity parent, int id) {
        // Only views whose background is a ColorDrawable can be read this way; any other
        // background type fails the cast.
        return ((ColorDrawable) parent.findViewById(id).getBackground()).getColor();
    }

    private static int pixel(ImageView image) {
        // Samples pixel (1, 1) of a bitmap drawable. Any other drawable, or none, gives 0, which
        // no colour checked in these tests equals.
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1) : 0;
    }

    /** The row of the dynamic profile field with this name. */
    public static View field(ProfileActivity profile, String name) {
        View view = findText(profile.findViewById(R.id.profile_fields), name);
        // Climbs from the matched label through its parents until it reaches the UserProfileField
        // row that holds it.
        while (!(view instanceof UserProfileField)) {
            view = (View) view.getParent();
        }
        return view;
    }

    public static JsonObject user(String userId) {
        for (JsonElement user : StubServer.table("Users")) {
            if (userId.equals(user.getAsJsonObject().get("UserId").getAsString())) {
                return user.getAsJsonObject();
            }
        }
        // Unlike serverRow, which returns null, a missing user fails the test at once with the id
        // named.
        throw new AssertionError("no user " + userId);
    }
}
