/*
 * Shows NotificationCategory names as centred single-choice rows for filtering and reports the
 * tapped category to OnItemClickListener. Each bind first colours the row by comparing its
 * position with the shared selectedPos, then swaps in drawable backgrounds for the first and last
 * rows. A tap records the position, calls the listener, and rebinds every row so only the new
 * choice stays highlighted. setSelectionPosition lets the caller mark a starting choice before the
 * list is shown.
 */
package com.pridavio.nep.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.NotificationCategory;

import java.util.List;

public class NotificationFilterAdapter extends RecyclerView.Adapter<NotificationFilterAdapter.ViewHolder> {

    /**
     * Highlighted row index shared by all holders; -1 matches no row, so nothing is highlighted
     * until a tap or setSelectionPosition.
     */
    private int selectedPos = -1;

    public interface OnItemClickListener {
        void onItemClick(NotificationCategory notificationCategory);
    }


    private Context context;
    private List<NotificationCategory> notificationCategoryList;
    private OnItemClickListener listener;

    public NotificationFilterAdapter(@NonNull Context context, List<NotificationCategory> notificationCategoryList, OnItemClickListener listener) {
        this.context = context;
        this.notificationCategoryList = notificationCategoryList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public NotificationFilterAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.notification_category_list_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationFilterAdapter.ViewHolder viewHolder, int position) {
        NotificationCategory currentItem = notificationCategoryList.get(position);
        viewHolder.displayData(currentItem, position);
    }

    @Override
    public int getItemCount() {
        return notificationCategoryList.size();
    }

    /**
     * Ids equal positions, so they do not stay with a category when the list is replaced or
     * reordered.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Giving every position its own view type means a holder is reused only at the position it
        // was made for.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootItemView;
        private TextView categoryName;
        private View itemDivider;


        private ViewHolder(@NonNull View itemView) {     // the itemView refers to the ViewHolder's layout
            super(itemView);
            rootItemView = itemView.findViewById(R.id.root_item_view);
            categoryName = itemView.findViewById(R.id.type_name);
            itemDivider = itemView.findViewById(R.id.item_divider);

        }

        void displayData(NotificationCategory notificationCategory, int position) {
            categoryName.setText(notificationCategory.getName());

            // Rebuilt on each bind so the click uses the category and position of this bind.
            itemView.setOnClickListener(view -> onItemSelect(notificationCategory, position));

            // Runs before the edge-row branches, which overwrite the background colour with a
            // drawable on the first and last rows; middle rows keep the colour.
            displayItemStatus(position);

            categoryName.setGravity(Gravity.CENTER);


            // Last-row tests run first, so a single-item list, where 0 is also the last position,
            // gets the last-row drawable with no divider. Example: 5 items with selectedPos 0 give
            // position 0 the selected first-row drawable with the divider shown, and position 4
            // the plain last-row drawable.
            if (position == getItemCount() - 1 && position == selectedPos) {
                rootItemView.setBackground(context.getResources().getDrawable(R.drawable.notification_categoty_item_last_item_selected));
                itemDivider.setVisibility(View.GONE);
            } else if (position == getItemCount() - 1) {
                rootItemView.setBackground(context.getResources().getDrawable(R.drawable.notification_categoty_item_last_item));
                itemDivider.setVisibility(View.GONE);
            }
            else if (position == 0 && position == selectedPos) {
                rootItemView.setBackground(context.getResources().getDrawable(R.drawable.notification_popup_categoty_first_item_selected));
                itemDivider.setVisibility(View.VISIBLE);
            }
            else if (position == 0) {
                rootItemView.setBackground(context.getResources().getDrawable(R.drawable.notification_popup_categoty_first_item));
                itemDivider.setVisibility(View.VISIBLE);
            }  else {
                itemDivider.setVisibility(View.VISIBLE);
            }
        }

        void displayItemStatus(int position) {
            if(position == selectedPos) {
                selectedItem();
            } else {
                deselectedItem();
            }
        }

        private void onItemSelect(NotificationCategory notificationCategory, int position) {

            // Must be set before notifyDataSetChanged so the rebind shows the new highlight. The
            // listener is called without a null check, so the constructor needs a non-null
            // listener.
            selectedPos = position;

            listener.onItemClick(notificationCategory);
            notifyDataSetChanged();
        }

        /**
         * Sets text to white on the selected-item colour; for first and last rows the drawable set
         * later in displayData takes over the background.
         */
        private void selectedItem() {
            categoryName.setTextColor(context.getResources().getColor(R.color.white));
            rootItemView.setBackgroundColor(context.getResources().getColor(R.color.dialog_selected_item_color));
        }

        private void deselectedItem() {
            categoryName.setTextColor(context.getResources().getColor(R.color.app_primary_background));
            rootItemView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    /**
     * Only stores the index and does not notify; it appears on the next bind.
     */
    public void setSelectionPosition(int position) {
        this.selectedPos = position;
    }
}
