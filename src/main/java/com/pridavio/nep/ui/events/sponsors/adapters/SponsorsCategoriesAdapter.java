/*
 * Lists sponsor categories in a RecyclerView, one SponsorsCategoriesCardView per category, and
 * passes taps on a card to an optional listener along with that card's category. The adapter keeps
 * a reference to the caller's list instead of copying it. setCategories swaps that reference and
 * redraws, while changes made to the list elsewhere appear only after a refresh.
 */
package com.pridavio.nep.ui.events.sponsors.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pridavio.nep.data.remote.model.sponsors.NepSponsorsCategories;
import com.pridavio.nep.ui.events.sponsors.custom.SponsorsCategoriesCardView;

import java.util.List;

public class SponsorsCategoriesAdapter extends RecyclerView.Adapter<SponsorsCategoriesAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(NepSponsorsCategories item);
    }

    /**
     * Package-visible and shared with the caller; if it is null, getItemCount and getItem throw
     * NullPointerException.
     */
    List<NepSponsorsCategories> categories;
    private Context context;
    private OnItemClickListener listener;

    public SponsorsCategoriesAdapter(Context context, List<NepSponsorsCategories> categories) {
        this.categories = categories;
        this.context = context;
    }

    public void setCategories(List<NepSponsorsCategories> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
    }

    public NepSponsorsCategories getItem(int position) {
        return categories.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cards are built in code with the application context and no parent; viewType is ignored
        // because there is only one card kind.
        SponsorsCategoriesCardView  sponsorsCategoriesCardView = new SponsorsCategoriesCardView(context.getApplicationContext());
        return new ViewHolder(sponsorsCategoriesCardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NepSponsorsCategories category = categories.get(position);

        holder.setData(category);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SponsorsCategoriesCardView sponsorsCategoriesCardView;
        private NepSponsorsCategories category;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast relies on onCreateViewHolder always creating this card type.
            sponsorsCategoriesCardView = (SponsorsCategoriesCardView) itemView;

            // Registered once per holder; the handler reads category at each tap, so it follows
            // any rebinding.
            itemView.setOnClickListener(view -> onItemClick());
        }

        private void onItemClick() {
            if (listener != null) {
                // Passes null if the holder has not been bound yet.
                listener.onItemClick(category);
            }
        }

        public void setData(NepSponsorsCategories category) {
            this.category = category;

            // The card fills itself from the category, using the adapter's context.
            sponsorsCategoriesCardView.setData(context, category);
        }
    }

}
