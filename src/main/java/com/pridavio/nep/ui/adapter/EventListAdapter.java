/*
 * Shows a flat list of calendar events in a RecyclerView, one inflated row per event. The list
 * arrives through setEvents, which replaces it and redraws all rows; until then the count is zero.
 * Each ViewHolder keeps the listener given to the adapter's constructor. On every bind it loads a
 * circular cover image, fills in the title and details, and builds date and time labels from the
 * event's start and end.
 */
package com.pridavio.nep.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pridavio.nep.R;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepDateUtils;
import com.pridavio.nep.utils.NepUtils;

import java.util.Date;
import java.util.List;

public class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.ViewHolder> {

    /**
     * Stays null until setEvents runs; getItemCount guards that case, so no row is bound before a
     * list arrives.
     */
    private List<NepCalendarEvent> events;
    private OnItemClickListener onItemClickListener;

    public EventListAdapter(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_event_list, viewGroup, false);
        return new ViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        NepCalendarEvent event = events.get(i);
        viewHolder.displayData(event);
    }

    @Override
    public int getItemCount() {
        return events != null ? events.size() : 0;
    }

    public void setEvents(List<NepCalendarEvent> events){
        this.events = events;
        // The whole list is swapped, so every row is redrawn rather than diffed.
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover;
        private OnItemClickListener clickListener;
        private TextView title, text, date, time;

        public ViewHolder(@NonNull View itemView, OnItemClickListener listener) {
            super(itemView);
            this.clickListener = listener;
            cover = itemView.findViewById(R.id.event_cover);
            title = itemView.findViewById(R.id.event_title);
            text = itemView.findViewById(R.id.event_text);
            date = itemView.findViewById(R.id.event_date);
            time = itemView.findViewById(R.id.event_time);
            // Skinning runs once per inflated row, not on each bind, since a recycled row keeps
            // its styling.
            ApplicationSettingsHelper.getInstance().applySkin(itemView);
        }

        void displayData(final NepCalendarEvent event){
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .circleCrop()
                    .placeholder(R.drawable.ic_placeholder)
                    .error(R.drawable.ic_placeholder);
            // With no URL the placeholder drawable itself is loaded, so a recycled row still has
            // its old cover replaced.
            if(event.getMainImageUrl() != null){
                Glide.with(itemView.getContext())
                        .applyDefaultRequestOptions(RequestOptions.circleCropTransform())
                        .load(event.getMainImageUrl())
                        .apply(options)
                        .error(R.drawable.ic_placeholder)
                        .into(cover);
            }
            else {
                Glide.with(itemView.getContext())
                        .applyDefaultRequestOptions(RequestOptions.circleCropTransform())
                        .load(R.drawable.ic_placeholder)
                        .into(cover);
            }
            title.setText(event.getTitle());
            text.setText(event.getDetails());
            // Set on every bind so a recycled row reports the event it now shows, not the one it
            // was first bound to.
            itemView.setOnClickListener(view -> clickListener.onItemClick(event));
            Date startDate = NepDateUtils.getDateFromString(event.getStartDateAsDate());
            String startDateString = NepUtils.dateToDateWithYearString(startDate, null);
            Date endDate = NepDateUtils.getDateFromString(event.getEndDateAsDate());
            String endDateString = NepUtils.dateToDateWithYearString(endDate, null);
            // Both dates are formatted the same way, so equal strings mean the event starts and
            // ends on the same date and one date is shown; otherwise the label reads as start, a
            // dash, then end.
            if(startDateString.equals(endDateString)) {
                date.setText(startDateString);
            }
            else {
                String dateRange = startDateString + " - " + endDateString;
                date.setText(dateRange);
            }
            // All-day events show only the all_day text and skip the hour labels.
            if(event.isAllDay()) {
                time.setText(R.string.all_day);
                return;
            }
            String startTime = NepUtils.dateToPatternHourString(startDate, null);
            String endTime = NepUtils.dateToPatternHourString(endDate, null);
            // Same rule as for dates: when start and end hours format alike, one time is shown,
            // otherwise a range.
            if (!startTime.equals(endTime)) {
                String timeRange = startTime + " - " + endTime;
                time.setText(timeRange);
            }
            else {
                time.setText(startTime);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(NepCalendarEvent event);
    }
}
