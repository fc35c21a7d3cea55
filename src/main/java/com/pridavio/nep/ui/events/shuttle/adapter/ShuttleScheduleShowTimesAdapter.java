/*
 * Shows a list of shuttle schedule times in a RecyclerView, one ShuttleScheduleTimeItem row per
 * entry, and passes taps on a row to an optional listener. The adapter copies the given entries
 * into its own list. Later changes to the caller's list are not seen until setTimes is called,
 * which replaces the contents and redraws every row. Each ViewHolder remembers the model it was
 * last bound to, and its click handler reads that model when the tap happens.
 */
package com.pridavio.nep.ui.events.shuttle.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.shuttle.NepShuttleScheduleTimeModel;
import com.pridavio.nep.ui.events.shuttle.custom.ShuttleScheduleTimeItem;

import java.util.ArrayList;
import java.util.List;

public class ShuttleScheduleShowTimesAdapter extends RecyclerView.Adapter<ShuttleScheduleShowTimesAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(NepShuttleScheduleTimeModel item);
    }

    /**
     * Filled only through clear and addAll and never reassigned, so getItem, onBindViewHolder and
     * getItemCount all read this same list.
     */
    private List<NepShuttleScheduleTimeModel> times = new ArrayList<>();
    private Context context;
    private ShuttleScheduleShowTimesAdapter.OnItemClickListener listener;

    public ShuttleScheduleShowTimesAdapter(Context aContext, List<NepShuttleScheduleTimeModel> aTimes) {
        times.clear();
        // A null aTimes makes addAll throw NullPointerException; an empty list simply gives zero
        // rows.
        times.addAll(aTimes);
        this.context = aContext;
    }

    public void setTimes(List<NepShuttleScheduleTimeModel> aTimes) {
        times.clear();
        times.addAll(aTimes);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ShuttleScheduleShowTimesAdapter.OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
    }

    public NepShuttleScheduleTimeModel getItem(int position) {
        return times.get(position);
    }

    @NonNull
    @Override
    public ShuttleScheduleShowTimesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are built in code rather than inflated from the parent, and every row gets the
        // application context; viewType is ignored because there is only one row kind.
        ShuttleScheduleTimeItem shuttleScheduleTimeItem = new ShuttleScheduleTimeItem(context.getApplicationContext());
        return new ShuttleScheduleShowTimesAdapter.ViewHolder(shuttleScheduleTimeItem);
    }

    @Override
    public void onBindViewHolder(@NonNull ShuttleScheduleShowTimesAdapter.ViewHolder holder, int position) {
        NepShuttleScheduleTimeModel item = times.get(position);
        holder.setData(item);
    }

    @Override
    public int getItemCount() {
        return times.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ShuttleScheduleTimeItem shuttleScheduleTimeItem;
        private TextView tvTime;
        private NepShuttleScheduleTimeModel time;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast holds only because onCreateViewHolder always creates a
            // ShuttleScheduleTimeItem.
            shuttleScheduleTimeItem = (ShuttleScheduleTimeItem) itemView;
            tvTime = (TextView) shuttleScheduleTimeItem.findViewById(R.id.tvTime);


            itemView.setOnClickListener(view -> onItemClick());
        }

        /**
         * Passes the model bound at the moment of the tap; with no listener set, taps do nothing.
         */
        private void onItemClick() {
            if (listener != null) {
                listener.onItemClick(time);
            }
        }

        public void setData(NepShuttleScheduleTimeModel item) {
            this.time = item;

            // Formatting and colouring are left to the row view, which uses the adapter's context
            // for its colour lookups.
            shuttleScheduleTimeItem.setData(context, item);
        }
    }
}
