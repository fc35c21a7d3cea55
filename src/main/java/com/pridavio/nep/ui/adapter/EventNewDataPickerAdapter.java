/*
 * Feeds a RecyclerView whose row 0 is always the search field and whose later rows show one kind
 * of object at a time from items, so every view position is one more than its list index. Every
 * kind's setter goes through setItems, which replaces the list in place. Chosen groups live in
 * selectedUserGroups, apart from items, so a selection survives a swap of the list. A row shows a
 * check mark only when its item is found there. Taps and search text reach the caller only through
 * OnItemClickListener.
 */
package com.pridavio.nep.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;

import com.pridavio.nep.R;
import com.pridavio.nep.data.local.entity.NepApplicationUserGroup;
import com.pridavio.nep.models.NepGooglePlace;
import com.pridavio.nep.models.NepReminder;
import com.pridavio.nep.models.NepTimezone;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's list: a search field on top, then the time zones, reminders, places or user groups
 * set last. A tap on a group toggles it (several can be chosen); a tap on anything else is the
 * pick itself.
 */
public class EventNewDataPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One callback per kind of row; a group tap calls checkUserGroupCount instead of an
     * onItemClick overload.
     */
    public interface OnItemClickListener {
        void onItemClick(NepTimezone timezone);

        void onItemClick(NepApplicationUserGroup userGroup);

        void onItemClick(NepReminder reminder);

        void onItemClick(NepGooglePlace location);

        /**
         * Called after every edit of the search field with its full text, not only the change.
         */
        void onSearchTextChanged(String text);

        /**
         * Gets the number of chosen groups right after each toggle, e.g. 3 when a fourth group is
         * tapped off.
         */
        void checkUserGroupCount(int selectedCount);
    }

    /**
     * Row 0 uses TYPE_SEARCH and every other row TYPE_ITEM, as getItemViewType decides.
     */
    private static final int TYPE_SEARCH = 0;
    private static final int TYPE_ITEM = 1;

    private final Context context;
    private OnItemClickListener listener;
    /**
     * Holds objects of mixed types; setData and onItemClick tell them apart with instanceof.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Matched with equals through contains and remove, so a group counts as chosen if it equals
     * one in this list.
     */
    private final List<NepApplicationUserGroup> selectedUserGroups = new ArrayList<>();

    public EventNewDataPickerAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Null (time zones not loaded) shows an empty list.
     */
    public void setTimezoneList(List<NepTimezone> timezones) {
        setItems(timezones);
    }

    public void setUserGroupsList(List<NepApplicationUserGroup> userGroups) {
        setItems(userGroups);
    }

    public void setReminderList(List<NepReminder> reminders) {
        setItems(reminders);
    }

    public void setLocationList(List<NepGooglePlace> places) {
        setItems(places);
    }

    /**
     * Copies the groups, so the caller's list is not changed by later toggles.
     */
    public void setSelectedUserGroupsList(List<NepApplicationUserGroup> userGroups) {
        selectedUserGroups.clear();
        selectedUserGroups.addAll(userGroups);
        // Starts at 1 to skip the search row; items.size() rows cover every item row.
        notifyItemRangeChanged(1, items.size());
    }

    /**
     * Selects every listed group, or none; with redraw the rows show the change at once.
     */
    public void selectAll(boolean redraw, boolean select) {
        selectedUserGroups.clear();
        if (select) {
            for (Object item : items) {
                if (item instanceof NepApplicationUserGroup) {
                    selectedUserGroups.add((NepApplicationUserGroup) item);
                }
            }
        }
        if (redraw) {
            notifyItemRangeChanged(1, items.size());
        }
    }

    /**
     * Returns the adapter's own list, so later toggles and selectAll calls show up in it.
     */
    public List<NepApplicationUserGroup> getSelectedUserGroupList() {
        return selectedUserGroups;
    }

    /**
     * Only the rows below the search field change, so the field keeps its focus and text.
     */
    private void setItems(List<?> newItems) {
        // The removal is reported before clear, so it uses the old size: going from 4 items to 7
        // removes rows 1–4, then inserts rows 1–7.
        notifyItemRangeRemoved(1, items.size());
        items.clear();
        // A null list leaves items empty, so only the search row remains.
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyItemRangeInserted(1, items.size());
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_SEARCH : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The extra one is the search row, e.g. 5 items give 6 rows.
        return items.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_SEARCH) {
            EditText search = (EditText) inflater.inflate(R.layout.adapter_event_new_data_picker_search, parent, false);
            // The watcher reads the listener field when the text changes, so a listener set after
            // this row was created still gets the text.
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (listener != null) {
                        listener.onSearchTextChanged(s.toString());
                    }
                }
            });
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the search
            // field.
            return new RecyclerView.ViewHolder(search) {
            };
        }
        return new ItemViewHolder(inflater.inflate(R.layout.adapter_event_new_data_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Position 0 gets no binding; item rows read items at position - 1, e.g. row 3 shows
        // items.get(2).
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).setData(items.get(position - 1));
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private final CheckedTextView name;
        /**
         * Set on each bind, so a reused holder always acts on the item it shows now.
         */
        private Object item;

        ItemViewHolder(View itemView) {
            super(itemView);
            name = (CheckedTextView) itemView;
            // The click listener is attached once here; the holder's current item decides what a
            // tap does.
            itemView.setOnClickListener(v -> onItemClick());
        }

        void setData(Object item) {
            this.item = item;
            if (item instanceof NepTimezone) {
                name.setText(((NepTimezone) item).getStandardName());
            } else if (item instanceof NepReminder) {
                name.setText(((NepReminder) item).getTitle());
            } else if (item instanceof NepGooglePlace) {
                name.setText(((NepGooglePlace) item).getDescription());
            } else if (item instanceof NepApplicationUserGroup) {
                name.setText(((NepApplicationUserGroup) item).getName());
            }
            // Only groups can be in selectedUserGroups, so other kinds bind unchecked with no
            // check mark (0 removes the drawable).
            boolean selected = selectedUserGroups.contains(item);
            name.setChecked(selected);
            name.setCheckMarkDrawable(selected ? android.R.drawable.checkbox_on_background : 0);
        }

        private void onItemClick() {
            // Without a listener a tap does nothing, not even a group toggle.
            if (listener == null) {
                return;
            }
            if (item instanceof NepApplicationUserGroup) {
                NepApplicationUserGroup group = (NepApplicationUserGroup) item;
                // remove returns false when the group was not chosen, and then it is added; so one
                // list call toggles it.
                if (!selectedUserGroups.remove(group)) {
                    selectedUserGroups.add(group);
                }
                // Only the tapped row is redrawn to show its new check mark.
                notifyItemChanged(getAdapterPosition());
                listener.checkUserGroupCount(selectedUserGroups.size());
            } else if (item instanceof NepTimezone) {
                listener.onItemClick((NepTimezone) item);
            } else if (item instanceof NepReminder) {
                listener.onItemClick((NepReminder) item);
            } else if (item instanceof NepGooglePlace) {
                listener.onItemClick((NepGooglePlace) item);
            }
        }
    }
}
