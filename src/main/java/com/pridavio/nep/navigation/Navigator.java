/*
 * Builds explicit intents for the app's own screens through each target activity's static
 * getNavigationIntent, attaches the extras that screen reads, and starts it from the Context or
 * Activity the caller passes in. Methods that take an Activity and a request code use
 * startActivityForResult, so the target's result comes back to that activity's onActivityResult
 * with the same code. The last four methods build implicit intents instead: the device home
 * screen, a chooser for a document Uri, the system downloads list, and any app that views a Uri.
 * The class holds no state, so the methods can be called in any order and from any screen.
 */
package com.pridavio.nep.navigation;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pridavio.nep.data.local.entity.NepApplicationUserGroup;
import com.pridavio.nep.data.remote.model.ApplicationUserData;
import com.pridavio.nep.data.remote.model.NepNotification;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.models.NepNews;
import com.pridavio.nep.models.NepNote;
import com.pridavio.nep.ui.activities.CentralisedLoginActivity;
import com.pridavio.nep.ui.activities.ChangePasswordActivity;
import com.pridavio.nep.ui.activities.ContactActivity;
import com.pridavio.nep.ui.activities.EventNewDataPickerActivity;
import com.pridavio.nep.ui.activities.EventsDetailsActivity;
import com.pridavio.nep.ui.activities.ExternalLinkActivity;
import com.pridavio.nep.ui.activities.ForgotPasswordActivity;
import com.pridavio.nep.ui.activities.NewEventActivity;
import com.pridavio.nep.ui.activities.NewsDetailsActivity;
import com.pridavio.nep.ui.activities.NotificationDetailsActivity;
import com.pridavio.nep.ui.activities.NotificationNewActivity;
import com.pridavio.nep.ui.activities.ParentActivity;
import com.pridavio.nep.ui.activities.ProfileActivity;
import com.pridavio.nep.ui.activities.RegisterActivity;
import com.pridavio.nep.ui.activities.RemainderDetailActivity;
import com.pridavio.nep.ui.activities.SplashScreen;
import com.pridavio.nep.ui.activities.StandaloneLoginActivity;
import com.pridavio.nep.ui.fragments.EventNewDataPickerFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * One shared instance per injection scope is enough because no method keeps anything between
 * calls.
 */
@Singleton
public class Navigator {
    @Inject
    public Navigator() {
    }

    /**
     * The boolean goes in under the caller's key first and the bundle is merged after it, so if
     * the bundle also holds that key, the bundle's value wins. For example, name "x" with state
     * true and a bundle holding x=false starts the dashboard with x=false.
     */
    public void navigateToDashboard(Context context, String name, boolean state,Bundle bundle) {
        final Intent intentToLaunch = ParentActivity.getNavigationIntent(context);
        intentToLaunch.putExtra(name, state);
        intentToLaunch.putExtras(bundle);
        context.startActivity(intentToLaunch);
    }

    /**
     * Passes every extra of the incoming intent on to the dashboard unchanged, so the dashboard
     * sees the same keys the sender put in.
     */
    public void navigateToDashboardNotifications(Context context, Intent intent) {
        final Intent intentToLaunch = ParentActivity.getNavigationIntent(context);
        intentToLaunch.putExtras(getNavigationBundle(intent));
        context.startActivity(intentToLaunch);
    }

    /**
     * Always returns a new Bundle, empty when the intent has no extras, so callers never hand null
     * to putExtras.
     */
    public Bundle getNavigationBundle(Intent intent) {
        Bundle bundle = new Bundle();
        if (intent.getExtras() != null) {
            bundle.putAll(intent.getExtras());
        }
       return bundle;
    }
    public void navigateToForgotPassword(Context context) {
        final Intent intentToLaunch = ForgotPasswordActivity.getNavigationIntent(context);
        context.startActivity(intentToLaunch);
    }

    public void navigateToChangePassword(Context context) {
        final Intent intentToLaunch = ChangePasswordActivity.getNavigationIntent(context);
        context.startActivity(intentToLaunch);
    }

    public void navigateToExternalLink(Context context, String url) {
        final Intent intentToLaunch = ExternalLinkActivity.getNavigationIntent(context);
        // The key is a plain string literal. Any change must match the literal
        // ExternalLinkActivity reads.
        intentToLaunch.putExtra("URL",url);
        context.startActivity(intentToLaunch);
    }

    public void navigateToExternalLink(Context context, String url, String title) {
        final Intent intentToLaunch = ExternalLinkActivity.getNavigationIntent(context);
        intentToLaunch.putExtra("URL",url);
        // The title key is used exactly as spelled here, and the receiving screen must read the
        // same literal.
        intentToLaunch.putExtra("TITILE",title);
        context.startActivity(intentToLaunch);
    }

    public void navigateToContact(Context context) {
        final Intent intentToLaunch = ContactActivity.getNavigationIntent(context);
        context.startActivity(intentToLaunch);
    }

    public void navigateToSystemUserDetail(Activity activity, ApplicationUserData member, int requestCode) {
        final Intent intentToLaunch = ProfileActivity.getNavigationIntent(activity);
        intentToLaunch.putExtra(ProfileActivity.USER_PARAM_MEMBER, member);
        // The profile screen is told it was not opened from the member directory.
        intentToLaunch.putExtra(ProfileActivity.FROM_MEMBER_DIRECTORY, false);
        activity.startActivityForResult(intentToLaunch, requestCode);
    }

    public void navigateToReminderDetails(Context context, NepNote reminder) {
        final Intent intentToLaunch = RemainderDetailActivity.getNavigationIntent(context);
        // With a null reminder the intent carries no PARAM_REMINDER extra at all, so the detail
        // screen sees the key as missing.
        if (reminder != null) {
            intentToLaunch.putExtra(RemainderDetailActivity.PARAM_REMINDER, reminder);
        }
        context.startActivity(intentToLaunch);
    }

    public void navigateToCentralisedLogin(Context context, boolean flagNewTask, Bundle bundle) {
        final Intent intentToLaunch = CentralisedLoginActivity.getNavigationIntent(context);
        // setFlags replaces any flags already on the intent with FLAG_ACTIVITY_NEW_TASK. Callers
        // starting from a non-Activity context, such as an application context, need that flag.
        if (flagNewTask) {
            intentToLaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intentToLaunch.putExtras(bundle);
        context.startActivity(intentToLaunch);
    }

    public void navigateToStandaloneLogin(Context context, boolean flagNewTask) {
        final Intent intentToLaunch = StandaloneLoginActivity.getNavigationIntent(context);
        if (flagNewTask) {
            intentToLaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intentToLaunch);
    }

    public void navigateToSplashScreen(Context context, boolean flagNewTask) {
        final Intent intentToLaunch = SplashScreen.getNavigationIntent(context);
        if (flagNewTask) {
            intentToLaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intentToLaunch);
    }

    public void navigateToRegisterScreen(Context context) {
        final Intent intentToLaunch = RegisterActivity.getNavigationIntent(context);
        context.startActivity(intentToLaunch);
    }

    public void navigateToEventsDetails(Context context, NepCalendarEvent event) {
        final Intent intentToLaunch = EventsDetailsActivity.getNavigationIntent(context);
        intentToLaunch.putExtra(EventsDetailsActivity.PARAM_EVENT, event);
        context.startActivity(intentToLaunch);
    }

    public void navigateToNewNotification(Context context) {
        final Intent intentToLaunch = NotificationNewActivity.getNavigationIntent(context);
        context.startActivity(intentToLaunch);
    }

    public void navigateToNewsDetails(Context context, NepNews news) {
        final Intent intentToLaunch = NewsDetailsActivity.getNavigationIntent(context);
        intentToLaunch.putExtra(NewsDetailsActivity.PARAM_NEWS, news);
        context.startActivity(intentToLaunch);
    }

    /**
     * "data_type" carries an enum ordinal, which depends on the declaration order of the
     * constants. Reordering EventNewDataPickerType changes which picker a given number opens.
     */
    public void navigateToEventNewDataPicker(Activity activity, int aEventTypeOrdinal, int aRequestCode) {
        final Intent intentToLaunch = EventNewDataPickerActivity.getNavigationIntent(activity);
        intentToLaunch.putExtra("data_type", aEventTypeOrdinal);
        activity.startActivityForResult(intentToLaunch, aRequestCode);
    }

    public void navigateToEventNewDataPickerUserGroups(Activity aActivity,List<NepApplicationUserGroup> aUserGroups , int aRequestCode) {
        final Intent lIntentToLaunch = EventNewDataPickerActivity.getNavigationIntent(aActivity);
        // This is the same key and ordinal scheme as navigateToEventNewDataPicker, fixed to the
        // user-group picker.
        lIntentToLaunch.putExtra("data_type", EventNewDataPickerFragment.EventNewDataPickerType.SELECT_USER_GROUPS.ordinal());
        if (aUserGroups != null && !aUserGroups.isEmpty())
        {
            // The list is copied into an ArrayList because Intent.putExtra has no List overload,
            // and ArrayList is accepted as a Serializable. A null or empty list adds no
            // USER_GROUPS extra.
            ArrayList<NepApplicationUserGroup> userGroupsArrayList = new ArrayList<>(aUserGroups);
            lIntentToLaunch.putExtra("USER_GROUPS", userGroupsArrayList);
        }
        aActivity.startActivityForResult(lIntentToLaunch, aRequestCode);
    }

    public void navigateToNewEvent(final Activity activity, NepCalendarEvent event, Date selectedCalendarDate, int aRequestCode) {
        final Intent intentToLaunch = NewEventActivity.getNavigationIntent(activity);
        // Both extras are optional and are added only when non-null, so the screen can start with
        // neither, either or both.
        if (event != null) {
            intentToLaunch.putExtra(NewEventActivity.PARAM_CALENDAR_EVENT, event);
        }
        if (selectedCalendarDate != null) {
            intentToLaunch.putExtra(NewEventActivity.SELECTED_CALENDAR_DATE, selectedCalendarDate);
        }
        activity.startActivityForResult(intentToLaunch, aRequestCode);
    }

    public void navigateToEventsDetailsForResult(Activity activity, NepCalendarEvent event, int requestCode) {
        final Intent intentToLaunch = EventsDetailsActivity.getNavigationIntent(activity);
        intentToLaunch.putExtra(EventsDetailsActivity.PARAM_EVENT, event);
        activity.startActivityForResult(intentToLaunch, requestCode);
    }

    public void navigateToNotificationDetails(Context context, NepNotification notification) {
        final Intent intentToLaunch = NotificationDetailsActivity.getNavigationIntent(context);
        intentToLaunch.putExtra(NotificationDetailsActivity.PARAM_NOTIFICATION, notification);
        context.startActivity(intentToLaunch);
    }
    public void navigateToNotificationDetailsID(Context context, String aNotificationIdToOpen) {
        final Intent intentToLaunch = NotificationDetailsActivity.getNavigationIntent(context);
        intentToLaunch.putExtra(NotificationDetailsActivity.PARAM_NOTIFICATION_ID, aNotificationIdToOpen);
        context.startActivity(intentToLaunch);
    }

    /**
     * This overload is picked by the NepNotification argument. It stores the notification under
     * NotificationDetailsActivity's key, so EventsDetailsActivity has to read that same key.
     */
    public void navigateToEventsDetails(Context context, NepNotification notification) {
        final Intent intentToLaunch = EventsDetailsActivity.getNavigationIntent(context);
        intentToLaunch.putExtra(NotificationDetailsActivity.PARAM_NOTIFICATION, notification);
        context.startActivity(intentToLaunch);
    }

    public void actionMainNavigation(Context context) {
        // ACTION_MAIN with CATEGORY_HOME opens the launcher home screen. The app's own activities
        // are not finished, only moved behind it.
        Intent intentActionMain = new Intent(Intent.ACTION_MAIN);
        intentActionMain.addCategory(Intent.CATEGORY_HOME);
        intentActionMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentActionMain);
    }

    public void navigateToOpenDocument(Context context, Uri path) {
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        myIntent.setData(path);
        // Wrapping the intent in a chooser shows the app picker every time, even if the user chose
        // a default viewer before.
        myIntent = Intent.createChooser(myIntent, "Choose an application to open with:");
        context.startActivity(myIntent);
    }

    public void navigateToViewDocuments(Context context) {
        // Opens the system list of downloaded files rather than any single file.
        Intent intent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
        context.startActivity(intent);
    }

    public void navigateToBrowser(Context context, Uri aUri) {
        // Any installed app that handles ACTION_VIEW for the Uri may take it. If none exists,
        // startActivity throws ActivityNotFoundException.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, aUri);
        context.startActivity(browserIntent);
    }


}
