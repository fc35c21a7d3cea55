/*
 * Lists a fixed span of months as rows of two side-by-side MaterialCalendarView widgets, for
 * browsing by scrolling. The constructor builds one month entry for each month from twenty years
 * before the current year through the year nineteen after it, and records the current month's
 * index. Adapter row n then shows entries 2n and 2n+1. The calendar views are made display-only
 * (no paging, no selection, arrows hidden), and tapping either half hands that
 * MaterialCalendarView to the listener.
 */
package com.pridavio.nep.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pridavio.nep.R;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.ViewHolder> {
    /**
     * Number of years before the current one at which the list starts.
     */
    private static final int MIN_YEARS = 20;
    /**
     * The upper bound is exclusive, so the last year shown is the current year plus MAX_YEARS
     * minus one: 40 years, 480 months and 240 rows in total.
     */
    private static final int MAX_YEARS = 20;
    private Context context;
    private OnItemClickListener listener;
    private List<Calendar> calendars;
    /**
     * Index of the current month in calendars, not an adapter row; getPositionForCurrentCalendar
     * converts it.
     */
    private int positionForCurrentCalendar;

    public interface OnItemClickListener {
        void onItemClick(MaterialCalendarView materialCalendarView);
    }

    public CalendarAdapter(Context context) {
        this.context = context;
        calendars = new ArrayList<>();
        positionForCurrentCalendar = 0;
        addCalendars();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
    }

    private void addCalendars() {
        // Fully qualified because the inner Calendar class hides java.util.Calendar here. MONTH is
        // zero-based (January is 0), the form that GregorianCalendar.set takes later.
        int currentYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        int currentMonth = java.util.Calendar.getInstance().get(java.util.Calendar.MONTH);

        int minimumYear = currentYear - CalendarAdapter.MIN_YEARS;
        int maximumYear = currentYear + CalendarAdapter.MAX_YEARS;

        for (int y = minimumYear; y < maximumYear; y++) {
            for (int m = 0; m < 12; m++) {
                Calendar calendar = new Calendar(y, m);
                calendars.add(calendar);
                if (y == currentYear && m == currentMonth) {
                    // Months are added year by year, 12 at a time, so the index is 12 times the
                    // years since the start plus the month; in June of the current year (month 5)
                    // it is 12*20+5 = 245.
                    positionForCurrentCalendar = (12 * (y - minimumYear)) + m;
                }
            }
        }
    }

    public int getPositionForCurrentCalendar() {
        // Each row holds two months, so the row is the month index halved; 245 gives row 122,
        // whose entries 244 and 245 put June in the second view.
        return positionForCurrentCalendar / 2;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_calendar, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Row n shows months 2n and 2n+1; the month count is even (whole years), so the second
        // index always exists.
        Calendar firstCalendar = calendars.get((position * 2));
        Calendar secondCalendar = calendars.get((position * 2) + 1);

        holder.setData(firstCalendar, secondCalendar);
    }

    @Override
    public int getItemCount() {
        // Whole years keep the count even, so the division drops no month.
        return (calendars.size() / 2);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout firstCalendarLayout;
        private LinearLayout secondCalendarLayout;
        private MaterialCalendarView firstCalendarView;
        private MaterialCalendarView secondCalendarView;

        public ViewHolder(View itemView) {
            super(itemView);

            firstCalendarLayout = itemView.findViewById(R.id.firstCalendarLayout);
            secondCalendarLayout = itemView.findViewById(R.id.secondCalendarLayout);

            firstCalendarView = itemView.findViewById(R.id.firstCalendarView);
            // With paging off, and with selection switched off below, the month cannot be changed
            // or marked from the view itself; it only displays the date it is given.
            firstCalendarView.setPagingEnabled(false);

            secondCalendarView = itemView.findViewById(R.id.secondCalendarView);
            secondCalendarView.setPagingEnabled(false);

            hideArrows(firstCalendarView);
            hideArrows(secondCalendarView);

            firstCalendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_NONE);
            secondCalendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_NONE);

            // Each half's surrounding layout is the tap target, and it reports the calendar view
            // inside it.
            firstCalendarLayout.setOnClickListener(v -> onItemFirstClick());
            secondCalendarLayout.setOnClickListener(v -> onItemSecondClick());
        }

        /**
         * Hides every ImageView inside any direct LinearLayout child of the calendar view; this
         * depends on the library laying out its title bar that way and changes nothing otherwise.
         */
        private void hideArrows(MaterialCalendarView materialCalendarView) {
            int childCount = materialCalendarView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View calendarTopHeader = materialCalendarView.getChildAt(i);
                if (calendarTopHeader instanceof LinearLayout) {
                    int headerChildCount = ((LinearLayout) calendarTopHeader).getChildCount();
                    for (int j = 0; j < headerChildCount; j++) {
                        View v = ((LinearLayout) calendarTopHeader).getChildAt(j);
                        if (v instanceof ImageView) {
                            v.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        private void onItemFirstClick() {
            if (listener != null) {
                listener.onItemClick(firstCalendarView);
            }
        }

        private void onItemSecondClick() {
            if (listener != null) {
                listener.onItemClick(secondCalendarView);
            }
        }

        public void setData(Calendar firstCalendar, Calendar secondCalendar) {
            // The day is fixed at 1 so the date falls in the intended month whatever today's day
            // is; setting February with day 30 in a lenient GregorianCalendar would roll into
            // March.
            GregorianCalendar gregorianCalendar = new GregorianCalendar();

            gregorianCalendar.set(firstCalendar.getYear(), firstCalendar.getMonth(), 1);
            Date dateFirst = gregorianCalendar.getTime();

            gregorianCalendar.set(secondCalendar.getYear(), secondCalendar.getMonth(), 1);
            Date dateSecond = gregorianCalendar.getTime();

            firstCalendarView.setCurrentDate(dateFirst);
            secondCalendarView.setCurrentDate(dateSecond);
        }
    }

    /**
     * Plain pair of year and zero-based month; its name shadows java.util.Calendar inside this
     * adapter.
     */
    private class Calendar {
        private int year;
        private int month;

        public Calendar(int year, int month) {
            this.year = year;
            this.month = month;
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }
    }
}
