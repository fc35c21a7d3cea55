/*
 * Shows notifications in a searchable list, with a second segment that hides the list, and shows
 * admins a button to start a new notification. Lifecycle callbacks first wire the views. They then
 * observe the view model's loading flag and category data. Each category emission stores the
 * categories, here and in GlobalData, and subscribes again to the notification list. Each list
 * emission replaces allNotifications and refilters it into filteredNotifications, the one list
 * handed to the adapter. Search text, segment taps and popup category choices go through
 * filterNotifications or the view model, and a static reference exposes the live instance.
 */
package com.pridavio.nep.ui.fragments;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.NepNotification;
import com.pridavio.nep.data.remote.model.NotificationCategory;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.ui.adapter.NotificationsAdapter;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.custom.SegmentedButton;
import com.pridavio.nep.ui.popup.NotificationFilterPopup;
import com.pridavio.nep.ui.viewmodels.NotificationsViewModel;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.GlobalData;
import com.pridavio.nep.utils.NepUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class NotificationsFragment extends BaseFragment implements NepToolbar.ToolbarSearchListener, SegmentedButton.OnClickListenerSegmentedButton, NotificationFilterPopup.OnFilterCategorySelected {

    /**
     * Set by every constructor and cleared in onDestroy of the instance it holds, so
     * getCurrentFragment returns null once that fragment is destroyed.
     */
    private static NotificationsFragment fragment;
    public static List<NotificationCategory> catagoriesStaticList = new ArrayList<>();

    private SegmentedButton segmentedButton;
    private RecyclerView notificationsRecyclerView;
    private List<NepNotification> allNotifications = new ArrayList<>();
    private List<NotificationCategory> notificationCategories = new ArrayList<>();
    private List<NepNotification> filteredNotifications = new ArrayList<>();
    private NotificationsAdapter notificationsAdapter;
    private FloatingActionButton fabNewNotification;
    /**
     * True while segment 0 is selected. Search filtering and the new-notification button act only
     * then.
     */
    private boolean notificationsShown;
    /**
     * Latest toolbar search text. It is kept while the other segment is shown, so switching back
     * reapplies it, and each new view resets it to empty.
     */
    private String searchText;
    private ProgressBar loadingProgressBar;
    private TextView notificationTypeLabel;
    private TextView emptyListLabel;
    private NotificationsViewModel notificationViewModel;
    /**
     * Last category picked in the popup, passed to the next popup's initData together with the
     * categories. It is null until a choice is made.
     */
    private NotificationCategory selectedFilterCategory;
    @Inject
    NotificationsRepository notificationsRepository;
    @Inject
    UserSession userSession;
    /**
     * Only a value present when onViewCreated runs is acted on, and openNotificationAutomatically
     * then clears it.
     */
    private String notificationIdToOpen;

    public NotificationsFragment() {
        fragment = this;
    }

    public static NotificationsFragment getCurrentFragment() {
        return fragment;
    }

    public void setNotificationIdToOpen(String notificationIdToOpen) {
        this.notificationIdToOpen = notificationIdToOpen;
    }

    /**
     * Lifecycle method that injects the dependencies and sets up the view model.
     *
     * @param savedInstanceState Saved Instance State from previous creation.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an activity, injection is skipped and userSession and the repository stay null
        // for the setters below.
        if (getActivity() != null) {
            ActivityComponent.component(getActivity()).inject(this);
        }

        // ViewModelProviders scopes the view model to this fragment so it outlives configuration
        // changes. The setters run on every onCreate to hand it the currently injected instances.
        notificationViewModel = ViewModelProviders.of(this).get(NotificationsViewModel.class);
        notificationViewModel.setUserSession(userSession);
        notificationViewModel.setNotificationsRepository(notificationsRepository);
    }

    /**
     * Lifecycle method to show the Fragment.
     * Inflates the layout and returns the View.
     *
     * @param inflater           Inflated object to get the View from.
     * @param container          Container for the view.
     * @param savedInstanceState Saved information from previous creation.
     * @return View of the Fragment.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);

        // Order matters: initViews finds the views that initData configures, and initData creates
        // the adapter whose click listener initEvents sets.
        initToolbar();
        initViews(view);
        initData();
        initEvents();

        return view;
    }

    /**
     * Initializes the data of the toolbar.
     */
    private void initToolbar() {
        if (getActivity() == null) {
            return;
        }

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;

        // toolbar is inherited and may be null, so the title and menu button are set only when it
        // exists.
        if (toolbar != null) {
            toolbar.setTitle(getResources().getString(R.string.notifications_title));
            toolbar.showMenuButton();
        }
    }

    private void initViews(View view) {
        segmentedButton = view.findViewById(R.id.segmented);
        notificationsRecyclerView = view.findViewById(R.id.notificationsRecyclerView);
        loadingProgressBar = view.findViewById(R.id.loadingProgressBar);
        fabNewNotification = view.findViewById(R.id.fabNewNotification);
        notificationTypeLabel = view.findViewById(R.id.notification_type_label);
        emptyListLabel = view.findViewById(R.id.empty_list_label);

        ApplicationSettingsHelper.getInstance().applySkin(view);
        ApplicationSettingsHelper.getInstance().setLayoutPrimaryColor(fabNewNotification);
    }

    private void initEvents() {
        fabNewNotification.setOnClickListener(view -> navigator.navigateToNewNotification(getContext()));

        notificationsAdapter.setOnItemClickListener(getOnItemClickListener());
    }

    private void initData() {
        // The new-notification form reads the categories this screen stores, so its button waits
        // for them (see loadNotificationsCategories).
        if (userSession.isAdmin() && !notificationCategories.isEmpty()) {
            fabNewNotification.show();
        } else {
            fabNewNotification.hide();
        }

        notificationsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives the list objects held at this moment. Later results reach it
        // through setNotifications in filterNotifications.
        notificationsAdapter = new NotificationsAdapter(getActivity(), allNotifications, notificationCategories);
        notificationsAdapter.setUserSession(userSession);
        notificationsRecyclerView.setAdapter(notificationsAdapter);
    }

    /**
     * This method is called immediately after onCreateView has returned.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbarData();
        initLoadingIndicator();

        // Clearing first leaves exactly these two segments, index 0 for notifications and 1 for
        // event updates, which is what onClick expects.
        segmentedButton.clearButtons();
        segmentedButton.addButtons(getString(R.string.notifications_title), getString(R.string.event_updates_title));
        segmentedButton.setOnClickListener(this);

        notificationsRecyclerView.setVisibility(View.VISIBLE);
        notificationsShown = true;
        searchText = "";

        ApplicationSettingsHelper.getInstance().applySkin(view);

        loadNotificationsCategories();
        openNotificationAutomatically();
    }

    private void initToolbarData() {
        if (toolbar != null) {
            toolbar.showMenuButton();
            toolbar.hideSearchField();
            toolbar.addSearchTextListener(this);
        }
    }

    @Override
    protected int getTitleResource() {
        return R.string.notifications_title;
    }

    private void initLoadingIndicator() {
        // A null emission leaves the progress bar as it was. Bound to the view, so a recreated
        // view does not add a second observer.
        notificationViewModel.isLoading().observe(getViewLifecycleOwner(), isLoading -> {
            if (isLoading == null) {
                return;
            }
            loadingProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        });
    }

    private void loadNotificationsCategories() {
        notificationViewModel.getNotificationCategoriesData().observe(getViewLifecycleOwner(), notificationCategories -> {
            if (notificationCategories == null) {
                return;
            }

            this.notificationCategories = notificationCategories;
            GlobalData.getInstance().setNotificationCategories(notificationCategories);
            // The button appears only on the notifications segment. onClick hides it on the other
            // segment and decides again on return.
            if (userSession.isAdmin() && notificationsShown) {
                fabNewNotification.show();
            }
            loadNotifications();
        });
    }

    /**
     * Shows the toolbar button that opens the notification category filter popup
     */
    private void showNotificationFilter() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;

        // With no categories there is nothing to filter by, so no toolbar button is added.
        if (notificationCategories.isEmpty()) {
            return;
        }

        toolbar.showCustomRightButton(getResources().getDrawable(R.drawable.ic_filter_list), v -> {
            if (getActivity() == null) {
                return;
            }
            // Offsets from the root's top-end corner. For an icon 40 px wide and 48 px high with a
            // 16 px margin, offX = 40 + 16 = 56 and offY = 96 - 24 = 72 (integer division).
            int offX = toolbar.customRightImage.getWidth() + getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
            int offY = toolbar.customRightImage.getHeight() * 2 - toolbar.customRightImage.getHeight() / 2;

            NotificationFilterPopup popup = new NotificationFilterPopup(getActivity(), this);
            // width is the screen width in pixels read at the top of this method.
            popup.initSize(width);
            popup.initData(notificationCategories, selectedFilterCategory);

            popup.setBackgroundDrawable(null);
            popup.showAtLocation(toolbar.customRightImage.getRootView(), Gravity.TOP | Gravity.END, offX, offY);
            NepUtils.popupWindowDimBackground(popup);
        });
    }

    private void loadNotifications() {
        // Each emission replaces the whole list and is filtered with an empty search. A new result
        // is shown in full whatever searchText holds. Every categories emission calls this, so the
        // previous observer goes first.
        LiveData<List<NepNotification>> loaded = notificationViewModel.getNotifications();
        loaded.removeObservers(getViewLifecycleOwner());
        loaded.observe(getViewLifecycleOwner(), notifications -> {
            // allNotifications can become null here. filterNotifications and the check below both
            // guard against that.
            allNotifications = notifications;
            filterNotifications("");

            // The filter button is set on every non-empty emission. An empty or null result shows
            // the empty label instead.
            if (allNotifications != null && !allNotifications.isEmpty()) {
                emptyListLabel.setVisibility(View.GONE);
                showNotificationFilter();
            } else {
                emptyListLabel.setVisibility(View.VISIBLE);
            }
        });
    }

    private void openNotificationAutomatically() {
        if (notificationIdToOpen == null) {
            return;
        }

        // A numeric id is marked as read. A non-numeric id skips that and only prints the stack
        // trace, but the navigation below still uses the raw string.
        try {
            int notificationId = Integer.parseInt(notificationIdToOpen);
            notificationViewModel.markNotificationAsRead(notificationId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        navigator.navigateToNotificationDetailsID(getContext(), notificationIdToOpen);
        // Cleared so that a later view of this fragment does not open the same notification again.
        notificationIdToOpen = null;
    }

    private NotificationsAdapter.OnItemClickListener getOnItemClickListener() {
        return notification -> {
            notificationViewModel.markNotificationAsRead(notification);
            navigator.navigateToNotificationDetails(getContext(), notification);
        };
    }

    private void filterNotifications(String searchParameter) {
        // The same filteredNotifications object is emptied, refilled and handed to the adapter on
        // every call.
        filteredNotifications.clear();
        // Both sides are lowercased, so the match ignores case: "MEET" becomes "meet", which
        // matches the subject "Team meeting".
        String searchTextLower = searchParameter.toLowerCase();

        if (allNotifications != null) {
            // An empty search copies every notification unchanged.
            if (searchTextLower.isEmpty()) {
                filteredNotifications.addAll(allNotifications);
            } else {
                // A notification matches if its subject or its message contains the text. It is
                // added once even when both match.
                for (NepNotification notification : allNotifications) {
                    if (notification.getSubject().toLowerCase().contains(searchTextLower) ||
                            notification.getMessage().toLowerCase().contains(searchTextLower)) {
                        filteredNotifications.add(notification);
                    }
                }
            }
        }

        notificationsAdapter.setNotifications(filteredNotifications);
    }

    @Override
    public void filterCategorySelected(NotificationCategory selectedCategory) {
        selectedFilterCategory = selectedCategory;
        notificationTypeLabel.setText(selectedCategory.getName());

        // Reload all notifications if the category is not one of the loaded categories.
        if (!notificationCategories.contains(selectedCategory)) {
            notificationViewModel.reloadNotifications();
            return;
        }

        // Results are not applied here. This class changes allNotifications only in the observer
        // set up in loadNotifications.
        notificationViewModel.loadNotificationsByCategory(selectedCategory.getId());
    }

    public void reloadNotifications() {
        // Public entry point that reloads through the view model. Like a category load, it updates
        // nothing directly.
        notificationViewModel.reloadNotifications();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only while it holds this instance: a newer screen may have
        // set it already.
        if (fragment == this) {
            fragment = null;
        }
    }

    @Override
    public void onClick(int index) {
        // Index 0 is the notifications segment. Any other index hides the list and the button.
        notificationsShown = index == 0;
        if (notificationsShown) {
            notificationsRecyclerView.setVisibility(View.VISIBLE);
            // Reapplies any search typed while the other segment was shown.
            filterNotifications(searchText);

            if (userSession.isAdmin() && !notificationCategories.isEmpty()) {
                fabNewNotification.show();
            } else {
                fabNewNotification.hide();
            }
        } else {
            notificationsRecyclerView.setVisibility(View.GONE);
            fabNewNotification.hide();
        }
    }

    @Override
    public void onSearchTextChanged(String searchText) {
        // The text is always stored but filtered now only while the list is visible. Otherwise
        // onClick applies it on return.
        this.searchText = searchText;
        if (notificationsShown) {
            filterNotifications(searchText);
        }
    }
}
