/*
 * Lists the user's calendar events in a vertical list and opens an event's details when a row is
 * tapped. The view model receives the injected user session in onCreate, before onViewCreated asks
 * it for events. When the details screen returns, the list loads again so edits and cancellations
 * show up.
 */
package com.pridavio.nep.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.ui.adapter.EventListAdapter;
import com.pridavio.nep.ui.viewmodels.CalendarViewModel;

import javax.inject.Inject;

public class EventListFragment extends BaseFragment {

    /**
     * Request code for the details screen; any result with this code triggers a reload, whatever
     * its result code.
     */
    private static final int CALENDAR_FRAGMENT_START_ACTIVITY = 2344;
    private EventListAdapter eventsListAdapter;
    private ProgressBar loadingIndicator;

    @Inject
    CalendarViewModel viewModel;
    @Inject
    UserSession userSession;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unlike the details fragment, injection here assumes the fragment is already attached to
        // an activity.
        ActivityComponent.component(getActivity()).inject(this);

        viewModel.setUserSession(userSession);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.event_list_fragment_layout, container, false);

        RecyclerView eventsList = view.findViewById(R.id.events_list);
        loadingIndicator = view.findViewById(R.id.loadingProgressBar);

        eventsList.setLayoutManager(new LinearLayoutManager(getContext()));
        eventsListAdapter = new EventListAdapter(clickListener());
        eventsList.setAdapter(eventsListAdapter);
        eventsList.setBackgroundColor(getResources().getColor(R.color.resources_background));

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadEventListData();
    }

    private void loadEventListData() {
        loadingIndicator.setVisibility(View.VISIBLE);

        // Observed with the view's lifecycle owner, so updates stop when the view is destroyed;
        // the spinner hides only once events arrive.
        viewModel.getCalendarEvents().observe(getViewLifecycleOwner(), events -> {
            eventsListAdapter.setEvents(events);
            loadingIndicator.setVisibility(View.GONE);
        });
    }

    /**
     * Each tapped event opens the details screen for a result under
     * CALENDAR_FRAGMENT_START_ACTIVITY.
     */
    private EventListAdapter.OnItemClickListener clickListener() {
        return nepCalendarEvent -> {
            // Open the calendar event details
            navigator.navigateToEventsDetailsForResult(getActivity(), nepCalendarEvent, CALENDAR_FRAGMENT_START_ACTIVITY);
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads regardless of resultCode, so even a back press from the details screen refreshes
        // the list.
        switch (requestCode) {
            case CALENDAR_FRAGMENT_START_ACTIVITY:
                loadEventListData();

            default:
                break;
        }
    }
}
