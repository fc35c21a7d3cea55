/*
 * Drives the app's Firebase messaging service directly under Robolectric against the stub server.
 * The tests check that onNewToken leads to a row in the stub's Devices table for the signed-in
 * user, and that onMessageReceived posts a notification whose tap opens ParentActivity on the
 * right screen. push builds the message from key/value pairs and returns the posted notification.
 * tap starts ParentActivity with the notification's saved intent and waits for the drawer, and
 * shown reads the fragment in the dashboard container. The @Before method signs in as the member
 * before each test.
 */
package com.pridavio.nep.firebase;

import static com.pridavio.nep.JobTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.pridavio.nep.JobTestSupport;
import com.pridavio.nep.NEPApplication;
import com.pridavio.nep.R;
import com.pridavio.nep.stub.StubServer;
import com.pridavio.nep.ui.activities.NotificationDetailsActivity;
import com.pridavio.nep.ui.activities.ParentActivity;
import com.pridavio.nep.ui.fragments.DashboardFragment;
import com.pridavio.nep.ui.fragments.NotificationsFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push: a new push token registers the device; a push message's notification opens that notification. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @BeforeClass
    public static void startServer() {
        JobTestSupport.startServer();
    }

    @Before
    public void loadSeed() {
        // startServer runs once for the class and again before every test. The sign-in after it
        // passes no organisation, so each test starts as the harbour member.
        JobTestSupport.startServer();
        JobTestSupport.signIn("member@harbour-members.test", "Member123!", null);
    }

    @Test
    public void aNewTokenRegistersTheDevice() {
        waitUntil("the sign-in's registration", () -> StubServer.table("Devices").size() == 1);
        // Emptying the table after the sign-in's own registration means the size of 1 awaited
        // below can only come from the onNewToken call.
        StubServer.table("Devices").remove(0);

        Robolectric.buildService(NepFirebaseMessagingService.class).create().get().onNewToken("refreshed-token");
        waitUntil("the device to be registered again", () -> StubServer.table("Devices").size() == 1);
        JsonElement device = StubServer.table("Devices").get(0);
        assertEquals("u-member", device.getAsJsonObject().get("UserId").getAsString());
        assertEquals(1, device.getAsJsonObject().get("ApplicationId").getAsInt());
    }

    @Test
    public void tappingThePushOpensThatNotificationInTheList() {
        Notification posted = push("notification_type", "Notification", "notification_id", "1", "message", "Storm warning");
        assertEquals("Storm warning", shadowOf(posted).getContentText());

        // The process has ended before the tap: Android creates the application afresh, and only
        // the saved session row is left.
        ((NEPApplication) RuntimeEnvironment.getApplication()).onCreate();
        ParentActivity opened = tap(posted);
        Intent details = shadowOf(opened).getNextStartedActivity();
        assertEquals(NotificationDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra(NotificationDetailsActivity.PARAM_NOTIFICATION_ID));
        // The tap lands on the notifications list. The details screen for id 1 is only started on
        // top of it, as the intent checked above shows.
        assertTrue(shown(opened) instanceof NotificationsFragment);
        waitUntil("the list's data", () -> JobTestSupport.findText(shown(opened).getView(), "Storm warning") != null);
    }

    @Test
    public void aPushWithoutATypeOpensTheDashboard() {
        assertTrue(shown(tap(push("message", "Hello"))) instanceof DashboardFragment);
    }

    private static Notification push(String... keyValues) {
        Bundle data = new Bundle();
        // keyValues is read in pairs, key then value, so it needs an even length. For example,
        // push("message", "Hello") yields a one-entry bundle.
        for (int i = 0; i < keyValues.length; i += 2) {
            data.putString(keyValues[i], keyValues[i + 1]);
        }
        Robolectric.buildService(NepFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification posted under id 0, so the service is expected to post the push
        // with that id.
        return shadowOf(manager).getNotification(0);
    }

    /** Opens what the notification's tap opens, once the drawer's links have arrived. */
    private static ParentActivity tap(Notification notification) {
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        ParentActivity opened = Robolectric.buildActivity(ParentActivity.class, intent).setup().get();
        NavigationView drawer = opened.findViewById(R.id.navigation_view);
        // The drawer's menu is filled after the activity is set up, so the tap counts as done only
        // once the menu has items.
        waitUntil("the drawer links", () -> drawer.getMenu().size() > 0);
        JobTestSupport.settle();
        return opened;
    }

    private static Fragment shown(ParentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.dashboard_container);
    }
}
