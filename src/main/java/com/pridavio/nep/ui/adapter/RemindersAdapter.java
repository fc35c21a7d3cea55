/*
 * Lists reminder notes, each drawn by a MyEventsCardView in the adapter_reminder layout. Bound
 * data reaches the card through ViewHolder.setData. That method also remembers the note, so a tap
 * on the row hands that same note to the OnItemClickListener set on the adapter.
 */
package com.pridavio.nep.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridavio.nep.R;
import com.pridavio.nep.models.NepNote;
import com.pridavio.nep.ui.custom.MyEventsCardView;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import java.util.ArrayList;
import java.util.List;

public class RemindersAdapter extends RecyclerView.Adapter<RemindersAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    private LayoutInflater layoutInflater;
    private List<NepNote> reminders;

    public RemindersAdapter(Context context, List<NepNote> reminders) {
        // A null list becomes empty here, but setReminders stores null as given, and getItemCount
        // then counts that as zero rows.
        this.reminders = reminders == null ? new ArrayList<>() : reminders;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setReminders(List<NepNote> mReminders) {
        this.reminders = mReminders;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onItemClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.adapter_reminder, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NepNote reminder = reminders.get(position);
        holder.setData(reminder);
    }

    @Override
    public int getItemCount() {
        if (reminders == null) {
            return 0;
        }
        return reminders.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private NepNote mReminder;
        private MyEventsCardView mReminderCardView;

        public ViewHolder(View itemView) {
            super(itemView);
            mReminderCardView = (MyEventsCardView) itemView.findViewById(R.id.reminderCardView);
            // The skin is applied once per holder when it is created, not again on each bind.
            ApplicationSettingsHelper.getInstance().applySkin(itemView);
            // The listener field is read when the click happens, so one set after the holder was
            // created is still used; mReminder is the note from the latest setData.
            itemView.setOnClickListener(v -> RemindersAdapter.this.onItemClickListener.onItemClick(mReminder));
        }

        public void setData(NepNote reminder) {
            mReminder = reminder;
            mReminderCardView.setData(reminder);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(NepNote reminder);
    }
}
