/*
 * Holds the process-wide list of calendar events in one shared instance and pushes it to
 * registered listeners. A listener gets the current list at once when it registers, then each new
 * non-null list passed to setEventsFetched. The list is handed over by reference, not copied, so
 * every caller shares it.
 */
package com.pridavio.nep;

import com.pridavio.nep.models.NepCalendarEvent;

import java.util.ArrayList;
import java.util.List;

public class CalendarEventsStore {

    private static final CalendarEventsStore ourInstance = new CalendarEventsStore();

    private List<NepCalendarEvent> events = new ArrayList<>();
    private List<OnEventsFetchedListener> eventsFetchedListeners = new ArrayList<>();

    public static CalendarEventsStore getInstance() {
        return ourInstance;
    }

    private CalendarEventsStore() {
    }

    public void registerListener(OnEventsFetchedListener listener) {
        // The contains check keeps a listener from being notified twice, yet re-registering still
        // replays the current list.
        if (!eventsFetchedListeners.contains(listener)) {
            eventsFetchedListeners.add(listener);
        }
        listener.currentEvents(events);
    }

    public void unregisterListener(OnEventsFetchedListener listener) {
        eventsFetchedListeners.remove(listener);
    }

    public void setEventsFetched(List<NepCalendarEvent> eventsFetched) {

        if (eventsFetched != null) {
            events = eventsFetched;
            for (OnEventsFetchedListener eventsFetchedListener : eventsFetchedListeners) {
                eventsFetchedListener.onEvents(events);
            }
        }
    }

    public List<NepCalendarEvent> getEvents() {
        return events;
    }

    public interface OnEventsFetchedListener {
        void onEvents(List<NepCalendarEvent> calendarEvents);
        void currentEvents(List<NepCalendarEvent> calendarEvents);
    }

}
