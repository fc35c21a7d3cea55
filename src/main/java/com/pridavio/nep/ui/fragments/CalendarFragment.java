/*
 * Shows a month calendar that marks days with events, plus a yearly grid of months, switched by a
 * two-segment button. onCreate injects the view model and session. onViewCreated creates the day
 * decorator, selects today and observes the view model's event LiveData. Each non-null emission
 * copies the events into calendarEvents, rebuilds eventsByDay (first day of month, then day, then
 * events) and the marked days, and refreshes the list for the selected date. Date taps,
 * yearly-grid taps and the today helper all read eventsByDay through showEventsForSelectedDate,
 * and returned results carrying DATA_EVENT ask the view model for events again.
 */
package com.pridavio.nep.ui.fragments;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.ui.adapter.CalendarAdapter;
import com.pridavio.nep.ui.adapter.CalendarEventsAdapter;
import com.pridavio.nep.ui.custom.SegmentedButton;
import com.pridavio.nep.ui.viewmodels.CalendarViewModel;
import com.pridavio.nep.ui.viewmodels.EventDetailsViewModel;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepDateUtils;
import com.pridavio.nep.utils.NepUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class CalendarFragment extends BaseFragment
        implements SegmentedButton.OnClickListenerSegmentedButton,
        CalendarAdapter.OnItemClickListener, OnDateSelectedListener{

    /**
     * Request code shared by the new-event and event-details screens; onActivityResult matches
     * returning results by it.
     */
    private static final int CALENDAR_FRAGMENT_START_ACTIVITY = 2345;
    private ProgressBar loadingProgressBar;
    private LinearLayout monthlyLayout;
    private LinearLayout yearlyLayout;
    private MaterialCalendarView calendarView;
    private RecyclerView recyclerView;
    private RecyclerView eventsRecyclerView;
    private CalendarAdapter adapter;
    private CalendarEventsAdapter calendarEventsAdapter;
    private CalendarDecorator decorator;
    private FloatingActionButton newEventButton;
    private TextView openScheduleTextView;
    private SegmentedButton segmentedButton;
    private int mainColor;
    /**
     * Set in onCreate when arguments exist and cleared on first use in loadCalendarEvents, so the
     * notification event opens at most once per fragment instance.
     */
    private boolean shownNotification = false;

    @Inject
    CalendarViewModel viewModel;

    @Inject
    UserSession userSession;

    /**
     * Extra key a returning screen must put in its result Intent for this fragment to reload
     * events.
     */
    public static final String DATA_EVENT = "data_event";

    /*
     * Constructor is API
     */
    public CalendarFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before setUserSession below, which reads both injected fields.
        ActivityComponent.component(getActivity()).inject(this);

        mainColor = ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor();

        viewModel.setUserSession(userSession);

        // see if we came from a notification
        Bundle args = getArguments();
        // Any arguments at all set the flag; whether an event id is actually present is checked
        // later in loadCalendarEvents.
        if (args != null) {
            // Handled once the events are loaded
            shownNotification = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);

        loadingProgressBar = (ProgressBar) view.findViewById(R.id.loadingProgressBar);
        monthlyLayout = view.findViewById(R.id.monthly_layout);
        yearlyLayout = view.findViewById(R.id.yearly_layout);

        newEventButton = view.findViewById(R.id.new_event);
        newEventButton.setOnClickListener(v -> newEventPressed());

        openScheduleTextView = view.findViewById(R.id.openSchedule);

        calendarView = view.findViewById(R.id.calendarView);
        calendarView.setOnDateChangedListener(this);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CalendarAdapter(getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        eventsRecyclerView = view.findViewById(R.id.events_recycler_view);
        eventsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        calendarEventsAdapter = new CalendarEventsAdapter(getContext());
        calendarEventsAdapter.setOnItemClickListener(getOnItemClickListener());
        eventsRecyclerView.setAdapter(calendarEventsAdapter);

        // The month view shows first, so its segment starts selected.
        segmentedButton = view.findViewById(R.id.segmented);
        // Button order fixes the indices onClick relies on: 0 is the year view, 1 the month view.
        segmentedButton.addButtons(getString(R.string.calendar_year), getString(R.string.calendar_month));
        segmentedButton.select(1);
        segmentedButton.setOnClickListener(this);

        // The month layout stays hidden until processAllEvents makes it visible after the first
        // non-null list of events arrives.
        monthlyLayout.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applySkin();
        initToolbarData();

        // Highlights days that have events
        decorator = new CalendarDecorator();

        // The decorator above has to exist before loadCalendarEvents runs, since processAllEvents
        // calls into it; selecting today lets the first rebuild fill the event list for today.
        calendarView.setSelectedDate(new Date());

        // Only admins see the button that opens the new-event screen.
        if (userSession.isAdmin()) {

            newEventButton.show();

        } else {

            newEventButton.hide();
        }

        // Scrolls the yearly grid to the position the adapter reports for the current month.
        scrollGridViewToCurrentCalendar();

        // get calendar events
        loadCalendarEvents();
    }

    private void initToolbarData() {
        if (toolbar != null) {
            toolbar.setTitle(getResources().getString(R.string.calendar_title));
            toolbar.showMenuButton();
        }
    }

    @Override
    protected int getTitleResource() {
        return R.string.calendar_title;
    }

    private void applySkin() {

        calendarView.setSelectionColor(mainColor);

        newEventButton.setBackgroundColor(mainColor);

        openScheduleTextView.setTextColor(mainColor);

        ApplicationSettingsHelper.getInstance().setLayoutPrimaryColor(newEventButton);
    }

    @Inject
    EventDetailsViewModel eventDetailsViewModel;
    /**
     * Shows the spinner, attaches the event observer and, if started from a notification, looks up
     * that event and opens it.
     */
    private void loadCalendarEvents() {

        loadingProgressBar.setVisibility(View.VISIBLE);

        // The observer is bound to the view's lifecycle and reruns the rebuild for every
        // emission. A null emission only hides the spinner and keeps the previous events.
        viewModel.getCalendarEvents().observe(getViewLifecycleOwner(), calendarEvents -> {

            if (calendarEvents == null) {
                loadingProgressBar.setVisibility(View.GONE);
                return;
            }

            // Copies into the field rather than keeping the emitted list, so processAllEvents
            // rebuilds from this fragment's own list.
            this.calendarEvents.clear();
            this.calendarEvents.addAll(calendarEvents);
            processAllEvents();
            // Runs after the rebuild so the selected day's list reflects the new eventsByDay.
            reloadCurrentDateEvents();

            loadingProgressBar.setVisibility(View.GONE);
        });

        // Check if we are from a notification
        if (shownNotification) {
            shownNotification = false; // fire this once
            Bundle args = getArguments();
            if (args != null) {
                // A missing key returns the empty default, which skips the lookup.
                String calendarEventId = args.getString("from_notif_event_id", "");
                if(!calendarEventId.equals("")){
                    LiveData<NepCalendarEvent> calendarLiveData = eventDetailsViewModel.getCalendarEvent(calendarEventId);
                    // Each value this LiveData delivers, including null, goes straight to the
                    // navigator to open the details screen.
                    calendarLiveData.observe(this, new Observer<NepCalendarEvent>() {
                        @Override
                        public void onChanged(@Nullable NepCalendarEvent calendarEvent) {
                            navigator.navigateToEventsDetails(getActivity(), calendarEvent);
                        }
                    });
                }
            }
        }
    }

    // Handles reloading events when an update occurs.
    private void reloadCalendarEvents() {

        // Only the observer attached in loadCalendarEvents hides the spinner again, on its next
        // emission.
        loadingProgressBar.setVisibility(View.VISIBLE);

        viewModel.getCalendarEvents();
    }

    /**
     * Two-level index: the first day of a month maps to that month's days, each mapped to the
     * events covering it; processAllEvents replaces it wholesale.
     */
    private Map<CalendarDay, Map<CalendarDay, List<NepCalendarEvent>>> eventsByDay;
    private List<NepCalendarEvent> calendarEvents = new ArrayList<>();
    private void processAllEvents() {

        // A fresh map is built on every emission, so events no longer in the list drop out of the
        // index.
        eventsByDay = new HashMap<>();
        Calendar calendar = Calendar.getInstance();

        for (NepCalendarEvent calendarEvent : calendarEvents) {

            Date startDate = NepDateUtils.getDateFromString(calendarEvent.getStartDateAsDate());
            calendar.setTime(startDate);

            Date endDate = NepDateUtils.getDateFromString(calendarEvent.getEndDateAsDate());
            // Whole days between start and end, truncated; e.g. start 22:00 and end 08:00 the next
            // day are 10 hours apart, giving 0.
            long numberOfDays = (endDate.getTime() - startDate.getTime()) / (1000 * 60 * 60 * 24);

            //  If an event starts at like 10pm and ends 8am the next day,
            //  the difference between them is zero days instead of 1, and one short in the
            //  same way over several days.
            //  Get a day string for the last counted day and the end date and compare them.
            //  If they are different, add a day.

            Date lastDate = new Date(startDate.getTime() + numberOfDays * (1000 * 60 * 60 * 24));
            String lastDateString = NepUtils.dateToDayOfWeekMonthAndDayString(lastDate, null);
            String endDateString = NepUtils.dateToDayOfWeekMonthAndDayString(endDate, null);

            // Continuing that example, start plus 0 days falls on the start day, whose string
            // differs from the end day's, so the count becomes 1.
            if (!lastDateString.equals(endDateString)) {
                numberOfDays++;
            }
            Log.d("Calenadr fragment", "event " + calendarEvent.getTitle() + "has " + numberOfDays + "days");

            calendar.setTime(startDate);

            // The loop is inclusive, so a count of 1 files the event under two days and a same-day
            // event with count 0 under one.
            for (int i = 0; i <= numberOfDays; i++) {
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                // Months are keyed by day 1 so every day of a month shares one outer entry;
                // showEventsForSelectedDate builds the same key.
                CalendarDay calendarMonth = CalendarDay.from(year, month, 1);
                CalendarDay calendarDay = CalendarDay.from(year, month, day);

                addEventForMonth(calendarMonth, calendarDay, calendarEvent);

                // Move to the next day, rolling over into the next month if needed
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }

        // Clears the previous marked days before adding each month's days, so days with no
        // remaining events lose their dot.
        decorator.resetCalendarDays();

        for (Map<CalendarDay, List<NepCalendarEvent>> eventsForMonth : eventsByDay.values()) {
            List<CalendarDay> calendarDays = new ArrayList<>(eventsForMonth.keySet());
            decorator.addCalendarDays(calendarDays);
        }

        // Removes every decorator and re-adds this one, so the view holds only this decorator with
        // the refilled day list.
        calendarView.removeDecorators();
        calendarView.addDecorator(decorator);

        // Reveals the month layout that onCreateView hid, on every rebuild.
        monthlyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the month's inner map on first use, then files the event under the given day.
     */
    private void addEventForMonth(CalendarDay calendarMonth, CalendarDay calendarDay, NepCalendarEvent calendarEvent) {

        Map<CalendarDay, List<NepCalendarEvent>> eventsForMonth = eventsByDay.get(calendarMonth);

        if (eventsForMonth == null) {
            eventsForMonth = new HashMap<>();
            eventsByDay.put(calendarMonth, eventsForMonth);
        }

        addEventForDay(eventsForMonth, calendarDay, calendarEvent);
    }

    /**
     * Creates the day's list on first use and appends the event; each day gets a given event once,
     * because processAllEvents steps forward one day at a time.
     */
    private void addEventForDay(Map<CalendarDay, List<NepCalendarEvent>> eventsForMonth, CalendarDay calendarDay, NepCalendarEvent calendarEvent) {

        List<NepCalendarEvent> events = eventsForMonth.get(calendarDay);

        if (events == null) {
            events = new ArrayList<>();
            eventsForMonth.put(calendarDay, events);
        }

        events.add(calendarEvent);
    }

    /**
     * Nothing is refreshed when no date is selected.
     */
    private void reloadCurrentDateEvents() {

        CalendarDay calendarDay = calendarView.getSelectedDate();

        if (calendarDay != null) {
            showEventsForSelectedDate(calendarDay);
        }
    }

    private void scrollGridViewToCurrentCalendar() {
        recyclerView.scrollToPosition(adapter.getPositionForCurrentCalendar());
    }

    /**
     * Selects today, then pages the month view from whatever month it shows to today's month
     * before listing today's events.
     */
    private void monthLayoutScrollToToday() {
        calendarView.setSelectedDate(new Date());

        adjustCalendarViewToCalendarDay(calendarView.getSelectedDate());
        showEventsForSelectedDate(calendarView.getSelectedDate());
    }

    /**
     * Will navigate forwards or backwards until the proper month is selected.
     *
     * @param toCalendarDay - Get calendar month and year from this date
     */
    private void adjustCalendarViewToCalendarDay(CalendarDay toCalendarDay) {

        int toYear = toCalendarDay.getYear();
        int toMonth = toCalendarDay.getMonth();

        int yearShown = calendarView.getCurrentDate().getYear();
        int monthShown = calendarView.getCurrentDate().getMonth();

        // Months are 0-based, as in Calendar: March is month 2.

        int numberOfMonthsFromSelectedMonth = (toYear * 12 + toMonth) - (yearShown * 12 + monthShown);

        // Counts months on one scale; e.g. shown month 10 of year Y and target month 1 of year Y+1
        // give (12Y+13) - (12Y+10) = 3, so goToNext runs three times; a difference of zero pages
        // nowhere.
        if (numberOfMonthsFromSelectedMonth > 0) {
            while (numberOfMonthsFromSelectedMonth > 0) {
                calendarView.goToNext();
                numberOfMonthsFromSelectedMonth--;
            }
        } else {
            while (numberOfMonthsFromSelectedMonth < 0) {
                calendarView.goToPrevious();
                numberOfMonthsFromSelectedMonth++;
            }
        }
    }

    /**
     * Delegates to the same adapter-position scroll used in onViewCreated.
     */
    private void yearlyLayoutScrollToCurrentMonth() {

        scrollGridViewToCurrentCalendar();
    }

    /**
     * Opens the new-event screen for the selected day under the shared request code, so its result
     * comes back to onActivityResult.
     */
    private void newEventPressed() {
        navigator.navigateToNewEvent(getActivity(), null, calendarView.getSelectedDate().getDate(), CALENDAR_FRAGMENT_START_ACTIVITY);
    }

    /**
     * Swaps the event list for the openSchedule text; used whenever a day has no events or is
     * deselected.
     */
    private void hideCurrentCalendarEvents() {
        eventsRecyclerView.setVisibility(View.GONE);
        openScheduleTextView.setVisibility(View.VISIBLE);
    }

    private void showEventsForSelectedDate(CalendarDay calendarDay) {

        // Builds the same first-of-month key processAllEvents uses; before the first rebuild
        // eventsByDay is null and the day shows as empty.
        CalendarDay calendarMonth = CalendarDay.from(calendarDay.getYear(), calendarDay.getMonth(), 1);

        Map<CalendarDay, List<NepCalendarEvent>> eventsForMonth = null;
        if (eventsByDay != null) {
            eventsForMonth = eventsByDay.get(calendarMonth);
        }

        if (eventsForMonth == null) {
            hideCurrentCalendarEvents();
            return;
        }

        List<NepCalendarEvent> calendarEvents = eventsForMonth.get(calendarDay);

        if (calendarEvents == null) {
            hideCurrentCalendarEvents();
            return;
        }

        final Calendar calendar = Calendar.getInstance();

        // Sorts the list stored in eventsByDay in place: all-day events first, then by start hour
        // only, so starts of 9:05 and 9:50 compare equal and keep their prior order because
        // Collections.sort is stable.
        Collections.sort(calendarEvents, (event0, event1) -> {

            if (event0.isAllDay() && !event1.isAllDay()) {
                return -1;
            }

            if (!event0.isAllDay() && event1.isAllDay()) {
                return 1;
            }

            // One Calendar instance is reused for both events; each hour is read right after its
            // own setTime.
            Date startDate0 = NepDateUtils.getDateFromString(event0.getStartDateAsDate());
            calendar.setTime(startDate0);
            int hourOfDay0 = calendar.get(Calendar.HOUR_OF_DAY);

            Date startDate1 = NepDateUtils.getDateFromString(event1.getStartDateAsDate());
            calendar.setTime(startDate1);
            int hourOfDay1 = calendar.get(Calendar.HOUR_OF_DAY);

            return Integer.compare(hourOfDay0, hourOfDay1);
        });

        calendarEventsAdapter.setCalendarEvents(calendarEvents);

        eventsRecyclerView.setVisibility(View.VISIBLE);
        openScheduleTextView.setVisibility(View.GONE);
    }

    /**
     * Tapping an event opens its details under the shared request code, so that screen's result
     * also comes back through onActivityResult.
     */
    private CalendarEventsAdapter.OnItemClickListener getOnItemClickListener() {
        return calendarEvent -> {
            navigator.navigateToEventsDetailsForResult(getActivity(), calendarEvent, CALENDAR_FRAGMENT_START_ACTIVITY);
        };
    }

    /**
     * Index 0 is the year segment; any other index shows the month view.
     */
    @Override
    public void onClick(int index) {

        if (index == 0) {
            showYearlyLayout();
        } else {
            showMonthlyLayout();
        }
    }

    private void showYearlyLayout() {
        yearlyLayout.setVisibility(View.VISIBLE);
        monthlyLayout.setVisibility(View.GONE);
    }

    private void showMonthlyLayout() {
        yearlyLayout.setVisibility(View.GONE);
        monthlyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Called from the yearly grid: the month the tapped mini calendar shows becomes the selection,
     * the main view pages to it and its events are listed.
     */
    @Override
    public void onItemClick(MaterialCalendarView calendarView) {

        CalendarDay calendarDay = calendarView.getCurrentDate();

        this.calendarView.setSelectedDate(calendarDay);

        adjustCalendarViewToCalendarDay(calendarDay);
        showEventsForSelectedDate(calendarDay);

        // Moves the segmented control to the month segment to match the jump.
        segmentedButton.select(1);
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {

        // Deselecting a day hides the list and shows the openSchedule text instead.
        if (!selected) {

            hideCurrentCalendarEvents();

            return;
        }

        showEventsForSelectedDate(date);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case CALENDAR_FRAGMENT_START_ACTIVITY:
                // Only results whose Intent carries DATA_EVENT trigger a reload; a screen that
                // returns no data leaves the events as they are.
                if (data != null && data.hasExtra(DATA_EVENT)) {
                    reloadCalendarEvents();
                }

            default:
                break;
        }
    }

    // Defines a specific day or set of days to be decorated
    private class CalendarDecorator implements DayViewDecorator {

        /**
         * Days that receive both spans; processAllEvents clears and refills this list on each
         * rebuild.
         */
        private List<CalendarDay> calendarDays = new ArrayList<>();
        private List<Object> spans = new ArrayList<>();

        CalendarDecorator() {

            // mainColor must already be set, which onCreate does before onViewCreated creates this
            // decorator; the dot radius is 10.
            spans.add(new DotSpan(10.0f, mainColor));
            spans.add(new StyleSpan(Typeface.BOLD));
        }

        void resetCalendarDays() {
            calendarDays.clear();
        }

        void addCalendarDays(List<CalendarDay> calendarDays) {
            this.calendarDays.addAll(calendarDays);
        }

        /**
         * List.contains is a linear scan over every marked day.
         */
        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return calendarDays.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {

            // Each marked day gets a dot in mainColor and bold text.
            for (Object span : spans) {

                view.addSpan(span);
            }
        }
    }
}
