/*
 * Builds the dashboard screen from three LiveData streams: notifications and news from
 * DashboardViewModel, and calendar events from CalendarViewModel. Each stream's section is rebuilt
 * on every emission and hidden when it has nothing to show. onCreate injects dependencies and
 * hands the session and repositories to the view models; onCreateView then inflates the layout,
 * registers observers on the view lifecycle and stretches the app bar when a display cutout is
 * present. Whichever observer or error fires first hides the progress bar and reveals the scroll
 * view. onResume installs the dashboard toolbar and loads the banner, onPause restores the base
 * toolbar, and card taps navigate through the inherited navigator.
 */
package com.pridavio.nep.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.DisplayCutoutCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.NepNotification;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.data.repository.PostsRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.models.NepNews;
import com.pridavio.nep.models.NepNewsCategory;
import com.pridavio.nep.ui.activities.ParentActivity;
import com.pridavio.nep.ui.custom.DashboardNotificationCardView;
import com.pridavio.nep.ui.custom.MyEventsCardView;
import com.pridavio.nep.ui.custom.NewsCardView;
import com.pridavio.nep.ui.util.AppBarStateChangeListener;
import com.pridavio.nep.ui.viewmodels.CalendarViewModel;
import com.pridavio.nep.ui.viewmodels.DashboardViewModel;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepDateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class DashboardFragment extends BaseFragment {
    private RelativeLayout notificationsHeaderContainer;
    private RelativeLayout featureEventsHeaderContainer;
    private RelativeLayout newsHeaderContainer;
    private LinearLayout notificationsContainer;
    private LinearLayout featuredEventsContainer;
    private LinearLayout newsContainer;
    private ProgressBar loadingProgressBar;
    private NestedScrollView scrollView;
    private ImageView dashboardBannerImageView;
    private AppBarLayout appBarLayout;
    private TextView title;
    /**
     * Request code used when opening event details; onActivityResult matches it to rebuild the
     * featured events section when that screen returns.
     */
    private static final int CALENDAR_FRAGMENT_START_ACTIVITY = 2346;
    /**
     * Filled by DashboardFragment_MembersInjector, which assigns these fields directly, so they
     * must stay non-private.
     */
    @Inject
    NotificationsRepository notificationsRepository;
    @Inject
    PostsRepository postsRepository;
    @Inject
    DashboardViewModel dashModel;
    @Inject
    UserSession userSession;
    @Inject
    CalendarViewModel calendarViewModel;
    private Toolbar dashboardToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first, because the setters below read the injected fields and
        // would hit null without it.
        ActivityComponent.component(getActivity()).inject(this);
        // The view models receive the session and repositories here rather than holding them from
        // the start; the calendar model is given only the session.
        dashModel.setUserSession(userSession);
        dashModel.setNotificationsRepository(notificationsRepository);
        dashModel.setPostsRepository(postsRepository);
        calendarViewModel.setUserSession(userSession);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        notificationsContainer = rootView.findViewById(R.id.notificationsFrame);
        featuredEventsContainer = rootView.findViewById(R.id.featuredEventsFrame);
        newsContainer = rootView.findViewById(R.id.newsFrame);
        dashboardBannerImageView = rootView.findViewById(R.id.dashboardBannerImageView);
        loadingProgressBar = rootView.findViewById(R.id.loadingProgressBar);
        scrollView = rootView.findViewById(R.id.scrollView);
        dashboardToolbar = rootView.findViewById(R.id.dashboard_toolbar);
        featureEventsHeaderContainer = rootView.findViewById(R.id.feature_events_header_container);
        newsHeaderContainer = rootView.findViewById(R.id.news_header_container);
        notificationsHeaderContainer = rootView.findViewById(R.id.notifications_header_container);
        appBarLayout = rootView.findViewById(R.id.appbar_layout);
        title = rootView.findViewById(R.id.title);

        // Both calls run on every view creation, so each new view gets its own observers bound to
        // the view lifecycle, and LiveData stops delivering to them once that view is destroyed.
        populateContainers();
        initErrorHandling();

        // If an earlier view already marked the model as used, reloadAll is requested; otherwise
        // the flag is only set here.
        if (dashModel.isAlreadyUsed()) {
            dashModel.reloadAll();
        } else {
            dashModel.setAlreadyUsed(true);
        }

        // Converts the theme's action bar size into pixels, for example 56dp on a 3.0-density
        // screen gives 168 px. The value stays 0 when there is no activity or the theme lacks the
        // attribute.
        TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        if (getActivity() != null && getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        // On devices with a display cutout the app bar is made taller by the action bar height
        final int finalActionBarHeight = actionBarHeight;
        // On API 28 and up, the cutout is read at once from the decor view's current root insets;
        // if those insets are null, the app bar keeps its height.
        if (Build.VERSION.SDK_INT >= 28) {
            if (getActivity() != null && getActivity().getWindow() != null && getActivity().getWindow().getDecorView().getRootWindowInsets() != null) {
                DisplayCutout displayCutout = getActivity().getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                if(displayCutout != null) {
                    ViewGroup.LayoutParams layoutParams = appBarLayout.getLayoutParams();
                    layoutParams.height += finalActionBarHeight;
                    appBarLayout.setLayoutParams(layoutParams);
                }
            }
        } else {
            // Below API 28, the check waits until insets are dispatched to the root view, and it
            // returns them unchanged so child views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, windowInsetsCompat) -> {
                DisplayCutoutCompat displayCutoutCompat = windowInsetsCompat.getDisplayCutout();
                if(displayCutoutCompat != null) {
                    ViewGroup.LayoutParams layoutParams = appBarLayout.getLayoutParams();
                    layoutParams.height += finalActionBarHeight;
                    appBarLayout.setLayoutParams(layoutParams);
                }
                return windowInsetsCompat;
            });
        }

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the title text only while the app bar is collapsed. The status bar is transparent
        // when the bar is fully expanded and uses the primary background color in every other
        // state.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                title.setVisibility(state == State.COLLAPSED ? View.VISIBLE : View.GONE);
                // The callback can fire while the fragment has no activity, and the window calls
                // below would then throw.
                if(getActivity() == null) {
                    return;
                }
                if(state == State.EXPANDED) {
                    getActivity().getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
                } else {
                    getActivity().getWindow().setStatusBarColor(ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor());
                }
            }
        });
    }

    /**
     * Makes the dashboard toolbar the activity's support action bar, with an empty title and a
     * menu icon; onPause later puts the base toolbar back.
     */
    private void initToolbarData() {
        if(dashboardToolbar != null) {
            if (getActivity() != null) {
                ((AppCompatActivity) getActivity()).setSupportActionBar(dashboardToolbar);
            }
            dashboardToolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
            dashboardToolbar.setTitle("");
            // Because of this cast, the host activity must be a ParentActivity, or the tap throws
            // ClassCastException.
            dashboardToolbar.setNavigationOnClickListener((__) -> ((ParentActivity)getActivity()).openMenu());
        }
    }

    @Override
    protected int getTitleResource() {
        return R.string.dashboard_title;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both run on every resume, since onPause replaces the action bar each time the fragment
        // leaves the foreground.
        loadBannerImage();
        initToolbarData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
    }

    private void loadBannerImage(){
        // Returning false from both callbacks lets Glide carry on with its normal handling. The
        // callbacks only toggle the banner's visibility, so a failed load collapses the banner.
        RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                dashboardBannerImageView.setVisibility(View.VISIBLE);
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                dashboardBannerImageView.setVisibility(View.GONE);
                return false;
            }
        };

        String bannerUrl = ApplicationSettingsHelper.getInstance().getDashboardBannerImage();
        // Without a context nothing is loaded, and the banner keeps its previous visibility.
        if (getContext() == null) {
            return;
        }
        // The default options set no error or placeholder drawable, so the view stays empty until
        // the image arrives or the failure callback hides it.
        Glide.with(getContext())
                .setDefaultRequestOptions(new RequestOptions().error(null).placeholder(null).fitCenter())
                .load(bannerUrl)
                .centerCrop()
                .listener(requestListener)
                .into(dashboardBannerImageView);
    }

    private void initErrorHandling(){
        // No error message is shown here; the error only drops the spinner and reveals the
        // content, so the screen does not stay stuck on loading.
        dashModel.getNepError().observe(getViewLifecycleOwner(), nepError -> {
            loadingProgressBar.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        });
    }

    private void populateContainers() {
        // Each loader registers an observer, and every observer hides the progress bar when it
        // fires, so the first stream to deliver reveals the screen.
        loadDashboardNotifications();
        loadDashboardFeaturedEvents();
        loadDashboardNews();
    }

    private void loadDashboardNotifications(){
        dashModel.getNotifications().observe(getViewLifecycleOwner(), notifications -> {
                // Cleared on each emission, so a repeated value replaces the cards instead of
                // appending duplicates.
                notificationsContainer.removeAllViews();
                if (notifications != null && notifications.size() > 0) {
                    notificationsHeaderContainer.setVisibility(View.VISIBLE);
                    notificationsContainer.setVisibility(View.VISIBLE);

                    for (int i = 0; i < notifications.size(); i++) {
                        // These cards are built with the application context, unlike the other
                        // sections, which pass the activity.
                        DashboardNotificationCardView cardView = new DashboardNotificationCardView(getActivity().getApplicationContext());
                        cardView.setShowReadCheckMark(true);
                        cardView.setData(userSession.getUserId(), notifications.get(i));
                        // The listener keeps a reference to the card so it can mark it as read on
                        // tap.
                        cardView.setOnClickListener(new GoToNotificationsOnClickListener(notifications.get(i), cardView));
                        // Only the first card hides its divider; with three notifications, the
                        // cards at index 1 and 2 keep theirs.
                        if (i == 0) {
                            cardView.toggleDividerView(false);
                        }
                        notificationsContainer.addView(cardView);
                    }
                } else {
                    // With null or empty data the section is hidden, yet a no-notifications cell
                    // is still added to the hidden container.
                    notificationsHeaderContainer.setVisibility(View.GONE);
                    notificationsContainer.setVisibility(View.GONE);
                    DashboardNotificationCardView cardView = new DashboardNotificationCardView(getActivity());
                    cardView.setNoNotificationsCell();
                    notificationsContainer.addView(cardView);
                }
            loadingProgressBar.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        });
    }

    private void loadDashboardFeaturedEvents(){
        calendarViewModel.getCalendarEvents().observe(getViewLifecycleOwner(), events -> {
            // Keeps featured events that are either all-day and start now or later, or end after
            // now. For example, a timed event that started yesterday and ends tomorrow passes,
            // while one that ended an hour ago does not.
            List<NepCalendarEvent> featuredEventsList = new ArrayList<>();
            featuredEventsContainer.removeAllViews();
            if(events != null && !events.isEmpty()) {
                for (NepCalendarEvent featureEvent : events) {
                    Date endDate = NepDateUtils.getDateFromString(featureEvent.getEndDateAsDate());
                    Date startDate = NepDateUtils.getDateFromString(featureEvent.getStartDateAsDate());
                    if (featureEvent.isFeatured() && ((featureEvent.isAllDay() && !startDate.before(new Date())) || (new Date()).before(endDate))) {
                        featuredEventsList.add(featureEvent);
                    }
                }
                // The section is shown first and hidden again below when the filter leaves
                // nothing.
                featureEventsHeaderContainer.setVisibility(View.VISIBLE);
                featuredEventsContainer.setVisibility(View.VISIBLE);
                // Sorts ascending by start value, then keeps at most two: 5 matches give the two
                // earliest, 1 match gives 1, and 0 give an empty subList(0, 0).
                Collections.sort(featuredEventsList, (o1, o2) -> o1.getStartDateAsDate().compareTo(o2.getStartDateAsDate()));
                List<NepCalendarEvent> firstTwoEvents  = featuredEventsList.subList(0, Math.min(2, featuredEventsList.size()));
                for (NepCalendarEvent event : firstTwoEvents ) {
                    MyEventsCardView cardView = new MyEventsCardView(getActivity(), false);
                    cardView.setData(event);
                    // Each tap opens the event details for a result, which loops back through
                    // onActivityResult.
                    cardView.setOnClickListener(new GoToEventsOnClickListener(event));
                    featuredEventsContainer.addView(cardView);
                }
                if(featuredEventsList.isEmpty()) {
                    featureEventsHeaderContainer.setVisibility(View.GONE);
                    featuredEventsContainer.setVisibility(View.GONE);
                }
            } else {
                featureEventsHeaderContainer.setVisibility(View.GONE);
                featuredEventsContainer.setVisibility(View.GONE);
            }
            loadingProgressBar.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        });
    }

    private void loadDashboardNews(){
        dashModel.getNews().observe(getViewLifecycleOwner(), newsCategoriesList -> {
                newsContainer.removeAllViews();
                // A null list hides the section here; an empty list, or one with no visible post,
                // reaches the same hide path because newsFound stays false.
                if(newsCategoriesList != null) {
                    newsHeaderContainer.setVisibility(View.VISIBLE);
                    newsContainer.setVisibility(View.VISIBLE);
                        boolean newsFound = false;
                        NepNews displayedNews = null;
                        // Picks a single post: the first with visibility 1, scanning categories
                        // and their posts in list order. For example, category A with visibilities
                        // 0 and 1 followed by category B with 1 yields A's second post. Once a
                        // post is found, later posts and categories are skipped.
                        for(NepNewsCategory category : newsCategoriesList){
                            if(!newsFound) {
                                for (NepNews post : category.getPosts()) {
                                    if (!newsFound && post.getPostVisibility() == 1) {
                                        newsFound = true;
                                        displayedNews = post;
                                    }
                                }
                            }
                        }
                        if (newsFound) {
                            NewsCardView cardView = new NewsCardView(getActivity());
                            cardView.setData(displayedNews);
                            cardView.setOnClickListener(new GoToNewsOnClickListener(displayedNews));
                            newsContainer.addView(cardView);
                        } else {
                            hideNewsContent();
                        }
                } else {
                    hideNewsContent();
                }

            loadingProgressBar.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Hides the news header and container, and leaves a no-news cell inside the hidden container.
     */
    private void hideNewsContent() {
        newsHeaderContainer.setVisibility(View.GONE);
        newsContainer.setVisibility(View.GONE);
        NewsCardView cardView = new NewsCardView(getActivity());
        cardView.setNoNewsCell();
        newsContainer.addView(cardView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the event details request is handled, whatever the result code. Registering the
        // observer again makes LiveData deliver its current events, so the section is rebuilt.
        switch (requestCode) {
            case CALENDAR_FRAGMENT_START_ACTIVITY:
                loadDashboardFeaturedEvents();
                break;
        }
    }

    /**
     * On tap, marks the notification read in the model, updates the card at once, then opens the
     * notification details.
     */
    private class GoToNotificationsOnClickListener implements View.OnClickListener {
        private NepNotification notification;
        private DashboardNotificationCardView cardView;

        GoToNotificationsOnClickListener(NepNotification notification, DashboardNotificationCardView aCardView){
            this.notification = notification;
            this.cardView = aCardView;
        }
        @Override
        public void onClick(View view) {
            dashModel.markNotificationAsRead(notification);
            cardView.setAsRead();
            navigator.navigateToNotificationDetails(getContext(), notification);
        }
    }

    /**
     * Opens the details of the single post chosen in loadDashboardNews.
     */
    private class GoToNewsOnClickListener implements View.OnClickListener {
        private NepNews news;

        GoToNewsOnClickListener(NepNews news){
            this.news = news;
        }

        @Override
        public void onClick(View view) {
            navigator.navigateToNewsDetails(getContext(), news);
        }
    }

    /**
     * Opens event details for a result, tagged with CALENDAR_FRAGMENT_START_ACTIVITY so
     * onActivityResult can rebuild the featured section.
     */
    private class GoToEventsOnClickListener implements View.OnClickListener {
        private NepCalendarEvent calendarEvent;

        GoToEventsOnClickListener(NepCalendarEvent calendarEvent){
            this.calendarEvent = calendarEvent;
        }

        @Override
        public void onClick(View view) {
            navigator.navigateToEventsDetailsForResult(getActivity(), calendarEvent, CALENDAR_FRAGMENT_START_ACTIVITY);
        }
    }
}
