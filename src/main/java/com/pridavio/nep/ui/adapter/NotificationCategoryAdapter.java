/*
 * Shows NotificationCategory names as single-choice rows and reports the tapped category through
 * OnItemClickListener. Each bind colours the row by comparing its position with the shared
 * selectedPos, then gives only the last row a drawable background and hides its divider. A tap
 * stores the position, calls the listener and rebinds the whole list, so one row is highlighted at
 * a time. Deselected rows also get the current skin from ApplicationSettingsHelper.
 */
package com.pridavio.nep.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.NotificationCategory;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import java.util.List;

public class NotificationCategoryAdapter extends RecyclerView.Adapter<NotificationCategoryAdapter.ViewHolder> {

    /**
     * Index of the highlighted category; -1 matches no row, so nothing is highlighted at first.
     */
    private int selectedPos = -1;

    public interface OnItemClickListener {
        void onItemClick(NotificationCategory notificationCategory);
    }


    private Context context;
    private List<NotificationCategory> notificationCategoryList;
    private OnItemClickListener listener;

    public NotificationCategoryAdapter(@NonNull Context context, List<NotificationCategory> notificationCategoryList, OnItemClickListener listener) {
        this.context = context;
        this.notificationCategoryList = notificationCategoryList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public NotificationCategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.notification_category_list_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationCategoryAdapter.ViewHolder viewHolder, int position) {
        NotificationCategory currentItem = notificationCategoryList.get(position);
        viewHolder.displayData(currentItem, position);
    }

    @Override
    public int getItemCount() {
        return notificationCategoryList.size();
    }

    /**
     * Positions serve as ids, so an id does not follow a category when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the row it was
        // created for.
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

            // Set on every bind so the lambda holds this bind's category and position.
            itemView.setOnClickListener(view -> onItemSelect(notificationCategory, position));

            // Sets the plain selection colours first; the last-row branches below then replace the
            // background colour with a drawable.
            displayItemStatus(position);


            // Unlike the filter adapters there is no first-row case, so only the last row is
            // special. Example: with 4 categories and selectedPos 3, position 3 gets the selected
            // last-row drawable and no divider; positions 0 to 2 keep their colours and show
            // dividers.
            if (position == getItemCount() - 1 && position == selectedPos) {
                rootItemView.setBackground(context.getResources().getDrawable(R.drawable.notification_categoty_item_last_item_selected));
                itemDivider.setVisibility(View.GONE);
            } else if (position == getItemCount() - 1) {
                rootItemView.setBackground(context.getResources().getDrawable(R.drawable.notification_categoty_item_last_item));
                itemDivider.setVisibility(View.GONE);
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

            // Updated before notifyDataSetChanged so the rebind moves the highlight. The listener
            // is called without a null check, so a non-null one must be passed to the constructor.
            selectedPos = position;

            listener.onItemClick(notificationCategory);
            notifyDataSetChanged();
        }

        /**
         * Selected rows skip applySkin, so the skin only styles names of rows that are not
         * selected.
         */
        private void selectedItem() {
            categoryName.setTextColor(context.getResources().getColor(R.color.white));
            rootItemView.setBackgroundColor(context.getResources().getColor(R.color.dialog_selected_item_color));
        }

        private void deselectedItem() {
            categoryName.setTextColor(context.getResources().getColor(R.color.app_primary_background));
            rootItemView.setBackgroundColor(context.getResources().getColor(R.color.white));

            // Runs after the default text colour so the skin's styling of categoryName is not
            // overwritten.
            ApplicationSettingsHelper.getInstance().applySkin(categoryName);
        }
    }

    /**
     * Stores the index without notifying; it takes effect on the next bind, so set it before
     * showing the list or notify afterwards.
     */
    public void setSelectionPosition(int position) {
        this.selectedPos = position;
    }
}
