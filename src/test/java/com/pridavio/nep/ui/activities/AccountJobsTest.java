/*
 * Walks the account flows end to end under Robolectric against the stub server: signing in through
 * the organisation picker, the saved session that lets a relaunch skip the sign-in, registration,
 * forgotten and temporary passwords, the logout confirmation, and the standalone sign-in. The
 * tests check three places: the screens started or dialogs shown, the NEPAppState row with id 1
 * kept in Realm, and rows of the stub server's tables found by serverRow. graph builds an injected
 * holder so the session and request headers the app holds can be read. started, dialogShows and
 * item pick intents, dialogs and drawer entries out of Robolectric's records.
 */
package com.pridavio.nep.ui.activities;

import static com.pridavio.nep.JobTestSupport.findText;
import static com.pridavio.nep.JobTestSupport.settle;
import static com.pridavio.nep.JobTestSupport.type;
import static com.pridavio.nep.JobTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pridavio.nep.JobTestSupport;
import com.pridavio.nep.R;
import com.pridavio.nep.data.local.entity.NEPAppState;
import com.pridavio.nep.data.local.entity.NepApplicationSetting;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.models.NepSharedData;
import com.pridavio.nep.stub.StubServer;
import com.pridavio.nep.ui.viewmodels.SystemUsersViewModel;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import io.realm.Realm;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Accounts: signing in, staying signed in, registering, passwords and signing out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @BeforeClass
    public static void startServer() {
        JobTestSupport.startServer();
    }

    @Before
    public void loadSeed() {
        JobTestSupport.startServer();
    }

    @Test
    public void signInWithThePickedOrganisationStoresTheSessionAndRegistersTheDevice() {
        ParentActivity parent = JobTestSupport.signIn("admin@harbour-members.test", "Admin123!", "Valley Business Network");

        // A popup was shown for the organisation choice, and picking the valley gives application
        // id 2. The stored state, the session, the device row and the settings below must all
        // carry that id.
        assertNotNull("the organisation picker showed", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        NEPAppState state = appState();
        assertEquals(2, state.getApplicationId());
        assertEquals("u-admin", state.getUserId());
        CentralisedLoginActivity graph = graph(parent);
        // The token saved in Realm and the token sent on requests must be the same string.
        assertEquals(state.getAccessToken(), graph.requestHeaders.getSessionToken());
        assertEquals(2, graph.userSession.getApplicationId());
        assertEquals("hello@valley-network.test", ApplicationSettingsHelper.getInstance().getContactEmail());
        // The count covers every stored settings row, so rows left from another organisation would
        // make it differ from 10.
        assertEquals("the valley's settings rows", 10, Realm.getDefaultInstance().where(NepApplicationSetting.class).findAll().size());
        assertEquals("Network Members", NepSharedData.getInstance().getUserGroups().get(0).getName());
        // The device row is waited for rather than read at once, since it may arrive after signIn
        // returns.
        waitUntil("the device to be registered", () -> serverRow("Devices", "UserId", "u-admin") != null);
        assertEquals(2, serverRow("Devices", "UserId", "u-admin").get("ApplicationId").getAsInt());
    }

    @Test
    public void signInRefusesABadEmailAndShowsTheServersMessage() {
        CentralisedLoginActivity login = Robolectric.buildActivity(CentralisedLoginActivity.class).setup().get();
        TextInputLayout email = login.findViewById(R.id.email);
        // For each value, the button staying enabled is taken as the sign that no request was
        // started.
        for (String bad : new String[]{"", "member@harbour"}) {
            type(login, R.id.email, bad);
            login.findViewById(R.id.login_action).performClick();
            assertEquals(login.getString(R.string.error_invalid_email), email.getError());
            assertTrue("no call was started", login.findViewById(R.id.login_action).isEnabled());
        }

        type(login, R.id.email, "member@harbour-members.test");
        type(login, R.id.password, "wrong-password");
        login.findViewById(R.id.login_action).performClick();
        // The dialog shows the server's own message rather than a local string, which is why its
        // exact text is awaited.
        waitUntil("the refusal", () -> dialogShows("The user name or password is incorrect."));
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertNull(appState());
    }

    @Test
    public void launchingAgainWithASavedSessionSkipsTheSignIn() {
        CentralisedLoginActivity graph = graph(JobTestSupport.signIn("member@harbour-members.test", "Member123!", null));
        String token = appState().getAccessToken();
        // A new process starts with an empty session; only the saved row is left.
        graph.userSession.clearSession();
        graph.requestHeaders.setSessionToken(null);

        // The splash hands its started intent straight to a login activity. That activity must
        // open ParentActivity by itself from the saved row, with nothing typed.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        CentralisedLoginActivity login = Robolectric.buildActivity(CentralisedLoginActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        waitUntil("the dashboard", () -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(ParentActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("u-member", graph.userSession.getUserId());
        assertEquals(1, graph.userSession.getApplicationId());
        // The restored header token must equal the one saved before the clear, so it can only have
        // come back from the Realm row.
        assertEquals(token, graph.requestHeaders.getSessionToken());
    }

    @Test
    public void registerRefusesMismatchedPasswordsThenCreatesTheUser() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.first_name, "Rita");
        type(register, R.id.last_name, "Rigger");
        type(register, R.id.email, "rita@harbour-members.test");
        type(register, R.id.password, "Rigging1!");
        type(register, R.id.confirm_password, "Rigging2!");
        register.findViewById(R.id.register_action).performClick();
        // The mismatch is caught on the screen itself: the error is set on the confirm field, and
        // the same screen stays open for the corrected retry.
        assertEquals(register.getString(R.string.error_passwords_do_not_match),
                ((TextInputLayout) register.findViewById(R.id.confirm_password)).getError());

        type(register, R.id.confirm_password, "Rigging1!");
        register.findViewById(R.id.register_action).performClick();
        // The screen finishing is the only signal of success the test waits for. The stub's Users
        // table is then checked for the new row with the typed values.
        waitUntil("the registration", register::isFinishing);
        JsonObject user = serverRow("Users", "Email", "rita@harbour-members.test");
        assertEquals("Rigger", user.get("LastName").getAsString());
        assertEquals("Rigging1!", user.get("_Password").getAsString());
    }

    @Test
    public void forgotPasswordSendsTheResetForTheOrganisationChosenAtSignIn() {
        // Read afresh as a new install would: no organisation's settings are stored yet.
        ApplicationSettingsHelper.getInstance().loadApplicationsSettings();
        CentralisedLoginActivity login = Robolectric.buildActivity(CentralisedLoginActivity.class).setup().get();
        type(login, R.id.email, "admin@harbour-members.test");
        login.findViewById(R.id.login_action).performClick();
        waitUntil("the organisation picker", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // This choice at the picker is what the forgot-password screen must reuse, with no
        // organisation asked for there.
        JobTestSupport.clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Valley Business Network");
        login.findViewById(R.id.forgot_password).performClick();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // No organisation's settings were stored, so the toolbar keeps the colour from the
        // layout's resource. The status bar must still get some non-zero colour.
        assertEquals("the layout's own toolbar colour", forgot.getColor(R.color.app_primary_background),
                ((ColorDrawable) forgot.findViewById(R.id.toolbar).getBackground()).getColor());
        assertNotEquals(0, forgot.getWindow().getStatusBarColor());

        // The member belongs to the harbour only, so the valley's reset is refused.
        type(forgot, R.id.etForgotPasswordEmail, "member@harbour-members.test");
        forgot.findViewById(R.id.btnForgotPasswordSend).performClick();
        // Getting this refusal, rather than a sent e-mail, shows the request carried the valley
        // chosen at sign-in and not the harbour.
        waitUntil("the refusal", () -> dialogShows("No user is registered with this e-mail."));

        type(forgot, R.id.etForgotPasswordEmail, "admin@harbour-members.test");
        forgot.findViewById(R.id.btnForgotPasswordSend).performClick();
        waitUntil("the reset", () -> dialogShows(forgot.getString(R.string.forgot_password_email_sent)));
        // Both effects of the reset are checked on the stub: an e-mail row addressed to the admin,
        // and the temporary-password flag on the user.
        assertEquals("Password reset", serverRow("Emails", "To", "admin@harbour-members.test").get("Subject").getAsString());
        assertTrue(serverRow("Users", "UserId", "u-admin").get("_TempPassword").getAsBoolean());
    }

    @Test
    public void temporaryPasswordOpensTheChangeWhichClearsTheFlag() {
        ParentActivity parent = JobTestSupport.signIn("newbie@harbour-members.test", "Temp1234", null);
        // The started intent is looked for only after the current user has loaded, since a lookup
        // before then could come back null.
        waitUntil("the user to load", () -> graph(parent).userSession.getCurrentUser() != null);
        Intent change = started(parent, ChangePasswordActivity.class);
        assertNotNull("the change of password opened", change);

        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class, change).setup().get();
        type(screen, R.id.etCurrentPassword, "Temp1234");
        type(screen, R.id.etNewPassword, "Sailor123!");
        screen.findViewById(R.id.btnChangePasswordSend).performClick();
        waitUntil("the change", () -> dialogShows(screen.getString(R.string.change_password_success)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing OK on the success dialog comes before the checks below, which expect the screen
        // finishing and the saved flag cleared.
        settle();

        assertFalse(appState().isTempPassword());
        assertTrue(screen.isFinishing());
        JsonObject user = serverRow("Users", "UserId", "u-temp");
        assertEquals("Sailor123!", user.get("_Password").getAsString());
        assertFalse(user.get("_TempPassword").getAsBoolean());
    }

    @Test
    public void logoutSignsTheDeviceOutAndClearsEverything() {
        ParentActivity parent = JobTestSupport.signIn("member@harbour-members.test", "Member123!", null);
        waitUntil("the device to be registered", () -> serverRow("Devices", "UserId", "u-member") != null);
        NavigationView drawer = parent.findViewById(R.id.navigation_view);
        // Logout is matched by its title, since the drawer's items come from the server and have
        // no fixed ids here.
        waitUntil("the drawer links", () -> item(drawer, "Logout") != null);

        // Waiting for the bottom bar to show means the cancel check below compares against the
        // dashboard's settled look.
        waitUntil("the dashboard", () -> parent.findViewById(R.id.bottomNav).getVisibility() == View.VISIBLE);
        // Cancel leaves the dashboard as it was: its bottom bar, and no toolbar over the banner.
        drawer.getMenu().performIdentifierAction(item(drawer, "Logout").getItemId(), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(View.VISIBLE, parent.findViewById(R.id.bottomNav).getVisibility());
        assertEquals(View.GONE, parent.findViewById(R.id.toolbar).getVisibility());

        drawer.getMenu().performIdentifierAction(item(drawer, "Logout").getItemId(), 0);
        // The second press must show the confirmation again. Only its positive button goes on to
        // sign the device out on the server.
        assertTrue(dialogShows(parent.getString(R.string.confirm_logout)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The stub shows the sign-out by the member's device row disappearing. The local session
        // row and all settings rows must then be gone too.
        waitUntil("the sign-out", () -> serverRow("Devices", "UserId", "u-member") == null);

        assertNull(appState());
        assertTrue(Realm.getDefaultInstance().where(NepApplicationSetting.class).findAll().isEmpty());
        // started skips any other intents queued ahead of the splash one.
        assertEquals(SplashScreen.class.getName(), started(parent, SplashScreen.class).getComponent().getClassName());
        assertTrue(parent.isFinishing());
    }

    @Test
    public void logoutWithTheServerDownReportsTheFailedSignOut() {
        ParentActivity parent = JobTestSupport.signIn("member@harbour-members.test", "Member123!", null);
        NavigationView drawer = parent.findViewById(R.id.navigation_view);
        waitUntil("the drawer links", () -> item(drawer, "Logout") != null);
        settle();
        // The view model is fetched before the server stops. ViewModelProviders.of returns the
        // instance kept for this activity, so reading it later sees that activity's state.
        SystemUsersViewModel signOut = ViewModelProviders.of(parent).get(SystemUsersViewModel.class);
        StubServer.stop();
        try {
            drawer.getMenu().performIdentifierAction(item(drawer, "Logout").getItemId(), 0);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil("the failed sign-out", () -> signOut.getNepError().getValue() != null);
            // After the failure the loading flag must have been set back to false, not left true.
            assertEquals(Boolean.FALSE, signOut.isLoading().getValue());
        } finally {
            // Restarting in finally keeps the stub up for every later test, even when an assertion
            // above fails.
            JobTestSupport.startServer();
        }
    }

    @Test
    public void standaloneSignInUsesTheBuildsOwnApplication() {
        StandaloneLoginActivity login = Robolectric.buildActivity(StandaloneLoginActivity.class).setup().get();
        type(login, R.id.email, "skipper@solent-sailing.test");
        type(login, R.id.password, "Skipper123!");
        login.findViewById(R.id.login_action).performClick();
        waitUntil("the dashboard", () -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(ParentActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("u-skipper", appState().getUserId());
        // The standalone sign-in stores application id 0, unlike the centralised sign-ins above,
        // which store 1 or 2.
        assertEquals(0, appState().getApplicationId());
        assertEquals("the club's colour", Color.parseColor("#00838F"), ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor());
        waitUntil("the device to be registered", () -> serverRow("Devices", "UserId", "u-skipper") != null);
    }

    /** Fields injected from the app's graph, as a screen would have them. */
    private static CentralisedLoginActivity graph(Activity activity) {
        // The activity is created with new and never started. It only serves as a target whose
        // injected fields show what the app's graph for this activity holds.
        CentralisedLoginActivity holder = new CentralisedLoginActivity();
        ActivityComponent.component(activity).inject(holder);
        return holder;
    }

    private static NEPAppState appState() {
        // Returns null when no row with id 1 exists, which the refused sign-in and logout tests
        // assert.
        return Realm.getDefaultInstance().where(NEPAppState.class).equalTo("id", 1).findFirst();
    }

    private static JsonObject serverRow(String table, String key, String value) {
        for (JsonElement row : StubServer.table(table)) {
            // Rows lacking the key are skipped. The first row whose value, read as a string,
            // equals the given one wins, and null means no match.
            if (row.getAsJsonObject().has(key) && value.equals(row.getAsJsonObject().get(key).getAsString())) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is inspected, and only while it is showing, so text from a
        // dialog that was closed or replaced does not count.
        return dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null;
    }

    /** The first activity of the given class that the screen started, or null. */
    private static Intent started(Activity activity, Class<?> screen) {
        // Each getNextStartedActivity call removes that intent from the queue. Intents for other
        // screens ahead of the match are therefore dropped, and a second call for the same class
        // finds nothing.
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
            if (screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    private static MenuItem item(NavigationView drawer, String title) {
        for (int i = 0; i < drawer.getMenu().size(); i++) {
            // contentEquals compares against the item's CharSequence title, and null is returned
            // when no title matches.
            if (title.contentEquals(drawer.getMenu().getItem(i).getTitle())) {
                return drawer.getMenu().getItem(i);
            }
        }
        return null;
    }
}
