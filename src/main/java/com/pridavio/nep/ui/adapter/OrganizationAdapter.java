/*
 * Shows a list of organizations as single-choice rows, each with the application name centred. The
 * adapter keeps the chosen index in selectedPos. A tap on a row stores that row's index, reports
 * the item to the OnItemClickListener and rebinds every row. Each ViewHolder then recolours itself
 * by comparing its own position with selectedPos. The last row gets its own background drawable
 * and no divider.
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
import com.pridavio.nep.data.remote.model.OrganizationResponse;

import java.util.List;

public class OrganizationAdapter extends RecyclerView.Adapter<OrganizationAdapter.ViewHolder> {

    private List<OrganizationResponse> organizationList;

    /**
     * Captured from the parent in onCreateViewHolder and used by ViewHolder to load colours and
     * drawables; a row is only bound after a holder has been created, so it is set by then.
     */
    private Context context;
    private OnItemClickListener listener;
    /**
     * Index of the selected row; NO_POSITION (-1) matches no row, so every row starts deselected.
     */
    private int selectedPos = RecyclerView.NO_POSITION;

    public OrganizationAdapter(List<OrganizationResponse> organizationList,
                               OnItemClickListener listener) {
        this.organizationList = organizationList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.notification_category_list_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        OrganizationResponse currentItem = organizationList.get(position);
        viewHolder.displayData(currentItem, position);
    }

    @Override
    public int getItemCount() {
        return organizationList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes each row its own view type, so a holder is only ever rebound to
     * the position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Only stores the index; rows show the new selection on their next bind, such as after
     * notifyDataSetChanged.
     */
    public void setSelectionPosition(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rootItemView;
        private TextView organizationName;
        private View itemDivider;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootItemView = itemView.findViewById(R.id.root_item_view);
            organizationName = itemView.findViewById(R.id.type_name);
            itemDivider = itemView.findViewById(R.id.item_divider);
        }

        /**
         * Order matters here. displayItemStatus first sets a plain background colour, then the
         * last-row branch replaces that background with a drawable, so the last row's look comes
         * from the drawable alone. With 3 items, position 2 is the last; if selectedPos is also 2
         * it gets the selected-last drawable, otherwise the plain last-item one.
         */
        void displayData(OrganizationResponse organization, int position) {
            organizationName.setText(organization.getApplicationName());

            itemView.setOnClickListener(v -> onItemSelect(organization, position));

            displayItemStatus(position);

            organizationName.setGravity(Gravity.CENTER);
            if (position == getItemCount() - 1 && position == selectedPos) {
                rootItemView.setBackground(context.getResources()
                        .getDrawable(R.drawable.notification_categoty_item_last_item_selected));
                itemDivider.setVisibility(View.GONE);
            } else if (position == getItemCount() - 1) {
                rootItemView.setBackground(context.getResources()
                        .getDrawable(R.drawable.notification_categoty_item_last_item));
                itemDivider.setVisibility(View.GONE);
            } else {
                itemDivider.setVisibility(View.VISIBLE);
            }
        }

        void displayItemStatus(int position) {
            if (position == selectedPos) {
                selectedItem();
            } else {
                deselectedItem();
            }
        }

        /**
         * Rebinding every row is what clears the highlight from the previously selected row,
         * because a row only recolours itself inside displayData.
         */
        private void onItemSelect(OrganizationResponse organizationItem, int position) {
            selectedPos = position;
            listener.onItemClick(organizationItem);

            notifyDataSetChanged();
        }

        private void selectedItem() {
            organizationName.setTextColor(context.getResources().getColor(R.color.white));
            rootItemView.setBackgroundColor(context.getResources()
                    .getColor(R.color.dialog_selected_item_color));
        }

        private void deselectedItem() {
            organizationName.setTextColor(context.getResources()
                    .getColor(R.color.app_primary_background));
            rootItemView.setBackgroundColor(context.getResources()
                    .getColor(R.color.white));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(OrganizationResponse organization);
    }
}
