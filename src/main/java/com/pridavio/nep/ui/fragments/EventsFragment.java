/*
 * Shows the user's calendar events grouped by month under sticky headers. The toolbar search
 * narrows them by title or details, and once calendar permissions are granted the events are
 * copied into the device calendar. Each resume re-observes the view model's current events, and
 * the observer stores them in allEvents, rebuilds groupedEvents and hands that map to the adapter.
 * Search rebuilds the same map from filteredEvents. When the fragment was started with arguments,
 * it opens the details of the event whose id was passed, once, on the first delivery of events.
 */
package com.pridavio.nep.ui.fragments;

import android.Manifest;
import android.arch.lifecycle.LiveData;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.ui.adapter.EventsRecyclerViewAdapter;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.viewmodels.EventDetailsViewModel;
import com.pridavio.nep.utils.CalendarHelper;
import com.pridavio.nep.utils.NepDateUtils;
import com.pridavio.nep.utils.NepUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

@Deprecated
public class EventsFragment extends BaseFragment implements NepToolbar.ToolbarSearchListener {

    private TextView emptyListTextView;
    @Inject
    EventDetailsViewModel eventViewModels;
    @Inject
    UserSession userSession;

    private ProgressBar loadingProgressBar;
    private EventsRecyclerViewAdapter eventsAdapter;
    /**
     * Keys are month timestamps built in groupEvents. The same map object is cleared, refilled and
     * handed to the adapter again on each grouping.
     */
    private HashMap<Long, List<NepCalendarEvent>> groupedEvents;
    private List<NepCalendarEvent> allEvents;
    private List<NepCalendarEvent> filteredEvents;
    /**
     * Set when arguments are present and cleared on the first event delivery, so the passed event
     * id is looked up at most once.
     */
    private boolean hasShownNotification;

    public EventsFragment() {
        groupedEvents = new HashMap<>();
        allEvents = new ArrayList<>();
        filteredEvents = new ArrayList<>();
        hasShownNotification = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session must be injected before it is handed to the view model on the next line.
        ActivityComponent.component(getActivity()).inject(this);
        eventViewModels.setUserSession(userSession);

        Bundle extras = getArguments();
        // Any arguments bundle sets the flag. The event id itself is read later in loadEvents.
        if (extras != null) {
            hasShownNotification = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_events, container, false);
        loadingProgressBar = rootView.findViewById(R.id.loadingProgressBar);
        emptyListTextView = rootView.findViewById(R.id.emptyListTextView);

        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        // The adapter starts with an empty map, and real groups arrive once the events LiveData
        // delivers after onResume.
        recyclerView.setLayoutManager(new StickyHeaderLayoutManager());
        eventsAdapter = new EventsRecyclerViewAdapter(getActivity(), new HashMap<>());
        eventsAdapter.setOnItemClickListener(getOnItemClickListener());
        recyclerView.setAdapter(eventsAdapter);

        Button syncButton = rootView.findViewById(R.id.syncButton);
        syncButton.setOnClickListener(v -> {
            requestSyncWithCalendar();
        });
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbarData();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadEvents();
    }

    private void initToolbarData() {
        if (toolbar != null) {
            toolbar.setTitle(getResources().getString(R.string.events_title));
            toolbar.showMenuButton();
            toolbar.showSearchField();
            toolbar.addSearchTextListener(this);
            toolbar.showTwoButtonsEvents(syncButtonClickListener());
        }

    }

    @Override
    protected int getTitleResource() {
        return R.string.events_title;
    }

    private void loadEvents() {
        // Called on every resume, so the observers of the previous resume go first.
        eventViewModels.getNepError().removeObservers(this);
        eventViewModels.getNepError().observe(this, nepError -> {
            if (nepError != null) {
                NepUtils.showErrorAlert(getContext(), nepError, null);
            }
        });

        // A null delivery leaves this cleared list in place, so the empty-list message shows
        // instead of earlier events.
        allEvents.clear();
        loadingProgressBar.setVisibility(View.VISIBLE);
        LiveData<List<NepCalendarEvent>> currentCalendarEvents = eventViewModels.getCurrentCalendarEvents();
        currentCalendarEvents.removeObservers(this);
        currentCalendarEvents.observe(this, nepCalendarEvents -> {
            loadingProgressBar.setVisibility(View.GONE);
            if (nepCalendarEvents != null) {
                allEvents = nepCalendarEvents;
            }
            groupEvents(allEvents);
            eventsAdapter.setEvents(groupedEvents);

            if (allEvents != null && allEvents.size() == 0) {
                emptyListTextView.setVisibility(View.VISIBLE);
            } else {
                emptyListTextView.setVisibility(View.GONE);
            }

            if (hasShownNotification) {
                hasShownNotification = false;
                Bundle extras = getArguments();
                if (extras != null) {
                    // The id is matched case-insensitively against every loaded event, and each
                    // match opens its details. An absent or empty id opens nothing.
                    String eventID = extras.getString("from_notif_event_id", "");
                    if (!eventID.equals("")) {
                        for (NepCalendarEvent event : allEvents) {
                            if (event.getId().equalsIgnoreCase(eventID)) {
                                navigator.navigateToEventsDetails(getActivity(), event);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Null input returns before clearing, so the previous groups stay shown.
     */
    private void groupEvents(List<NepCalendarEvent> events) {
        if (events == null) {
            return;
        }
        groupedEvents.clear();
        Calendar calendar = Calendar.getInstance();

        // Group events per year-month
        for (NepCalendarEvent event : events) {
            Date startDate = NepDateUtils.getDateFromString(event.getStartDateAsDate());
            calendar.setTime(startDate);
            // Every start date is moved to day 10 of its month at 01:01:01.000 in the device time
            // zone. Events on day 3 and day 28 of one month therefore share one key, while other
            // months get other keys.
            calendar.set(Calendar.DAY_OF_MONTH, 10);
            calendar.set(Calendar.HOUR_OF_DAY, 1);
            calendar.set(Calendar.MINUTE, 1);
            calendar.set(Calendar.SECOND, 1);
            calendar.set(Calendar.MILLISECOND, 0);
            long timeStamp = calendar.getTimeInMillis();

            if (groupedEvents.get(timeStamp) == null) {
                groupedEvents.put(timeStamp, new ArrayList<>());
            }

            List<NepCalendarEvent> eventsForMonth = groupedEvents.get(timeStamp);
            eventsForMonth.add(event);
        }

        // Sort each group by start date
        for (long aTimeStamp : groupedEvents.keySet()) {
            List<NepCalendarEvent> eventsForTimeStamp = groupedEvents.get(aTimeStamp);
            // Ordering uses compareTo on the getStartDateAsDate values themselves, not on the
            // parsed Date used for the key.
            Collections.sort(eventsForTimeStamp, (o1, o2) -> o1.getStartDateAsDate().compareTo(o2.getStartDateAsDate()));
        }
    }

    private EventsRecyclerViewAdapter.OnItemClickListener getOnItemClickListener() {
        return event -> navigator.navigateToEventsDetails(getContext(), event);
    }

    private void requestSyncWithCalendar() {
        TedPermission.with(getContext())
                .setPermissionListener(mPermissionListener)
                .setDeniedMessage("Please enable calendar permissions for this app.")
                .setPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                .check();
    }

    /**
     * Runs only after both calendar permissions are granted. Any exception while writing the
     * events, including a missing current user, is printed, and the failed-sync alert is shown
     * instead of the success alert.
     */
    PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            if (allEvents != null) {
                boolean wasSuccessful = false;
                try {
                    CalendarHelper calendar = new CalendarHelper(getContext(), userSession.getCurrentUser().getEmail());
                    calendar.setEvents(allEvents);
                    wasSuccessful = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                String alertTitle = (wasSuccessful) ? getContext().getString(R.string.events_synced_successfully) :
                        getContext().getString(R.string.failed_sync);

                NepUtils.showAlert(getContext(), alertTitle, null);
            }
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            // The toast lists the names of the denied permissions.
            Toast.makeText(getActivity(), "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onSearchTextChanged(String searchText) {
        // Trimmed so leading or trailing spaces do not block a match. Filtering is local and makes
        // no request.
        final String searchParameter = searchText.trim();
        filterEvents(searchParameter);
    }

    private void searchTitle(String theSearchParameter) {
        loadingProgressBar.setVisibility(View.VISIBLE);
        eventViewModels.searchCalendarEvents(theSearchParameter);
    }

    /**
     * Rebuilds filteredEvents from allEvents. Empty text keeps every event; otherwise an event
     * stays if its lowercased title or details contains the lowercased text, so "Team" matches
     * "weekly team call". The result replaces the displayed groups and toggles the empty-list
     * message.
     */
    private void filterEvents(String theSearchParameter) {
        filteredEvents.clear();
        final String searchText = theSearchParameter.toLowerCase();

        if (searchText.isEmpty()) {
            filteredEvents.addAll(allEvents);
        } else {
            for (NepCalendarEvent event : allEvents) {
                if (event.getTitle().toLowerCase().contains(searchText) || event.getDetails().toLowerCase().contains(searchText)) {
                    filteredEvents.add(event);
                }
            }
        }

        groupEvents(filteredEvents);
        eventsAdapter.setEvents(groupedEvents);

        if (filteredEvents != null && filteredEvents.size() == 0) {
            emptyListTextView.setVisibility(View.VISIBLE);
        } else {
            emptyListTextView.setVisibility(View.GONE);
        }

    }

    /**
     * The toolbar button takes the same sync path as the sync button in the layout.
     */
    private View.OnClickListener syncButtonClickListener() {
        return view -> {
            requestSyncWithCalendar();
        };
    }

}
