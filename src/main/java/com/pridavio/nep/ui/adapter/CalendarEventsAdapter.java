/*
 * Binds a list of NepCalendarEvent items to MyEventsCardView cards and reports a tapped event to
 * an optional listener. Cards are built in code, not inflated from a layout. Each holder remembers
 * the event it last showed, so the click handler can pass it on.
 */
package com.pridavio.nep.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.ui.custom.MyEventsCardView;

import java.util.ArrayList;
import java.util.List;

public class CalendarEventsAdapter extends RecyclerView.Adapter<CalendarEventsAdapter.ViewHolder> {
    private Context context;
    private List<NepCalendarEvent> calendarEvents;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(NepCalendarEvent publicCalendarEvent);
    }

    public CalendarEventsAdapter(Context context) {
        this.context = context;
        // Starts empty, so the list shows no rows until setCalendarEvents is called.
        calendarEvents = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself and redraws every row; later changes to that list appear only
     * after another notify call.
     */
    public void setCalendarEvents(List<NepCalendarEvent> calendarEvents) {
        this.calendarEvents = calendarEvents;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Built on the application context; the true flag is passed to MyEventsCardView as is.
        MyEventsCardView v = new MyEventsCardView(context.getApplicationContext(), true);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NepCalendarEvent calendarEvent = calendarEvents.get(position);
        holder.setData(calendarEvent);
    }

    @Override
    public int getItemCount() {
        return calendarEvents.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private MyEventsCardView cardView;
        private NepCalendarEvent calendarEvent;

        public ViewHolder(View itemView) {
            super(itemView);

            cardView = (MyEventsCardView) itemView;

            // The whole card is the click target, and the event reported is the one bound most
            // recently.
            itemView.setOnClickListener(v -> onItemClick());
        }

        private void onItemClick() {
            if (listener != null) {
                listener.onItemClick(calendarEvent);
            }
        }

        public void setData(NepCalendarEvent calendarEvent) {
            this.calendarEvent = calendarEvent;
            cardView.setData(calendarEvent);
        }
    }
}
