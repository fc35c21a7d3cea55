/*
 * Shows user groups as a multi-select list with a check icon on each row whose group is in
 * selectedItems. The adapter only reads selectedItems: a tap repaints the tapped row right away
 * and tells the listener whether the group was added or removed, and the listener decides whether
 * to change the shared list. Deselected rows also get the current skin. updateData swaps the group
 * list and redraws every row.
 */
package com.pridavio.nep.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.local.entity.NepApplicationUserGroup;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import java.util.ArrayList;
import java.util.List;

public class NotificationUserGroupsAdapter extends RecyclerView.Adapter<NotificationUserGroupsAdapter.ViewHolder> {

    public interface OnItemClickListener {
        /**
         * isSelected is true when the tapped group was not in selectedItems at the time of the
         * tap.
         */
        void onItemClick(NepApplicationUserGroup userGroupData, boolean isSelected);
    }


    private Context context;
    private List<NepApplicationUserGroup> userGroups = new ArrayList<>();
    private List<NepApplicationUserGroup> selectedItems = new ArrayList<>();
    private OnItemClickListener listener;

    /**
     * The caller's two lists are kept by reference, so changes the caller makes to selectedItems
     * affect later binds and taps.
     */
    public NotificationUserGroupsAdapter(@NonNull Context context, List<NepApplicationUserGroup> userGroups, List<NepApplicationUserGroup> selectedItems, OnItemClickListener listener) {
        // These clears act on the adapter's own fresh empty lists before the fields are replaced,
        // so the caller's lists are not cleared.
        this.userGroups.clear();
        this.selectedItems.clear();
        this.context = context;
        this.userGroups = userGroups;
        this.selectedItems = selectedItems;
        this.listener = listener;
    }

    @NonNull
    @Override
    public NotificationUserGroupsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_groups_list_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationUserGroupsAdapter.ViewHolder viewHolder, int position) {
        NepApplicationUserGroup currentItem = userGroups.get(position);
        viewHolder.displayData(currentItem);
    }

    @Override
    public int getItemCount() {
        return userGroups.size();
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same row.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootItemView;
        private TextView groupName;
        private ImageView checkedIcon;

        private ViewHolder(@NonNull View itemView) {     // the itemView refers to the ViewHolder's layout
            super(itemView);
            rootItemView = itemView.findViewById(R.id.root_item_view);
            groupName = itemView.findViewById(R.id.group_name);
            checkedIcon = itemView.findViewById(R.id.checked_icon);

        }

        void displayData(NepApplicationUserGroup groupData) {
            groupName.setText(groupData.getName());

            // Set again on each bind so the lambda holds the group bound now.
            itemView.setOnClickListener(view -> onItemSelect(groupData));

            displayItemStatus(groupData);

        }

        void displayItemStatus(NepApplicationUserGroup groupData) {
            // Uses contains, so matching depends on NepApplicationUserGroup's equals.
            if(selectedItems.contains(groupData)) {
                selectedItem();
            } else {
                deselectedItem();
            }
        }

        /**
         * The row is repainted here without a rebind, but selectedItems is not changed; if the
         * listener does not add or remove the group, the next tap reports the same state again and
         * a rebind restores the old look.
         */
        private void onItemSelect(NepApplicationUserGroup groupData) {
            if(!selectedItems.contains(groupData)) {
                selectedItem();
                listener.onItemClick(groupData, true);
            } else {
                deselectedItem();
                listener.onItemClick(groupData, false);
            }
        }

        /**
         * Shows the check icon along with the selected colours; selected rows skip applySkin.
         */
        private void selectedItem() {
            groupName.setTextColor(context.getResources().getColor(R.color.white));
            rootItemView.setBackgroundColor(context.getResources().getColor(R.color.dialog_selected_item_color));
            checkedIcon.setVisibility(View.VISIBLE);
        }

        private void deselectedItem() {
            groupName.setTextColor(context.getResources().getColor(R.color.app_primary_background));
            rootItemView.setBackgroundColor(context.getResources().getColor(R.color.white));
            // Hidden with GONE, so the icon takes no space in deselected rows.
            checkedIcon.setVisibility(View.GONE);

            // Runs after the default text colour is set, so the skin's styling of groupName wins.
            ApplicationSettingsHelper.getInstance().applySkin(groupName);
        }
    }

    /**
     * Replaces the group list reference but keeps selectedItems, so selections that are still in
     * the list stay checked after the rebind.
     */
    public void updateData(List<NepApplicationUserGroup> userGroups) {
        this.userGroups = userGroups;
        this.notifyDataSetChanged();
    }
}
