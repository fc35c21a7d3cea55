/*
 * Hosts the main signed-in screen: a navigation drawer, a toolbar, a three-icon bottom bar and a
 * single fragment container, dashboard_container, whose content it swaps. onCreate injects
 * dependencies, wires the view models, reads the launch extras, builds the drawer and bottom bar,
 * and opens either notifications or the dashboard. Drawer entries come from links fetched through
 * ExternalLinksViewModel. A tapped title is matched back to its link and routed to a built-in
 * screen, an HTML page, a sub-link list or an external link. loadFragment is the central switch:
 * it resets the bottom bar, toolbar and status bar, places the screen and records it in the
 * fragment field, which back handling reads.
 */
package com.pridavio.nep.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.DisplayCutoutCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.pridavio.nep.R;
import com.pridavio.nep.data.local.entity.NEPAppState;
import com.pridavio.nep.data.remote.model.ApplicationUserData;
import com.pridavio.nep.data.remote.model.NepSystemUser;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.ApplicationRepository;
import com.pridavio.nep.data.repository.CalendarEventsRepository;
import com.pridavio.nep.data.repository.CalendarRepository;
import com.pridavio.nep.data.repository.DocumentsRepository;
import com.pridavio.nep.data.repository.SystemUsersRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.managers.DeviceManager;
import com.pridavio.nep.models.NepApplicationProfileField;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.models.NepLink;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.events.shuttle.shuttle_ui.ShuttleScheduleFragment;
import com.pridavio.nep.ui.events.sponsors.sponsors_ui.SponsorsFragment;
import com.pridavio.nep.ui.fragments.BaseFragment;
import com.pridavio.nep.ui.fragments.CalendarFragment;
import com.pridavio.nep.ui.fragments.DashboardFragment;
import com.pridavio.nep.ui.fragments.DocumentsFragment;
import com.pridavio.nep.ui.fragments.EventListFragment;
import com.pridavio.nep.ui.fragments.ExternalLinksFragment;
import com.pridavio.nep.ui.fragments.MemberNewsFragment;
import com.pridavio.nep.ui.fragments.MembersDirectoryFragment;
import com.pridavio.nep.ui.fragments.NotificationsFragment;
import com.pridavio.nep.ui.fragments.RemindersFragment;
import com.pridavio.nep.ui.fragments.SettingsFragment;
import com.pridavio.nep.ui.fragments.WebViewFragment;
import com.pridavio.nep.ui.popup.MoreOptionsPopup;
import com.pridavio.nep.ui.util.ViewAttachStateChangeListener;
import com.pridavio.nep.ui.viewmodels.EventDetailsViewModel;
import com.pridavio.nep.ui.viewmodels.ExternalLinksViewModel;
import com.pridavio.nep.ui.viewmodels.ParentViewModel;
import com.pridavio.nep.ui.viewmodels.SystemUsersViewModel;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.BasicMenuItemsEnum;
import com.pridavio.nep.utils.CalendarHelper;
import com.pridavio.nep.utils.NepUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class ParentActivity extends BaseActivity {
    /**
     * Serves two purposes: loadFragment compares the title against it, and it is also the argument
     * key that marks the links list as the resources list.
     */
    private static final String KEY_RESOURCES = "Resources";
    private static final String VALUE_RESOURCES = "isResources";
    public static final int RESULT_CODE_CANCEL = 0;
    public static final int RESULT_CODE_SAVE = 1;
    public static final int REQUEST_CODE_FROM_USER_DIRECTORY = 3;
    public static final int RESULT_CODE_MEMBER_DIRECTORY_USER_GROUPS = 4;
    /**
     * The user detail screen is opened with this code both for incomplete profiles and from the
     * profile entry. onActivityResult refreshes the session and header only when this code comes
     * back with RESULT_CODE_SAVE.
     */
    private static final int REQUEST_CODE_SYSTEM_USER_DETAIL_ACTIVITY = 2;
    public static final String PROFILE_INCOMPLETE_KEY = "MISSING_REQUIRED_FIELD";
    private DrawerLayout drawerLayout;
    /**
     * Each of loadFragment, loadSubLinksFragment and loadWebViewFragment sets this to null, so a
     * fragment must register it again after any screen change. It is consulted only when the
     * drawer is closed and the back stack is empty.
     */
    private BackListener backListener;
    private NavigationView navigationView;
    private NepToolbar toolbar;
    private ImageView profileImage, appMenuLogo;
    private TextView displayEmail;
    private Realm realm;
    private ImageView menuBackground;
    /**
     * Stays empty unless the launch intent carried both notification extras. It is reset to empty
     * the first time the notifications screen is built, so the push target is opened only once.
     */
    private String launchNotificationType = "";
    /**
     * Replaced by each emission of the links LiveData; onMenuSelected looks drawer titles up in
     * this list.
     */
    private List<NepLink> externalLinks = new ArrayList<>();
    private String eventId = "";
    /**
     * Last choice made in the calendar more-options popup, handed back to the popup when it is
     * shown again. It is reset whenever a calendar screen is created.
     */
    private String currentOptionItemSelection = "";
    private View bottomBar;
    private ImageView bottomBarDashboardIcon, bottomBarEventsIcon, bottomBarNotificationsIcon;
    /**
     * Holds the last screen set by loadFragment. Sub-link lists, web pages and calendar popup
     * swaps do not update it, so after back is pressed it still names the screen underneath.
     */
    private BaseFragment fragment = null;
    /**
     * Set by loadFragment, and true only for the dashboard, notifications and events screens.
     * onBackPressedDisplayBottomBarIfRequired reads it to decide whether the bar returns.
     */
    private boolean showBottomBar = false;
    private SystemUsersViewModel systemUsersViewModel;

    @Inject
    EventDetailsViewModel eventViewModels;
    @Inject
    CalendarRepository calendarRepository;
    @Inject
    CalendarEventsRepository calendarEventsRepository;
    @Inject
    UserSession userSession;
    @Inject
    ApplicationRepository applicationRepository;
    @Inject
    SystemUsersRepository systemUsersRepository;
    @Inject
    DocumentsRepository documentsRepository;
    @Inject
    DeviceManager deviceManager;

    /**
     * The intent carries no extras, so an activity started this way opens on the dashboard.
     */
    public static Intent getNavigationIntent(Context context){
        return new Intent(context, ParentActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent);
        // Fills the @Inject fields; every step below that reads userSession or a repository
        // depends on this running first.
        ActivityComponent.component(this).inject(this);

        initToolbar();
        // Opened here and closed in onDestroy; the logout confirmation also uses this instance to
        // wipe data.
        realm = Realm.getDefaultInstance();

        // initialize View Models
        ParentViewModel viewModel = ViewModelProviders.of(this).get(ParentViewModel.class);
        viewModel.setParentViewModelData(userSession, calendarRepository, calendarEventsRepository);

        systemUsersViewModel = ViewModelProviders.of(this).get(SystemUsersViewModel.class);
        systemUsersViewModel.setUserSession(userSession);//TODO: Do we need to set userSession here if it has already been set in component(this).inject(this)?
        systemUsersViewModel.setSystemUsersRepository(systemUsersRepository);
        systemUsersViewModel.setDocumentsRepository(documentsRepository);

        // Must run before the first loadFragment, because launchNotificationType decides whether
        // notifications or the dashboard opens first.
        initIntentData();
        initViews();
        initEvents();

        if (userSession == null) {
            // Without a session, signs out and sends the user to the splash screen, which finishes
            // this activity.
            logoutNavigation();
        }

        // Each emission that carries a user copies the role and admin flag into the session, then
        // refreshes the drawer header. It then runs the profile check, which can open the user
        // detail screen again on every such emission.
        systemUsersViewModel.getApplicationUser().observe(this, data -> {
            if(data == null || data.getApplicationUser() == null) return;

            NepSystemUser userData = data.getApplicationUser();
            userSession.setApplicationUserData(data);
            userSession.setUserRole(userData.getUserRole());
            userSession.setAdmin(userData.isAdmin());
            loadNavigationHeader();
            checkProfileFields(data);
        });

        viewModel.fetchCalendarEvents();
        eventViewModels.setUserSession(userSession);

        // The drawer's link filter reads userSession.isAdmin when the links arrive, so the admin
        // flag in use is whatever the user observer above has stored by then.
        initializeBottomBar();
        initializeMenuDrawer();

        // Looks up the app state row with id 1 on a background Realm. If that row marks a
        // temporary password, the user is sent to the change-password screen.
        realm.executeTransactionAsync(bgRealm -> {
            NEPAppState appState = bgRealm.where(NEPAppState.class).equalTo("id", 1).findFirst();

            if (appState != null && appState.isTempPassword()) {
                navigator.navigateToChangePassword(this);
            }
        });

        setHeaderViewHeight(navigationView.getHeaderView(0));

        // A push launch of type Notification, Document or Event (any letter case) starts on
        // notifications; every other launch starts on the dashboard.
        if("Notification".equalsIgnoreCase(launchNotificationType) || "Document".equalsIgnoreCase(launchNotificationType) || "Event".equalsIgnoreCase(launchNotificationType)) {
            loadFragment(R.id.notifications, getResources().getString(R.string.notifications));

        } else {
            loadFragment(R.id.dashboard, getResources().getString(R.string.home));
        }

        // Runs after the first screen is placed, so the skin is applied over the layout that
        // screen set up.
        ApplicationSettingsHelper.getInstance().applySkin(this, drawerLayout);
    }

    /**
     * Opens the user detail screen for result when the phone number, first name or last name is
     * empty. Otherwise it opens the screen when any unsaved dynamic field is both required and
     * displayed. A complete profile leaves the current screen as it is.
     */
    public void checkProfileFields(ApplicationUserData systemUserDataResponse) {
        NepSystemUser user = systemUserDataResponse.getApplicationUser();
        //perform any basic app verifications, if required fields are empty
        if (TextUtils.isEmpty(user.getPhoneNumber()) || TextUtils.isEmpty(user.getFirstName()) || TextUtils.isEmpty(user.getLastName()) ||TextUtils.isEmpty(user.getLastName())) {
            navigator.navigateToSystemUserDetail(this, systemUserDataResponse, REQUEST_CODE_SYSTEM_USER_DETAIL_ACTIVITY);

            //check for dynamic fields, dynamic fields that are both required and visible
        } else if ( hasRequiredProfileFields(systemUserDataResponse)) {
            navigator.navigateToSystemUserDetail(this, systemUserDataResponse, REQUEST_CODE_SYSTEM_USER_DETAIL_ACTIVITY);
        }
    }

    /**
     * Stops at the first field that is both required and displayed. For example, with fields
     * [required but hidden, optional and shown, required and shown], it returns true at the third;
     * an empty list returns false.
     */
    private boolean hasRequiredProfileFields(ApplicationUserData systemUserDataResponse) {
        List<NepApplicationProfileField> profileFields = systemUserDataResponse.getUnsavedProfileFields();
        boolean requiredProfileFieldsExist = false;

        for (NepApplicationProfileField profileField : profileFields) {
            if (profileField.getRequired() && profileField.isDisplay()) {
                requiredProfileFieldsExist = true;
                break;
            }
        }

        return requiredProfileFieldsExist;
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    private void initIntentData() {
        // Both extras must be present; if either is missing, the type and the event id stay empty
        // and the launch counts as a normal one.
        if (getIntent().hasExtra("from_notifications") && getIntent().hasExtra("from_notif_event_id")) {
            launchNotificationType = getIntent().getStringExtra("from_notifications");
            eventId = getIntent().getStringExtra("from_notif_event_id");
        }
    }

    private void initViews() {
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        View parentView = navigationView.getHeaderView(0);

        profileImage = parentView.findViewById(R.id.profileImageView);
        appMenuLogo = parentView.findViewById(R.id.app_menu_logo);
        displayEmail = parentView.findViewById(R.id.emailTextView);
        menuBackground = parentView.findViewById(R.id.menuBackground);
        bottomBar = findViewById(R.id.bottomNav);
        bottomBarDashboardIcon = findViewById(R.id.dashboard_icon);
        bottomBarEventsIcon = findViewById(R.id.events_icon);
        bottomBarNotificationsIcon = findViewById(R.id.notifications_icon);

        // Routing goes by the item's title text, not its id, so two links with the same name
        // always resolve to the first one in externalLinks.
        navigationView.setNavigationItemSelectedListener(menuItem -> {
            menuItem.setChecked(true);
            drawerLayout.closeDrawers();

            onMenuSelected(menuItem.getTitle().toString());

            return true;
        });
    }

    /**
     * Waits until the header is attached, because window insets and layout params are available
     * only then. When the display has a cutout, the header grows by the action bar height; for
     * example, 56dp at a density of 3 adds 168px. If the theme has no actionBarSize, the growth is
     * 0.
     */
    private void setHeaderViewHeight(View headerView) {
        headerView.addOnAttachStateChangeListener(new ViewAttachStateChangeListener() {
            @Override
            public void onViewAttached(View v) {
                int actionBarHeight = 0;
                TypedValue tv = new TypedValue();
                if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                }
                int finalActionBarHeight = actionBarHeight;
                // API 28 and above read the cutout once from the root insets. Older versions
                // register an insets listener through the compat library instead.
                if (Build.VERSION.SDK_INT >= 28) {
                    DisplayCutout displayCutout = v.getRootWindowInsets().getDisplayCutout();
                    if (displayCutout != null) {
                        ViewGroup.LayoutParams params = v.getLayoutParams();
                        params.height += actionBarHeight;
                        headerView.setLayoutParams(params);
                    }
                } else {
                    ViewCompat.setOnApplyWindowInsetsListener(v, (view, insets) -> {
                        DisplayCutoutCompat displayCutoutCompat = insets.getDisplayCutout();
                        if (displayCutoutCompat != null) {
                            ViewGroup.LayoutParams params = v.getLayoutParams();
                            params.height += finalActionBarHeight;
                            headerView.setLayoutParams(params);
                        }
                        return insets;
                    });
                }
                // Removing the listener after the first attach keeps a later re-attach from
                // growing the header a second time.
                v.removeOnAttachStateChangeListener(this);
            }
        });
    }

    private void initEvents() {
        // The profile entry launches the user detail activity and returns before any fragment
        // swap, so the current screen stays underneath.
        View.OnClickListener listener = v -> loadFragment(R.id.profile);
        profileImage.setOnClickListener(listener);
        displayEmail.setOnClickListener(listener);
        View menuButton = findViewById(R.id.menu_button);
        menuButton.setOnClickListener(v -> openMenu());
    }

    public void openMenu() {
        // Dismissing the keyboard first keeps a search field's keyboard from staying open over the
        // drawer.
        toolbar.dismissKeyboard();
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A save on the user detail screen observes the user again to copy the new data into the
        // session. The header is reloaded on every emission, including null ones.
        if (requestCode == REQUEST_CODE_SYSTEM_USER_DETAIL_ACTIVITY && resultCode == RESULT_CODE_SAVE) {

            //TODO: Do we need to reset the systemUsersViewModel in onActivityResult if it has already been initialized in onCreate?
            SystemUsersViewModel systemUsersViewModel = ViewModelProviders.of(this).get(SystemUsersViewModel.class);
            systemUsersViewModel.setUserSession(this.userSession);
            //TODO: Do we need to re-observe the application user here? We should already be observing it from before.
            systemUsersViewModel.getApplicationUser().observe(this, result -> {

                if(result != null && result.getApplicationUser() != null){
                    //set user data in session
                    userSession.setApplicationUserData(result);
                }
                loadNavigationHeader();
            });
        }
        else if (requestCode == REQUEST_CODE_FROM_USER_DIRECTORY && resultCode == RESULT_CODE_SAVE) {
            // Rebuilds the member directory with a null title after a save on the directory's
            // detail screen.
            loadFragment(R.id.member_directory);
        }

        // Screens started through this activity for a fragment answer here, so the shown fragment
        // gets every result too.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.dashboard_container);
        if (shown != null) {
            shown.onActivityResult(requestCode, resultCode, data);
        }

        // The dashboard shows no toolbar and draws under the status bar, so that state is applied
        // again while it is the screen on show.
        if (shown instanceof DashboardFragment){
            setTransparentStatusBar(true);
        }
    }

    private void initializeBottomBar() {
        // Each tab goes through loadFragment, which disables the tab for the current screen, so
        // tapping the active tab does nothing.
        bottomBarDashboardIcon.setOnClickListener(v -> {
            loadFragment(R.id.dashboard, getResources().getString(R.string.dashboard_title));
        });

        bottomBarEventsIcon.setOnClickListener(v -> {
            loadFragment(R.id.events, getResources().getString(R.string.events_title));
        });

        bottomBarNotificationsIcon.setOnClickListener(v -> {
            loadFragment(R.id.notifications, getResources().getString(R.string.notifications_title));
        });
    }

    private void initializeMenuDrawer() {
        // The skin background colour fills the header both while the image loads and when the load
        // fails.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.error(R.color.app_primary_background);
        requestOptions.placeholder(R.color.app_primary_background);
        String menuBackgroundImageUrl = ApplicationSettingsHelper.getInstance().getMenuBarBackgroundHeaderImage();

        Glide.with(this).applyDefaultRequestOptions(requestOptions).load(menuBackgroundImageUrl).into(menuBackground);

        ApplicationSettingsHelper.getInstance().applySkin(menuBackground);

        Menu menu = navigationView.getMenu();

        setTransparentStatusBar(false);

        ExternalLinksViewModel externalLinksViewModel = ViewModelProviders.of(this).get(ExternalLinksViewModel.class);
        externalLinksViewModel.setApplicationId(userSession.getApplicationId());
        externalLinksViewModel.setApplicationsRepository(applicationRepository);

        // A null emission leaves the drawer and the current screen unchanged.
        externalLinksViewModel.getExternalLinks().observe(this, menuLinks -> {
            if(menuLinks == null){
                //TODO: Tell the user something went wrong
                return;
            }

            externalLinks = menuLinks;

            addMenuItems(menu, externalLinks);

            // A push launch has already opened the list in onCreate, which consumed its flag; a
            // screen chosen before the links came stays.
            if("Notification".equalsIgnoreCase(launchNotificationType) || "Document".equalsIgnoreCase(launchNotificationType) || "Event".equalsIgnoreCase(launchNotificationType)) {
                loadFragment(R.id.notifications, getResources().getString(R.string.notifications_title));

            } else if (fragment instanceof DashboardFragment) {
                // Places a new DashboardFragment now that the links are known, but only if the
                // dashboard is the screen on show.
                loadFragment(R.id.dashboard, getResources().getString(R.string.dashboard_title));
            }

            toolbar.dismissKeyboard();
        });
    }

    /**
     * A link is shown only if it is not admin-only (or the user is an admin), has a non-empty
     * name, is marked for the navigation menu and is available. Items are added on each call; the
     * link's sort order sets each item's position in the menu.
     */
    private void addMenuItems(Menu menu, List<NepLink> links) {

        for (NepLink link: links) {
            if(link.isAdminOnly() && !userSession.isAdmin()) {
                continue;
            }
            if(link.getName() == null || link.getName().isEmpty())
                continue;
            if (!link.isShowOnNavigationMenu())
                continue;
            if(!link.isAvailable())
                continue;

            final MenuItem menuItem = menu.add(Menu.NONE, link.getId(), link.getSortOrder(), link.getName());

            // Each icon loads asynchronously and is set on its item when ready, so items can
            // appear without an icon at first.
            Glide.with(this)
                    .load(link.getIcon())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            menuItem.setIcon(resource);
                        }
                    });
        }
    }

    private void onMenuSelected(String title) {
        NepLink linkData = null;

        // The title match ignores letter case, and the first matching link wins.
        for (NepLink depthLinkData: externalLinks) {
            if (title.equalsIgnoreCase(depthLinkData.getName())) {
                linkData = depthLinkData;
                break;
            }
        }

        if(linkData == null){
            //TODO: Tell the user something went wrong
            return;
        }

        // Built-in screens need an exact-case name match, link type 1 and a URL that names a
        // BasicMenuItemsEnum constant once upper-cased; for example, the URL "logout" becomes
        // LOGOUT. A title that matched only when ignoring case fails here and falls through to the
        // branches below.
        if (linkData.getName().equals(title)
                && linkData.getUrl() != null
                && linkData.getLinkType() == 1
                && BasicMenuItemsEnum.contains(linkData.getUrl().toUpperCase())) {

            BasicMenuItemsEnum item = BasicMenuItemsEnum.valueOf(linkData.getUrl().toUpperCase());
            // Log out only asks first, so the screen stays as it is until the answer is yes.
            if (item == BasicMenuItemsEnum.LOGOUT) {
                logout();
                return;
            }

            setTransparentStatusBar(false);
            loadFragment(item.getResId(), title);
        }
        else if(linkData.getUrl() == null
                && !linkData.isDeepLink()
                && !linkData.isExternal()
                && linkData.getPage() != null) {

            setTransparentStatusBar(false);
            loadWebViewFragment(linkData, true);
        }
        else if (linkData.getLinkType() == 0) {

            setTransparentStatusBar(false);
            loadSubLinksFragment(linkData);
        }
        else {
            // All remaining links go to navigate, which acts only on type 2.
            navigate(linkData);
        }
    }

    private void navigate(NepLink nepLink) {

        // Link type 2 opens its URL in the external link screen; any other type reaching here does
        // nothing.
        if (nepLink.getLinkType() == 2) {

            setTransparentStatusBar(false);
            navigator.navigateToExternalLink(this, nepLink.getUrl(), nepLink.getName());
        }
    }

    /**
     * Passes a null title, which becomes the toolbar title and must not be used with
     * external_links, because that case calls equals on the title.
     */
    private void loadFragment(int id) {
        loadFragment(id, null, null);
    }

    private void loadFragment(int id, String title) {
        setTransparentStatusBar(false);

        loadFragment(id, title, null);
    }

    /**
     * Every call starts from a neutral state: it clears the back listener, enables all three tabs
     * in white and turns off the transparent status bar. Only then does the chosen case mark its
     * own tab. The contact and profile cases start other activities and return early, leaving the
     * tabs in that reset state and the fragment field unchanged.
     */
    private void loadFragment(int id, String title, String data) {
        backListener = null;

        bottomBarDashboardIcon.setEnabled(true);
        bottomBarEventsIcon.setEnabled(true);
        bottomBarNotificationsIcon.setEnabled(true);

        bottomBarDashboardIcon.setColorFilter(Color.WHITE);
        bottomBarEventsIcon.setColorFilter(Color.WHITE);
        bottomBarNotificationsIcon.setColorFilter(Color.WHITE);

        // Opaque orange (255, 165, 0) marks the active tab;
        // onBackPressedDisplayBottomBarIfRequired uses the same value.
        int color = Color.argb(255, 255, 165, 0);
        showBottomBar = false;

        // The profile entry leaves the current screen in place, so its search field and custom
        // button are kept.
        if(id != R.id.profile){
            toolbar.hideSearchField();
            toolbar.hideCustomButton();
        }

        setTransparentStatusBar(false);

        switch (id) {
            // The calendar entry builds the same screen as the events tab but leaves showBottomBar
            // false, so the bar is hidden.
            case R.id.calendar:
                fragment = displayCalendarFragment();
                break;
            case R.id.contact:
                navigator.navigateToContact(this);
                return;
            case R.id.dashboard:
                fragment = new DashboardFragment();

                bottomBarDashboardIcon.setEnabled(false);
                bottomBarDashboardIcon.setColorFilter(color);

                showBottomBar = true;

                setTransparentStatusBar(true);
                break;
            case R.id.external_links:
                ExternalLinksFragment linksFragment = new ExternalLinksFragment();
                linksFragment.setIsExternalLinks(true);
                fragment = linksFragment;

                // Only a title equal to "Resources" adds the argument that marks the list as
                // resources.
                if (title.equals(KEY_RESOURCES)) {
                    Bundle bundle = new Bundle();
                    bundle.putString(KEY_RESOURCES, VALUE_RESOURCES);
                    fragment.setArguments(bundle);
                }

                break;
            case R.id.notifications:
                NotificationsFragment notificationsFragment = new NotificationsFragment();
                // data is passed as the notification to open; on a push launch it is replaced
                // below by the event id from the intent.
                notificationsFragment.setNotificationIdToOpen(data);
                fragment = notificationsFragment;

                bottomBarNotificationsIcon.setEnabled(false);
                bottomBarNotificationsIcon.setColorFilter(color);

                showBottomBar = true;

                if ( ("Notification".equalsIgnoreCase(launchNotificationType) || "Document".equalsIgnoreCase(launchNotificationType)) || "Event".equalsIgnoreCase(launchNotificationType)) {
                    launchNotificationType = "";

                    notificationsFragment.setNotificationIdToOpen(eventId);
                }
                break;
            case R.id.documents:
                fragment = new DocumentsFragment();
                break;
            case R.id.reminders:
                fragment = new RemindersFragment();
                break;
            case R.id.member_directory:
                fragment = new MembersDirectoryFragment();
                break;
            case R.id.shuttle_schedule:
                fragment = new ShuttleScheduleFragment();
                break;
            case R.id.sponsors:
                fragment = new SponsorsFragment();
                break;
            case R.id.events:
                fragment = displayCalendarFragment();

                bottomBarEventsIcon.setEnabled(false);
                bottomBarEventsIcon.setColorFilter(color);

                showBottomBar = true;
                break;
            case R.id.member_news:
                fragment = new MemberNewsFragment();
                break;
            case R.id.profile:
                navigator.navigateToSystemUserDetail(this, userSession.getApplicationUserData(), REQUEST_CODE_SYSTEM_USER_DETAIL_ACTIVITY);
                return;
            // Only shows the confirmation dialog; the check at the end keeps the toolbar title
            // unchanged for this id.
            case R.id.logout:
                logout();
                break;
            case R.id.settings:
                fragment = new SettingsFragment();
                break;
            default:
                Log.i("parent", "No valid item selected");
                return;
        }

        if(fragment != null) {
            fragment.setNepToolbar(toolbar);

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Main screens replace each other without a back stack entry, so back from one of them
            // goes to the main navigation instead of the previous screen.
            fragmentTransaction.replace(R.id.dashboard_container, fragment);
            fragmentTransaction.commit();
        }

        // The bar is visible only for the dashboard, events and notifications screens.
        bottomBar.setVisibility(showBottomBar ? View.VISIBLE : View.GONE);

        if (id != R.id.logout) {
            toolbar.setTitle(title);
        }
    }

    /**
     * Unavailable sub-links are removed from the list getSubLinks returned before display. The
     * transaction is added to the back stack, so back returns to the screen underneath. The
     * toolbar's search field is reset and wired to the new fragment, so typing filters the shown
     * links.
     */
    private void loadSubLinksFragment(NepLink linkData) {
        backListener = null;

        setTransparentStatusBar(false);

        List<NepLink> links = linkData.getSubLinks();

        // Removes through the iterator because removing from the list during a for-each loop would
        // throw ConcurrentModificationException.
        for (Iterator<NepLink> iterator = links.iterator(); iterator.hasNext(); ) {
            NepLink link = iterator.next();

            if (!link.isAvailable()) {
                iterator.remove();
            }
        }

        ExternalLinksFragment fragment = new ExternalLinksFragment();
        fragment.setLinks(links);

        toolbar.showMenuButton();
        toolbar.hideCustomButton();
        toolbar.showSearchField();
        toolbar.resetSearchField();
        toolbar.addSearchTextListener(fragment);
        toolbar.setTitle(linkData.getName());

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.dashboard_container, fragment);
        fragmentTransaction.commit();

        bottomBar.setVisibility(View.GONE);
    }

    /**
     * linkData must carry a page, because its HTML body is read unconditionally. Link type 3 pages
     * opened from outside the menu get a back arrow in place of the menu button and the back stack
     * name "link_type_page"; every other page keeps the menu button. Neither case updates the
     * fragment field.
     */
    public void loadWebViewFragment(NepLink linkData, boolean isFromMenu) {
        backListener = null;

        setTransparentStatusBar(false);

        BaseFragment fragment = new WebViewFragment();
        ((WebViewFragment) fragment).setHtmlBody(linkData.getPage().getBody());

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if(linkData.getLinkType() == 3) {

            if(!isFromMenu) {
                toolbar.showBackArrow(true, backButtonClickListener());
                toolbar.hideMenuButton();
            }

            fragmentTransaction.addToBackStack("link_type_page");
        } else {
            toolbar.showBackArrow(false, null);
            toolbar.showMenuButton();

            fragmentTransaction.addToBackStack(null);
        }

        toolbar.hideSearchField();
        toolbar.hideCustomButton();

        toolbar.setTitle(linkData.getName());

        fragmentTransaction.replace(R.id.dashboard_container, fragment);
        fragmentTransaction.commit();

        bottomBar.setVisibility(View.GONE);
    }

    /**
     * Lets hosted fragments return to the dashboard through the same path as the dashboard tab.
     */
    public void goToDashboard() {
        loadFragment(R.id.dashboard, getResources().getString(R.string.dashboard_title));
    }

    @SuppressLint("CheckResult")
    private void loadNavigationHeader() {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_user_placeholder);
        requestOptions.error(R.drawable.ic_user_placeholder);

        // The profile picture is circle-cropped, and the placeholder stands in both while it loads
        // and when the URL fails.
        Glide
                .with(this)
                .setDefaultRequestOptions(requestOptions)
                .load(userSession.getCurrentUser().getProfileImageUrl())
                .apply(RequestOptions.circleCropTransform())
                .into(profileImage);

        String appLogoUrl = ApplicationSettingsHelper.getInstance().getAppLogo();

        // The logo is loaded only when a URL is configured; otherwise the layout's own image
        // stays.
        if (!TextUtils.isEmpty(appLogoUrl)) {
            RequestOptions options = new RequestOptions();
            Glide.with(this)
                    .setDefaultRequestOptions(options)
                    .load(appLogoUrl)
                    .into(appMenuLogo);
        }

        // The email view shows the user's full name.
        displayEmail.setText(userSession.getCurrentUser().getFullName());
    }

    /**
     * Nothing changes until the user confirms. A yes wipes this activity's Realm data and then
     * runs logoutNavigation; cancel only closes the dialog.
     */
    private void logout() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ParentActivity.this);
        alertDialog.setMessage(R.string.confirm_logout);
        alertDialog.setPositiveButton(android.R.string.yes, (dialog, id) -> {
            realm.executeTransaction(realm -> realm.deleteAll());

            logoutNavigation();

            dialog.cancel();
        });

        alertDialog.setNegativeButton(android.R.string.cancel, (dialog, id) -> dialog.cancel());

        alertDialog.show();
    }

    /**
     * Signs out with the device token, clears the session, and wipes the default Realm through a
     * separate instance that is closed right away. It then opens the splash screen and finishes
     * this activity, so back cannot return here.
     */
    private void logoutNavigation() {
        systemUsersViewModel.signout(deviceManager.getDeviceTokenRegister());

        if(userSession != null) {
            userSession.clearSession();
        }

        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(realm1 -> realm1.deleteAll());
        realm.close();

        navigator.navigateToSplashScreen(this, true);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Order of precedence: an open drawer closes first, then a back stack page is popped, then
        // a registered fragment listener runs, and only then does the app leave through the main
        // navigation.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        }
        else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // popBackStack is asynchronous, so the count read just below still includes the entry
            // being popped; a count of 1 means the stack becomes empty.
            getSupportFragmentManager().popBackStack();

            toolbar.showBackArrow(false, null);
            toolbar.showMenuButton();

            // Only the last page popped uncovers the screen that fragment names.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                onBackPressedDisplayBottomBarIfRequired();
            }
        }
        else if(backListener != null) {
            backListener.onBackPressed();
        }
        else {
            navigator.actionMainNavigation(this);
        }
    }

    /**
     * Each calendar screen starts with no popup choice recorded and installs the toolbar's
     * more-options button that opens the view popup.
     */
    private BaseFragment displayCalendarFragment(){
        BaseFragment fragment = new CalendarFragment();

        currentOptionItemSelection = "";

        toolbar.showCustomRightButton(
                getResources().getDrawable(R.drawable.ic_more_vertical),
                v -> displayMoreOptionsPopup());

        return fragment;
    }

    private void displayMoreOptionsPopup() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int deviceWidth = displaymetrics.widthPixels;
        // The popup is anchored at the top end of the root view. For a 48px button and a 16px
        // margin, it sits 64px in from the edge and 48*2 - 48/2 = 72px down.
        int offsetX = toolbar.customRightImage.getWidth() + getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        int offsetY = ((toolbar.customRightImage.getHeight() * 2 ) - (toolbar.customRightImage.getHeight() / 2));

        MoreOptionsPopup moreOptionsPopup = new MoreOptionsPopup(this, (optionItemSelected) -> {
            BaseFragment intendedFragment = null;

            // The cases compare against these literal texts, so a choice acts only if the resource
            // strings shown in the popup carry exactly the same text. A sync choice starts the
            // permission check and swaps no screen, but it is still recorded as the current
            // selection.
            switch(optionItemSelected){
                case "Calendar View":
                    intendedFragment = new CalendarFragment();
                    toolbar.setTitle(getResources().getString(R.string.calendar_title));
                    break;
                case "List View":
                    intendedFragment = new EventListFragment();
                    toolbar.setTitle(getResources().getString(R.string.events_title));
                    break;
                case "Sync to Calendar":
                    requestSyncWithCalendar();
                    break;
                default:
                    break;
            }

            // Calendar and list swaps replace the container directly and leave the fragment field
            // and the bottom bar as they were.
            if(intendedFragment != null){
                intendedFragment.setNepToolbar(toolbar);

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.dashboard_container, intendedFragment);
                fragmentTransaction.commit();
            }

            currentOptionItemSelection = optionItemSelected;
        });

        List<String> popupItems = new ArrayList<>();
        popupItems.add(getResources().getString(R.string.calendar_view));
        popupItems.add(getResources().getString(R.string.list_view));
        popupItems.add(getResources().getString(R.string.sync_to_calendar));

        moreOptionsPopup.initSize(deviceWidth);
        moreOptionsPopup.initData(popupItems,
                currentOptionItemSelection);
        moreOptionsPopup.setBackgroundDrawable(null);
        moreOptionsPopup.showAtLocation(toolbar.customRightImage.getRootView(), Gravity.TOP | Gravity.END, offsetX, offsetY);
        NepUtils.popupWindowDimBackground(moreOptionsPopup);
    }

    private void requestSyncWithCalendar(){
        // Both calendar permissions must be granted before events are written; a denial shows the
        // denied permission names in a toast.
        TedPermission.with(this)
                .setPermissionListener(mPermissionListener)
                .setDeniedMessage("Please enable calendar permissions for this app.")
                .setPermissions(
                        Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR)
                .check();
    }

    PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            loadEvents();
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(ParentActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Writes events to the device calendar once, on the first non-null list that this sync fetched
     * (the list the LiveData already holds is the last fetch's), and then drops every observer this
     * activity holds on that LiveData. A null emission keeps waiting.
     */
    private void loadEvents(){

        LiveData<List<NepCalendarEvent>> currentEvents = eventViewModels.getCurrentCalendarEvents();
        List<NepCalendarEvent> lastFetched = currentEvents.getValue();
        currentEvents.observe(this, eventList -> {
            // The check compares by reference, so it skips only the value the LiveData replays at
            // observe time; a new fetch that delivers a distinct list passes even if its contents
            // are equal.
            if(eventList == lastFetched) return;
            if(eventList != null) {
                boolean isSuccessful = false;
                try{
                    // Any exception while writing to the calendar, including one from building the
                    // helper, counts as a failed sync and shows the failure alert.
                    CalendarHelper calendarHelper = new CalendarHelper(this, userSession.getCurrentUser().getEmail());
                    calendarHelper.setEvents(eventList);
                    isSuccessful = true;
                }
                catch (Exception e){
                    e.printStackTrace();
                }

                String alertPrompt;
                if(isSuccessful) {
                    alertPrompt = getResources().getString(R.string.events_synced_successfully);
                }else{
                    alertPrompt = getResources().getString(R.string.failed_sync);
                }

                NepUtils.showAlert(this, alertPrompt, null);

                currentEvents.removeObservers(this);
            }
            else{
                //TODO: Tell the user something went wrong
            }
        });
    }

    // Determine Bottom bar icons to display
    private void onBackPressedDisplayBottomBarIfRequired(){
        if(fragment != null && showBottomBar) {
            int color = Color.argb(255, 255, 165, 0);

            if (fragment instanceof DashboardFragment) {
                bottomBarDashboardIcon.setEnabled(false);
                bottomBarDashboardIcon.setColorFilter(color);
                bottomBar.setVisibility(View.VISIBLE);
                setTransparentStatusBar(true);
            }

            if (fragment instanceof CalendarFragment) {
                bottomBarEventsIcon.setEnabled(false);
                bottomBarEventsIcon.setColorFilter(color);
                bottomBar.setVisibility(View.VISIBLE);
                setTransparentStatusBar(false);
            }

            if (fragment instanceof NotificationsFragment) {
                bottomBarNotificationsIcon.setEnabled(false);
                bottomBarNotificationsIcon.setColorFilter(color);
                bottomBar.setVisibility(View.VISIBLE);
                setTransparentStatusBar(false);
            }
        }
    }

    /**
     * Transparent mode hides the toolbar and lets content draw under the status bar. Opaque mode
     * clears those flags and paints the status bar in the skin's primary background colour.
     */
    public void setTransparentStatusBar(boolean transparent) {
        if (transparent) {
            toolbar.setVisibility(View.GONE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
        } else {
            toolbar.setVisibility(View.VISIBLE);
            getWindow().getDecorView().setSystemUiVisibility(0);
            getWindow().setStatusBarColor(ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor());
        }
    }

    /**
     * Must be called after the fragment's screen is placed, because every screen load clears the
     * listener.
     */
    public void setBackListener(BackListener listener) {
        this.backListener = listener;
    }

    @Override
    protected void onDestroy() {
        // Closes the instance opened in onCreate.
        realm.close();

        super.onDestroy();
    }

    /**
     * Lets a hosted fragment handle back once the drawer is closed and no back stack entry
     * remains.
     */
    public interface BackListener {
        void onBackPressed();
    }
}
