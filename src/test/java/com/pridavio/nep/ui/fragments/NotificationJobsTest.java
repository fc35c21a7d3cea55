/*
 * Robolectric tests for the notifications screen, opened from the shell's notifications icon, for
 * a member and for an admin. openNotifications signs in, discards the intent recorded by sign-in
 * and waits for a non-empty list. openForm waits for the admin's new-notification button and
 * builds the form activity from the intent that button records. The form is filled by typing and
 * by picking from dialogs, and it is sent by clicking the toolbar's right image. Results are read
 * from the alert that is shown and from the last row of the stub's Notifications table. One test
 * replaces RxJava's new-thread scheduler with a TestScheduler to hold back a load.
 */
package com.pridavio.nep.ui.fragments;

import static com.pridavio.nep.ui.fragments.DashboardJobsTest.click;
import static com.pridavio.nep.ui.fragments.DashboardJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pridavio.nep.JobTestSupport;
import com.pridavio.nep.R;
import com.pridavio.nep.stub.StubServer;
import com.pridavio.nep.ui.activities.NotificationDetailsActivity;
import com.pridavio.nep.ui.activities.NotificationNewActivity;
import com.pridavio.nep.ui.activities.ParentActivity;
import com.pridavio.nep.ui.activities.ShellJobsTest;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.custom.NotificationCardView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Notifications: the list and its filter, reading one, and an admin sending one. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    private static final String HARBOUR = "Harbour Members Association";

    @BeforeClass
    public static void startServer() {
        JobTestSupport.startServer();
    }

    @Before
    public void loadSeed() {
        JobTestSupport.startServer();
    }

    @Test
    public void listFiltersByCategoryAndAllResets() {
        ParentActivity parent = openNotifications("member@harbour-members.test", "Member123!");
        RecyclerView list = parent.findViewById(R.id.notificationsRecyclerView);
        // Five rows arrive for the member before any filter is applied.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("only admins send", View.GONE, parent.findViewById(R.id.fabNewNotification).getVisibility());
        // A critical row is labelled so; a normal unread one shows its category, bold, with the
        // bullet and dark time icon on its white card.
        assertEquals("Critical", text(card(list, "Storm warning"), R.id.notification_type));
        // The critical card hides the unread bullet, while the unread Events card below shows it.
        assertEquals(View.GONE, card(list, "Storm warning").findViewById(R.id.unread_notification_bullet).getVisibility());
        View gala = card(list, "Summer Gala tickets");
        assertEquals("Events", text(gala, R.id.notification_type));
        assertEquals(View.VISIBLE, gala.findViewById(R.id.unread_notification_bullet).getVisibility());
        assertTrue(bold(gala.findViewById(R.id.notification_title)));
        // The check relies on PorterDuffColorFilter equality, which compares colour and mode, so a
        // new filter built with black and SRC_ATOP must equal the one set on the card.
        assertEquals(new PorterDuffColorFilter(parent.getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) gala.findViewById(R.id.notification_time_icon_imv)).getColorFilter());

        pickFilter(parent, "Documents");
        // Filtering reloads asynchronously, so the test waits for the adapter to hold the single
        // Documents row.
        JobTestSupport.waitUntil("the Documents notifications", () -> list.getAdapter().getItemCount() == 1);
        // The label above the list shows the name of the chosen filter.
        assertEquals("Documents", ((TextView) parent.findViewById(R.id.notification_type_label)).getText().toString());

        // Back from a page of links the screen is built again, and each list that arrives shows once.
        ShellJobsTest.open(parent, "Member Links");
        parent.onBackPressed();
        JobTestSupport.settle();
        // Looked up again because the screen was rebuilt on back. The earlier list reference would
        // be stale.
        RecyclerView again = parent.findViewById(R.id.notificationsRecyclerView);
        JobTestSupport.waitUntil("the list again", () -> again.getAdapter().getItemCount() == 5);
        JobTestSupport.settle();
        // A one-element array lets the anonymous observer increment a count from the enclosing
        // method.
        int[] shown = {0};
        // The observer is registered only after the rebuilt list has loaded and settled, so it
        // counts only the changes caused by the filter below.
        again.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                shown[0]++;
            }
        });
        pickFilter(parent, "Documents");
        JobTestSupport.waitUntil("the Documents notifications again", () -> again.getAdapter().getItemCount() == 1);
        JobTestSupport.settle();
        // Exactly one onChanged call: the filtered result reaches the adapter once, not once for
        // each time the screen has been built.
        assertEquals(1, shown[0]);
        View bylaws = card(again, "New bylaws published");
        // Bylaws is a read notification, so its card has no bullet and its title is not bold.
        assertEquals(View.GONE, bylaws.findViewById(R.id.unread_notification_bullet).getVisibility());
        assertFalse(bold(bylaws.findViewById(R.id.notification_title)));

        // Choosing All Notifications brings back all five rows.
        pickFilter(parent, "All Notifications");
        JobTestSupport.waitUntil("the whole list again", () -> again.getAdapter().getItemCount() == 5);
    }

    @Test
    public void readingANotificationMarksItReadAndLinksItsText() {
        ParentActivity parent = openNotifications("member@harbour-members.test", "Member123!");
        click(JobTestSupport.findText(parent.findViewById(R.id.notificationsRecyclerView), "Storm warning"));
        // The read is stored when the user id appears in the row's _ReadBy array. The test waits
        // for that before it inspects the started intent.
        JobTestSupport.waitUntil("the server to store the read",
                () -> row("Notifications", "NotificationId", "1").get("_ReadBy").toString().contains("u-member"));

        Intent next = shadowOf(parent).getNextStartedActivity();
        assertEquals(NotificationDetailsActivity.class.getName(), next.getComponent().getClassName());
        NotificationDetailsActivity details = Robolectric.buildActivity(NotificationDetailsActivity.class, next).setup().get();
        assertNotNull(JobTestSupport.findText(details.getWindow().getDecorView(), "Storm warning"));
        // links lists the text of each ClickableSpan in the description. Here the only linked text
        // is the URL in the notification.
        assertEquals("[https://harbour-members.test/weather]", links(details));

        // A push opens it by id: the text comes from the server, hashtags linked too.
        next = new Intent(parent, NotificationDetailsActivity.class).putExtra(NotificationDetailsActivity.PARAM_NOTIFICATION_ID, "2");
        NotificationDetailsActivity byId = Robolectric.buildActivity(NotificationDetailsActivity.class, next).setup().get();
        JobTestSupport.waitUntil("the notification from the server",
                () -> JobTestSupport.findText(byId.getWindow().getDecorView(), "Welcome to the new app") != null);
        // Hashtags are linked as well, so "#welcome" is the one span in this text.
        assertEquals("[#welcome]", links(byId));
    }

    @Test
    public void adminSendsANotificationToChosenGroups() {
        ParentActivity parent = openNotifications("admin@harbour-members.test", "Admin123!");
        NotificationNewActivity form = openForm(parent);
        JobTestSupport.type(form, R.id.notification_title_input, "Pontoon closed");
        // The chosen group's name is written back into the group field, as the next line checks.
        pickGroup(form, "Board of Directors");
        assertEquals("Board of Directors", text(form.getWindow().getDecorView(), R.id.notification_user_group_input));
        form.findViewById(R.id.notification_type_input).performClick();
        // The type picker is the latest dialog. A type is ticked by its label and confirmed with
        // the dialog's select action.
        Dialog types = ShadowDialog.getLatestDialog();
        JobTestSupport.clickText(types.getWindow().getDecorView(), "General");
        types.findViewById(R.id.dialog_action_select).performClick();
        JobTestSupport.type(form, R.id.notification_message_input, "The east pontoon is closed today.");
        send(form);

        JobTestSupport.waitUntil("the sent alert", () -> alertShows(form.getString(R.string.notification_sent)));
        JsonObject stored = last(StubServer.table("Notifications"));
        assertEquals("Pontoon closed", stored.get("Subject").getAsString());
        // The single group picked is stored as a one-element id array.
        assertEquals("[2]", stored.get("_GroupIds").toString());
        assertEquals("General", stored.getAsJsonObject("NotificationCategory").get("Name").getAsString());
        // The critical switch was not turned on, so a typed notification is stored as not
        // critical.
        assertFalse(stored.get("IsCritical").getAsBoolean());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JobTestSupport.waitUntil("the form to close", form::isFinishing);
        RecyclerView list = parent.findViewById(R.id.notificationsRecyclerView);
        JobTestSupport.waitUntil("the new notification in the list", () -> JobTestSupport.findText(list, "Pontoon closed") != null);
    }

    @Test
    public void formRefusesMissingFieldsAndSendsACriticalOneWithoutType() {
        ParentActivity parent = openNotifications("admin@harbour-members.test", "Admin123!");
        NotificationNewActivity form = openForm(parent);
        // The row count is taken first, so the test can prove that every refused send leaves the
        // table unchanged.
        int before = StubServer.table("Notifications").size();
        // The form checks fields in order: title, then groups, then type. Filling each missing
        // field moves the refusal to the next check.
        refused(form, R.string.enter_title);
        JobTestSupport.type(form, R.id.notification_title_input, "Harbour closed");
        refused(form, R.string.enter_user_groups);
        pickGroup(form, "All Members");
        refused(form, R.string.enter_notification_type_error_message);

        // Turning the critical switch on hides the type picker, so no type is required and the
        // next missing field is the message.
        form.findViewById(R.id.aSwitch).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.notification_type_input).getVisibility());
        refused(form, R.string.enter_message);
        assertEquals(before, StubServer.table("Notifications").size());

        JobTestSupport.type(form, R.id.notification_message_input, "Storm surge: stay ashore.");
        send(form);
        JobTestSupport.waitUntil("the sent alert", () -> alertShows(form.getString(R.string.notification_sent)));
        JsonObject stored = last(StubServer.table("Notifications"));
        assertTrue(stored.get("IsCritical").getAsBoolean());
        // A critical send with no type picked is stored under the Critical category.
        assertEquals("Critical", stored.getAsJsonObject("NotificationCategory").get("Name").getAsString());
    }

    @Test
    public void newNotificationButtonWaitsForTheCategoriesItsFormReads() {
        ParentActivity parent = JobTestSupport.signIn("admin@harbour-members.test", "Admin123!", HARBOUR);
        JobTestSupport.settle();
        TestScheduler held = new TestScheduler();
        // Any new-thread scheduler RxJava hands out becomes this TestScheduler. Work that the
        // click schedules there waits until triggerActions.
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> held);
        try {
            parent.findViewById(R.id.notifications_icon).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // The finally block restores the default handler for later tests. Work already queued
            // on the held scheduler stays queued.
            RxJavaPlugins.setNewThreadSchedulerHandler(null);
        }
        View fab = parent.findViewById(R.id.fabNewNotification);
        // assertNotEquals accepts either GONE or INVISIBLE. The button must not show while the
        // categories are held back.
        assertNotEquals(View.VISIBLE, fab.getVisibility());
        // Releasing the held work lets the categories load, after which the button becomes
        // visible.
        held.triggerActions();
        JobTestSupport.waitUntil("the button", () -> fab.getVisibility() == View.VISIBLE);
    }

    private static ParentActivity openNotifications(String email, String password) {
        ParentActivity parent = JobTestSupport.signIn(email, password, HARBOUR);
        JobTestSupport.settle();
        shadowOf(parent).getNextStartedActivity(); // the sign-in's start of this screen
        parent.findViewById(R.id.notifications_icon).performClick();
        // The RecyclerView exists only after the fragment's view is created, so null is checked
        // before the adapter is read.
        JobTestSupport.waitUntil("the notifications", () -> parent.findViewById(R.id.notificationsRecyclerView) != null
                && ((RecyclerView) parent.findViewById(R.id.notificationsRecyclerView)).getAdapter().getItemCount() > 0);
        return parent;
    }

    private static NotificationNewActivity openForm(ParentActivity parent) {
        View fab = parent.findViewById(R.id.fabNewNotification);
        // The button appears only after the categories have loaded, so the test waits for it
        // before clicking.
        JobTestSupport.waitUntil("the new-notification button", () -> fab.getVisibility() == View.VISIBLE);
        fab.performClick();
        Intent next = shadowOf(parent).getNextStartedActivity();
        assertEquals(NotificationNewActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NotificationNewActivity.class, next).setup().get();
    }

    /**
     * Opens the group dialog, ticks one group by its label and confirms with the dialog's select
     * action.
     */
    private static void pickGroup(Activity form, String group) {
        form.findViewById(R.id.notification_user_group_input).performClick();
        Dialog groups = ShadowDialog.getLatestDialog();
        JobTestSupport.clickText(groups.getWindow().getDecorView(), group);
        groups.findViewById(R.id.dialog_action_select).performClick();
    }

    /** Sends, and expects the form's own alert instead of a request. */
    private static void refused(Activity form, int message) {
        // The send must only show a validation alert. Callers check that the table did not grow.
        send(form);
        assertTrue(alertShows(form.getString(message)));
        // Dismissing the alert means a later alertShows call cannot be satisfied by this old alert
        // if no new dialog appears.
        ShadowDialog.getLatestDialog().dismiss();
    }

    private static View card(RecyclerView list, String subject) {
        View view = JobTestSupport.findText(list, subject);
        // Walks up from the subject text to the enclosing NotificationCardView, so ids that repeat
        // on every card are looked up within that one card.
        while (!(view instanceof NotificationCardView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static String links(Activity details) {
        Spanned text = (Spanned) ((TextView) details.findViewById(R.id.notification_details_description)).getText();
        List<String> links = new ArrayList<>();
        // Spans are collected in getSpans order, and List.toString joins them, for example
        // "[#welcome]".
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            links.add(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        }
        return links.toString();
    }

    private static boolean bold(TextView title) {
        // A null typeface counts as not bold. Otherwise the BOLD bit of the style is tested, so
        // BOLD_ITALIC also counts as bold.
        return title.getTypeface() != null && (title.getTypeface().getStyle() & Typeface.BOLD) != 0;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void pickFilter(ParentActivity parent, String name) {
        NepToolbar toolbar = parent.findViewById(R.id.toolbar);
        click(toolbar.customRightImage);
        // The toolbar's right image opens a popup window. The filter is clicked by name inside the
        // latest popup.
        JobTestSupport.clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), name);
    }

    private static void send(Activity form) {
        NepToolbar toolbar = form.findViewById(R.id.toolbar);
        // On the form, the same toolbar right image acts as the send button.
        click(toolbar.customRightImage);
    }

    private static boolean alertShows(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // True only while the latest dialog is still showing and contains the message text
        // somewhere in its window.
        return dialog != null && dialog.isShowing() && JobTestSupport.findText(dialog.getWindow().getDecorView(), message) != null;
    }

    private static JsonObject last(JsonArray table) {
        // Returns the most recently appended row. An empty table makes the index -1 and throws.
        return table.get(table.size() - 1).getAsJsonObject();
    }
}
