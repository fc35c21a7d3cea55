/*
 * Shows a list of strings as single-choice rows, highlights the row at selectedPos and reports
 * taps through OnItemClickListener. onBindViewHolder hands each string and its position to a
 * ViewHolder, which colours the row by selection and then gives the first and last rows drawable
 * backgrounds. A tap stores the row's position in selectedPos, which the adapter and every holder
 * share, calls the listener, and rebinds the whole list so the old highlight is cleared.
 * setSelectionPosition sets the starting choice without rebinding.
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

import java.util.List;

public class MoreOptionsFilterAdapter extends RecyclerView.Adapter<MoreOptionsFilterAdapter.ViewHolder> {

    /**
     * Index of the highlighted row; -1 matches no position, so nothing is highlighted until a tap
     * or a call to setSelectionPosition.
     */
    private int selectedPos = -1;

    public interface OnItemClickListener {
        void onItemClick(String item);
    }


    private Context context;
    private List<String> itemsList;
    private OnItemClickListener listener;

    public MoreOptionsFilterAdapter(@NonNull Context context, List<String> itemsList, OnItemClickListener listener) {
        this.context = context;
        this.itemsList = itemsList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MoreOptionsFilterAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.notification_category_list_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MoreOptionsFilterAdapter.ViewHolder viewHolder, int position) {
        String currentItem = itemsList.get(position);
        viewHolder.displayData(currentItem, position);
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    /**
     * Ids are just positions, so they carry no identity when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootItemView;
        private TextView optionName;
        private View itemDivider;


        private ViewHolder(@NonNull View itemView) {     // the itemView refers to the ViewHolder's layout
            super(itemView);
            rootItemView = itemView.findViewById(R.id.root_item_view);
            optionName = itemView.findViewById(R.id.type_name);
            itemDivider = itemView.findViewById(R.id.item_divider);

        }

        void displayData(String item, int position) {
            optionName.setText(item);

            // The listener is set again on every bind so the lambda captures this bind's item and
            // position.
            itemView.setOnClickListener(view -> onItemSelect(item, position));

            // Selection colours are applied first; for the first and last rows the branches below
            // then replace the plain background colour with a drawable, while middle rows keep the
            // colour.
            displayItemStatus(position);

            optionName.setGravity(Gravity.CENTER);


            // The last-row checks come before the first-row checks, so in a one-item list, where
            // position 0 is also the last, the row gets the last-row drawable and no divider.
            // Example: 3 items with selectedPos 2 take this branch at position 2; position 0 takes
            // the unselected first-row branch.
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

        private void onItemSelect(String selectedItem, int position) {

            // selectedPos must change before notifyDataSetChanged so the rebind highlights the new
            // row and clears the old one. The listener is called without a null check, so the
            // constructor needs a non-null listener.
            selectedPos = position;

            listener.onItemClick(selectedItem);
            notifyDataSetChanged();
        }

        private void selectedItem() {
            optionName.setTextColor(context.getResources().getColor(R.color.white));
            rootItemView.setBackgroundColor(context.getResources().getColor(R.color.dialog_selected_item_color));
        }

        private void deselectedItem() {
            optionName.setTextColor(context.getResources().getColor(R.color.app_primary_background));
            rootItemView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    /**
     * Only stores the index; it shows on the next bind, so call it before the list is displayed or
     * follow it with a notify call.
     */
    public void setSelectionPosition(int position) {
        this.selectedPos = position;
    }
}
