/*
 * Dagger subcomponent that injects activities and fragments from the application component's
 * bindings. component(activity) reaches that component through NEPApplication and adds an
 * ActivityModule holding the activity, so each call builds a new subcomponent. A screen then calls
 * the inject overload matching its class. Dagger fills only the @Inject members of the parameter's
 * declared type and its supertypes, so every concrete screen whose own fields need injection needs
 * its own overload here.
 */
package com.pridavio.nep.internal.di.components;

import android.app.Activity;

import com.pridavio.nep.NEPApplication;
import com.pridavio.nep.internal.di.modules.ActivityModule;
import com.pridavio.nep.ui.activities.BaseActivity;
import com.pridavio.nep.ui.activities.CentralisedLoginActivity;
import com.pridavio.nep.ui.activities.ChangePasswordActivity;
import com.pridavio.nep.ui.activities.ForgotPasswordActivity;
import com.pridavio.nep.ui.activities.ParentActivity;
import com.pridavio.nep.ui.activities.RegisterActivity;
import com.pridavio.nep.ui.activities.RemainderDetailActivity;
import com.pridavio.nep.ui.activities.SplashScreen;
import com.pridavio.nep.ui.activities.StandaloneLoginActivity;
import com.pridavio.nep.ui.events.shuttle.shuttle_ui.ShuttleScheduleFragment;
import com.pridavio.nep.ui.events.sponsors.sponsors_ui.SponsorCategoryListFragment;
import com.pridavio.nep.ui.events.sponsors.sponsors_ui.SponsorsFragment;
import com.pridavio.nep.ui.fragments.BaseFragment;
import com.pridavio.nep.ui.fragments.CalendarFragment;
import com.pridavio.nep.ui.fragments.ContactFragment;
import com.pridavio.nep.ui.fragments.DashboardFragment;
import com.pridavio.nep.ui.fragments.DocumentsFragment;
import com.pridavio.nep.ui.fragments.EventDetailsFragment;
import com.pridavio.nep.ui.fragments.EventListFragment;
import com.pridavio.nep.ui.fragments.EventNewDataPickerFragment;
import com.pridavio.nep.ui.fragments.EventsFragment;
import com.pridavio.nep.ui.fragments.ExternalLinksFragment;
import com.pridavio.nep.ui.fragments.MemberNewsFragment;
import com.pridavio.nep.ui.fragments.MembersDirectoryFragment;
import com.pridavio.nep.ui.fragments.NewEventFragment;
import com.pridavio.nep.ui.fragments.NewNotificationFragment;
import com.pridavio.nep.ui.fragments.NotificationDetailsFragment;
import com.pridavio.nep.ui.fragments.NotificationsFragment;
import com.pridavio.nep.ui.fragments.PdfViewerFragment;
import com.pridavio.nep.ui.fragments.ProfileFragment;
import com.pridavio.nep.ui.fragments.RemindersFragment;
import com.pridavio.nep.ui.fragments.SettingsFragment;

import dagger.Subcomponent;

/**
 * Injects screens from the application's singletons. A screen without its own overload binds to
 * inject(BaseActivity) or inject(BaseFragment) and gets only the Navigator.
 */
@Subcomponent(modules = ActivityModule.class)
public interface ActivityComponent {

    /**
     * A new subcomponent of the application's component for the given screen.
     */
    static ActivityComponent component(Activity activity) {
        // The cast requires the activity's Application to be NEPApplication; any other Application
        // class throws ClassCastException here.
        return ((NEPApplication) activity.getApplication()).getApplicationComponent()
                .plusActivityModule(new ActivityModule(activity));
    }

    /**
     * Its own overload makes sure ParentActivity's fields are filled, not only those that
     * BaseActivity declares.
     */
    void inject(ParentActivity activity);

    /**
     * Overload choice follows the static type: an activity passed as BaseActivity, or one without
     * its own overload, receives only BaseActivity's members.
     */
    void inject(BaseActivity baseActivity);

    void inject(CentralisedLoginActivity centralisedLoginActivity);

    void inject(StandaloneLoginActivity standaloneLoginActivity);

    void inject(SplashScreen splashScreen);

    void inject(RegisterActivity registerActivity);

    void inject(RemainderDetailActivity remainderDetailActivity);

    void inject(ChangePasswordActivity changePasswordActivity);

    void inject(ForgotPasswordActivity forgotPasswordActivity);

    /**
     * The same rule holds for fragments: only BaseFragment's members are filled unless the
     * argument's static type matches one of the overloads below.
     */
    void inject(BaseFragment baseFragment);

    void inject(DashboardFragment dashboardFragment);

    void inject(EventsFragment eventsFragment);

    void inject(CalendarFragment calendarFragment);

    void inject(EventListFragment eventListFragment);

    void inject(EventDetailsFragment eventDetailsFragment);

    void inject(ExternalLinksFragment externalLinksFragment);

    void inject(SettingsFragment settingsFragment);

    void inject(ProfileFragment profileFragment);

    void inject(MembersDirectoryFragment membersDirectoryFragment);

    void inject(NewEventFragment newEventFragment);

    void inject(NotificationsFragment notificationsFragment);

    void inject(ContactFragment contactFragment);

    void inject(DocumentsFragment documentsFragment);

    void inject(MemberNewsFragment memberNewsFragment);

    void inject(NotificationDetailsFragment notificationDetailsFragment);

    void inject(NewNotificationFragment newNotificationFragment);

    void inject(PdfViewerFragment pdfViewerFragment);

    void inject(EventNewDataPickerFragment eventNewDataPickerFragment);

    void inject(RemindersFragment remindersFragment);

    /**
     * The sponsor and shuttle screens sit in another package but are injected by this same
     * subcomponent.
     */
    void inject(SponsorCategoryListFragment sponsorCategoryListFragment);

    void inject(SponsorsFragment sponsorsFragment);

    void inject(ShuttleScheduleFragment shuttleScheduleFragment);
}
