/*
 * Robolectric tests for the profile screen, the member directory and settings. They run with
 * native graphics and a screen qualified as 1500dp high, so more directory rows are attached at
 * once for rows() to read. Profile tests build ProfileActivity from the intent the parent
 * recorded. They edit fields found by label through ShellJobsTest.field, save from the toolbar,
 * and read the stored user through ShellJobsTest.user. Result codes are passed back to the parent
 * by hand with receiveResult. Directory tests compare the ordered headers and names after each
 * search or group filter, and the settings test reads the switch rows and the user fields they
 * write.
 */
package com.pridavio.nep.ui.fragments;

import static com.pridavio.nep.JobTestSupport.clickText;
import static com.pridavio.nep.JobTestSupport.findText;
import static com.pridavio.nep.JobTestSupport.settle;
import static com.pridavio.nep.JobTestSupport.waitUntil;
import static com.pridavio.nep.ui.activities.ShellJobsTest.drainStartedScreens;
import static com.pridavio.nep.ui.activities.ShellJobsTest.field;
import static com.pridavio.nep.ui.activities.ShellJobsTest.open;
import static com.pridavio.nep.ui.activities.ShellJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pridavio.nep.JobTestSupport;
import com.pridavio.nep.R;
import com.pridavio.nep.stub.StubServer;
import com.pridavio.nep.ui.activities.ParentActivity;
import com.pridavio.nep.ui.activities.ProfileActivity;
import com.pridavio.nep.ui.adapter.MembersAdapter;
import com.pridavio.nep.ui.viewmodels.SystemUsersViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Own profile, its picture, the member directory, editing another member, settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1500dp")
public class ProfileAndMembersJobsTest {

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
    public void ownProfileShowsItsFieldsLocksTheAdminOnesAndSaves() {
        ParentActivity parent = JobTestSupport.signIn("member@harbour-members.test", "Member123!", HARBOUR);
        open(parent, "Profile");
        // The profile is started for a result. The intent is kept so the save result can be
        // delivered to the parent at the end.
        IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, started.intent).setup().get();
        settle();

        assertEquals("member@harbour-members.test", text(profile.findViewById(R.id.profile_email)));
        // The first name sits inside a TextInputLayout, so its EditText is read through
        // getEditText.
        assertEquals("Mark", text(((TextInputLayout) profile.findViewById(R.id.profile_first_name)).getEditText()));
        assertFalse("members do not set their title", profile.findViewById(R.id.profile_job_title).isEnabled());
        // Custom fields are found by their label, and each one holds its value in a child with id
        // editText.
        assertEquals("Mariner Yachts", text(field(profile, "Company"), R.id.editText));
        View memberSince = field(profile, "Member Since").findViewById(R.id.editText);
        assertEquals("2015-06-15", text(memberSince));
        // Member Since shows its value but is disabled, and the save below must keep that value.
        assertFalse("an administrators' field is locked", memberSince.isEnabled());
        CompoundButton newsletter = field(profile, "Newsletter").findViewById(R.id.switchField);
        assertTrue(newsletter.isChecked());
        assertTrue(field(profile, "Berth Number").findViewById(R.id.editText).isEnabled());

        JobTestSupport.type(profile, R.id.profile_first_name, "Marcus");
        ((TextView) field(profile, "Company").findViewById(R.id.editText)).setText("Mariner Boats Ltd");
        newsletter.performClick();
        field(profile, "Boat Type").findViewById(R.id.editText).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The Boat Type field opens an AlertDialog that contains a NumberPicker. Value 1 is the
        // second choice, stored as "Motor" below.
        findNumberPicker(picker.getWindow().getDecorView()).setValue(1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        clickText(profile.findViewById(R.id.toolbar), "Save");
        waitUntil("the profile to be saved", profile::isFinishing);

        assertEquals(ParentActivity.RESULT_CODE_SAVE, shadowOf(profile).getResultCode());
        JsonObject member = user("u-member");
        assertEquals("Marcus", member.get("FirstName").getAsString());
        // _Fields maps custom field ids to strings. The newsletter switch was clicked off, so it
        // is stored as the text "false".
        JsonObject fields = member.getAsJsonObject("_Fields");
        assertEquals("Mariner Boats Ltd", fields.get("1").getAsString());
        assertEquals("2015-06-15", fields.get("2").getAsString());
        assertEquals("false", fields.get("3").getAsString());
        assertEquals("Motor", fields.get("4").getAsString());

        // Delivering RESULT_CODE_SAVE to the parent makes it show the new name in the navigation
        // drawer.
        shadowOf(parent).receiveResult(started.intent, ParentActivity.RESULT_CODE_SAVE, null);
        waitUntil("the drawer to show the new name", () -> findText(parent.findViewById(R.id.navigation_view), "Marcus Mariner") != null);
    }

    @Test
    public void aPickedDateIsSavedInPlainDigitsWhateverTheDeviceLanguage() {
        ParentActivity parent = JobTestSupport.signIn("admin@harbour-members.test", "Admin123!", HARBOUR);
        Locale deviceLocale = Locale.getDefault();
        // The default locale becomes Arabic (Egypt). The saved date must still use plain ASCII
        // digits, and the finally block restores the device's locale.
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            open(parent, "Profile");
            ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                    shadowOf(parent).getNextStartedActivityForResult().intent).setup().get();
            settle();
            field(profile, "Member Since").findViewById(R.id.editText).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // Calendar months are zero-based. MARCH (2) with day 9 must be saved zero-padded as
            // 2001-03-09.
            picker.updateDate(2001, Calendar.MARCH, 9);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
            clickText(profile.findViewById(R.id.toolbar), "Save");
            waitUntil("the profile to be saved", profile::isFinishing);
        } finally {
            Locale.setDefault(deviceLocale);
        }
        // The check runs after the locale is restored and reads the admin's stored Member Since
        // field.
        assertEquals("2001-03-09", user("u-admin").getAsJsonObject("_Fields").get("2").getAsString());
    }

    @Test
    public void pictureUploadReachesTheServerAndShowsAlsoAfterAFailedOne() throws IOException {
        ParentActivity parent = JobTestSupport.signIn("member@harbour-members.test", "Member123!", HARBOUR);
        open(parent, "Profile");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                shadowOf(parent).getNextStartedActivityForResult().intent).setup().get();
        settle();
        // A first upload that fails (its file is gone) must not break the next one.
        ProfileFragment fragment = (ProfileFragment) profile.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // The view model's upload is called directly with a file that does not exist in the cache
        // directory. This takes the failure path without using the picker.
        ViewModelProviders.of(fragment).get(SystemUsersViewModel.class).uploadPicture(Uri.fromFile(new File(profile.getCacheDir(), "gone.jpg")));
        waitUntil("the failure to show", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        ImageView image = profile.findViewById(R.id.profile_image);
        // Tapping the image starts a chooser for a result. Its intent is used below to hand back
        // the picked file.
        image.performClick();
        IntentForResult chooser = shadowOf(profile).getNextStartedActivityForResult();
        File picked = new File(profile.getCacheDir(), "red.png");
        // A 40 by 30 bitmap filled with one colour and written as a PNG, so the centre pixel of
        // whatever the image view shows can be checked.
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xFFD32F2F);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // Row 7, the eighth, is read only after the table has grown past 7 rows. The test assumes
        // the table holds exactly that many rows before this upload.
        int documents = 7;
        waitUntil("the upload", () -> StubServer.table("Documents").size() > documents);
        JsonObject uploaded = StubServer.table("Documents").get(documents).getAsJsonObject();
        assertEquals("u-member", uploaded.get("_CreatedByUserId").getAsString());
        assertEquals(2, uploaded.get("_Visibility").getAsInt());
        // centre returns 0 until a BitmapDrawable is shown, so the wait keeps retrying until the
        // new picture is in place.
        waitUntil("the new picture to show", () -> centre(image) == 0xFFD32F2E);

        clickText(profile.findViewById(R.id.toolbar), "Save");
        waitUntil("the profile to be saved", profile::isFinishing);
        // Saving the profile stores the uploaded document's FileUrl as the member's picture URL.
        assertEquals(uploaded.get("FileUrl").getAsString(), user("u-member").get("ProfileImageUrl").getAsString());
    }

    @Test
    public void directoryListsBoardThenLettersSearchesFiltersAndCalls() {
        ParentActivity parent = JobTestSupport.signIn("member@harbour-members.test", "Member123!", HARBOUR);
        open(parent, "Member Directory");
        RecyclerView list = parent.findViewById(R.id.recyclerView);
        waitUntil("the members", () -> findText(list, "Nina Newcomer") != null);
        // Members under the board header come first, then a letter header before each group of
        // names. Derek is in the D section.
        assertEquals("hidden and blocked members are left out", Arrays.asList("Board of Directors", "Alice Admiral",
                "Bernard Bosun", "C", "Clara Captain", "D", "Derek Dockside", "M", "Mark Mariner", "N", "Nina Newcomer"), rows(list));

        MembersAdapter adapter = (MembersAdapter) list.getAdapter();
        RecyclerView.ViewHolder sticky = adapter.onCreateHeaderViewHolder(list);
        // Position 6 is Derek Dockside in the list above (0 board header, 5 "D"), so the header
        // bound for it must read "D".
        adapter.onBindHeaderViewHolder(sticky, adapter.getHeaderPositionForItem(6));
        assertEquals("the sticky header names the section of the top row", "D", text(sticky.itemView));

        View derek = row(list, "Derek Dockside");
        assertEquals("a hidden number offers no call", View.GONE, derek.findViewById(R.id.phoneButton).getVisibility());
        View mark = row(list, "Mark Mariner");
        mark.findViewById(R.id.phoneButton).performClick();
        Intent call = shadowOf(parent).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dial intent's tel: URI is encoded, so it is decoded before the number is compared.
        assertEquals("tel:+44 20 7946 0296", Uri.decode(call.getData().toString()));
        mark.findViewById(R.id.emailButton).performClick();
        // The email action is wrapped in a chooser, and the real SENDTO intent is carried in
        // EXTRA_INTENT.
        Intent mail = shadowOf(parent).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("member@harbour-members.test", mail.getData().getSchemeSpecificPart().trim());

        parent.findViewById(R.id.search_button).performClick();
        TextView search = parent.findViewById(R.id.search);
        // "ber" keeps the board header together with Bernard but drops Alice, so a header stays
        // only while a member under it matches.
        search.setText("ber");
        assertEquals(Arrays.asList("Board of Directors", "Bernard Bosun"), rowsAfterLayout(list));
        search.setText("cap");
        assertEquals(Arrays.asList("C", "Clara Captain"), rowsAfterLayout(list));
        // "clara c" matches across the first and last name.
        search.setText("clara c");
        assertEquals(Arrays.asList("C", "Clara Captain"), rowsAfterLayout(list));
        search.setText("");

        parent.findViewById(R.id.custom_right_container).performClick();
        settle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView groups = dialog.findViewById(R.id.user_groups_recyclerView);
        // Select all ticks all four groups. Clicking three labels then unticks them, leaving only
        // Volunteers, as the message below names.
        dialog.findViewById(R.id.dialog_action_select_all).performClick();
        clickText(groups, "All Members");
        assertEquals("an unticked group stays listed", 4, groups.getAdapter().getItemCount());
        clickText(groups, "Board of Directors");
        clickText(groups, "Newsletter Readers");
        dialog.findViewById(R.id.dialog_action_select).performClick();
        assertEquals("members of Volunteers", Arrays.asList("D", "Derek Dockside", "M", "Mark Mariner"), rowsAfterLayout(list));

        // Intents left over from earlier clicks are drained, so the null below shows that this
        // click started nothing.
        drainStartedScreens(parent);
        clickText(list, "Mark Mariner");
        assertNull("a member may not open another member", shadowOf(parent).getNextStartedActivity());
    }

    @Test
    public void directorySearchesAndFiltersAMemberWithoutAName() {
        // u-quiet's names are blanked before sign-in. That removes the D section and adds a row
        // with empty text after the board section.
        user("u-quiet").addProperty("FirstName", "");
        user("u-quiet").addProperty("LastName", "");
        ParentActivity parent = JobTestSupport.signIn("member@harbour-members.test", "Member123!", HARBOUR);
        open(parent, "Member Directory");
        RecyclerView list = parent.findViewById(R.id.recyclerView);
        waitUntil("the members", () -> findText(list, "Nina Newcomer") != null);

        parent.findViewById(R.id.search_button).performClick();
        TextView search = parent.findViewById(R.id.search);
        // A search is typed and then cleared, so the filter runs against the member with no name
        // before the full list is compared.
        search.setText("n");
        search.setText("");
        assertEquals(Arrays.asList("Board of Directors", "Alice Admiral", "Bernard Bosun", "", "C", "Clara Captain",
                "M", "Mark Mariner", "N", "Nina Newcomer"), rowsAfterLayout(list));

        parent.findViewById(R.id.custom_right_container).performClick();
        settle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView groups = dialog.findViewById(R.id.user_groups_recyclerView);
        clickText(groups, "Volunteers");
        dialog.findViewById(R.id.dialog_action_select).performClick();
        // Only Volunteers is ticked here. The nameless member stays in the result, in front of the
        // M section.
        assertEquals("members of Volunteers", Arrays.asList("", "M", "Mark Mariner"), rowsAfterLayout(list));
    }

    @Test
    public void userManagerEditsAnotherMemberAndTheDirectoryReloads() {
        ParentActivity parent = JobTestSupport.signIn("manager@harbour-members.test", "Manager123!", HARBOUR);
        open(parent, "Member Directory");
        RecyclerView list = parent.findViewById(R.id.recyclerView);
        waitUntil("the members", () -> findText(list, "Derek Dockside") != null);
        drainStartedScreens(parent);
        clickText(list, "Derek Dockside");
        IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
        // The profile is started with the directory's request code, so the parent knows the result
        // comes from editing a member in the directory.
        assertEquals(ParentActivity.REQUEST_CODE_FROM_USER_DIRECTORY, started.requestCode);

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, started.intent).setup().get();
        settle();
        // The screen shows the clicked member's record, not the signed-in manager's own profile.
        assertEquals("quiet@harbour-members.test", text(profile.findViewById(R.id.profile_email)));
        JobTestSupport.type(profile, R.id.profile_last_name, "Dockmaster");
        JobTestSupport.type(profile, R.id.profile_job_title, "Harbour master");
        clickText(profile.findViewById(R.id.toolbar), "Save");
        waitUntil("the member to be saved", profile::isFinishing);
        JsonObject derek = user("u-quiet");
        assertEquals("Dockmaster", derek.get("LastName").getAsString());
        assertEquals("Harbour master", derek.get("Title").getAsString());

        // Passing back the profile's own result code makes the directory reload and show the new
        // last name.
        shadowOf(parent).receiveResult(started.intent, shadowOf(profile).getResultCode(), null);
        waitUntil("the directory to reload", () -> findText(parent.findViewById(R.id.recyclerView), "Derek Dockmaster") != null);
    }

    @Test
    public void settingsShowTheSummaryAndSaveEachSwitch() {
        ParentActivity parent = JobTestSupport.signIn("member@harbour-members.test", "Member123!", HARBOUR);
        open(parent, "Settings");
        View screen = parent.findViewById(R.id.dashboard_container);
        waitUntil("the category switches", () -> findText(screen, "Documents") != null);
        assertNotNull(findText(screen, "Mark Mariner"));
        assertNotNull(findText(screen, "member@harbour-members.test"));
        // The summary also shows the signed-in member's name and email, which are checked above.
        assertNotNull(findText(screen, "Version: 1.1.1"));
        List<String> switches = new ArrayList<>();
        // Each child of dynamic_data is one switch row, and its title is read in screen order.
        ViewGroup rows = screen.findViewById(R.id.dynamic_data);
        for (int i = 0; i < rows.getChildCount(); i++) {
            switches.add(text(rows.getChildAt(i), R.id.title));
        }
        assertEquals("the general rows, then each category but Critical", Arrays.asList("Share Phone Number",
                "Event Notifications", "Document Notifications", "General", "Events", "Documents"), switches);

        // Each switch is found through the row that holds the label's text. General is a
        // notification category, while the other two are user settings.
        for (String setting : new String[]{"Share Phone Number", "Event Notifications", "General"}) {
            ((View) findText(rows, setting).getParent()).findViewById(R.id.aSwitch).performClick();
        }
        // The three fields are written by separate saves, so the test waits until all of them
        // exist on the stored user.
        waitUntil("the switches to be saved", () -> user("u-member").has("_MutedCategories")
                && user("u-member").has("HidePhoneNumber") && user("u-member").has("EventNotifications"));
        JsonObject member = user("u-member");
        // Turning Share Phone Number off is stored as HidePhoneNumber true.
        assertTrue(member.get("HidePhoneNumber").getAsBoolean());
        assertFalse(member.get("EventNotifications").getAsBoolean());
        // The muted list holds only the category that was switched off.
        assertEquals("[2]", member.get("_MutedCategories").toString());
    }

    /** The headers and member names the list shows, in order. */
    private static List<String> rows(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        // Only attached children are read. A header row has a letter view, and a member row has a
        // name view.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView letter = list.getChildAt(i).findViewById(R.id.letter);
            shown.add(text(letter != null ? letter : list.getChildAt(i).findViewById(R.id.memberNameTextView)));
        }
        return shown;
    }

    private static List<String> rowsAfterLayout(RecyclerView list) {
        // settle lets the adapter's new data be laid out before the children are read.
        settle();
        return rows(list);
    }

    private static View row(RecyclerView list, String name) {
        View view = findText(list, name);
        // Walks up to the direct child of the list, the whole row, so its phone and email buttons
        // are found inside it.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Depth-first search of the dialog's views. It returns the first NumberPicker met, or null.
     */
    private static NumberPicker findNumberPicker(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = findNumberPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int centre(ImageView image) {
        if (!(image.getDrawable() instanceof BitmapDrawable)) {
            // Returns 0 when no BitmapDrawable is shown, for example while the picture is still
            // loading.
            return 0;
        }
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Reads the pixel at the midpoint, which for the 40 by 30 image is (20, 15).
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }
}
