/*
 * Feeds events grouped by a Long key into a sectioned RecyclerView adapter from the stickyheaders
 * library. The map's keys are copied into a sorted list, so section index n maps to the n-th
 * smallest key, and that key then looks up the event list for counts and binding. Items are
 * EventsRedesignCardview cards built in code and wrapped in EventViewHolder, which remembers its
 * event and forwards taps to an optional listener. Every section reports no header; the header
 * binder reads a key as milliseconds and shows it as month and year.
 */
package com.pridavio.nep.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.ui.custom.EventsRedesignCardview;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.zakariya.stickyheaders.SectioningAdapter;

public class EventsRecyclerViewAdapter extends SectioningAdapter {

    private Context context;
    /**
     * Sorted copy of the keys of events; updateSections rebuilds it whenever the map is replaced,
     * so the two always describe the same groups.
     */
    private ArrayList<Long> sections;
    private HashMap<Long, List<NepCalendarEvent>> events;
    private OnItemClickListener onItemClickListener;

    /**
     * The map must be non-null, since updateSections reads its key set at once.
     */
    public EventsRecyclerViewAdapter(Context context, HashMap<Long, List<NepCalendarEvent>> data){
        events = data;
        this.context = context;
        updateSections();
    }

    private void updateSections() {
        sections = new ArrayList<>(events.keySet());
        // HashMap key order is unspecified, so sorting gives a stable ascending section order;
        // e.g. keys {300, 100, 200} become sections 100, 200, 300.
        Collections.sort(sections);
    }

    public void setEvents(HashMap<Long, List<NepCalendarEvent>> eventsHash) {
        events = eventsHash;
        updateSections();
        notifyAllSectionsDataSetChanged();
    }

    @Override
    public int getNumberOfSections() {
        return sections.size();
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        Long key = sections.get(sectionIndex);
        return events.get(key).size();
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        return false;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_events_header, parent, false);
        ApplicationSettingsHelper.getInstance().applySkin(view);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerUserType) {
        TextView headerView = (TextView) viewHolder.itemView;
        Long key = sections.get(sectionIndex);
        // The current time only supplies a Date object to reuse; setTime then overwrites it with
        // the key as epoch milliseconds.
        Date date = Calendar.getInstance().getTime();
        date.setTime(key);
        String headerString = NepUtils.dateToMonthYearString(date);
        headerView.setText(String.valueOf(headerString));
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType) {
        EventsRedesignCardview eventCardView = new EventsRedesignCardview(context);
        // The card is created without an XML parent, so it gets list layout params here: full
        // width, with height taken from its content.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        );
        eventCardView.setLayoutParams(params);
        return new EventViewHolder(eventCardView);
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemUserType) {
        Long key = sections.get(sectionIndex);
        // Items are addressed by section, then by position inside that section's list; e.g.
        // section 1, item 2 is the third event under the second-smallest key.
        NepCalendarEvent nepEvent = events.get(key).get(itemIndex);
        EventViewHolder eventViewHolder = (EventViewHolder) viewHolder;
        eventViewHolder.setEvent(nepEvent);
    }

    @Override
    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
        // An empty full-width view is enough for the ghost header slot the base class asks for.
        View ghostView = new View(parent.getContext());
        ghostView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GhostHeaderViewHolder(ghostView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(NepCalendarEvent event);
    }

    public class EventViewHolder extends ItemViewHolder implements View.OnClickListener {

        private EventsRedesignCardview cardView;
        private NepCalendarEvent mEvent;

        EventViewHolder(View itemView) {
            super(itemView);
            cardView = (EventsRedesignCardview) itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(onItemClickListener != null) {
                onItemClickListener.onItemClick(mEvent);
            }
        }

        public void setEvent(NepCalendarEvent nepEvent) {
            mEvent = nepEvent;
            cardView.setData(nepEvent);
        }
    }
}
