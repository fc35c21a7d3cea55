/*
 * Shows sponsor records as SponsorsRecommendedCardView rows in a RecyclerView and keeps its own
 * copy of the list, which the constructor and setSponsors fill. Each ViewHolder wires one click
 * handler when it is created and records the sponsor on every bind. A tap therefore reports the
 * row's current record to the optional OnItemClickListener.
 */
package com.pridavio.nep.ui.events.sponsors.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pridavio.nep.data.remote.model.sponsors.NepSponsorsPlatinumGold;
import com.pridavio.nep.ui.events.sponsors.custom.SponsorsRecommendedCardView;

import java.util.ArrayList;
import java.util.List;

public class SponsorsRecommendedAdapter extends RecyclerView.Adapter<SponsorsRecommendedAdapter.ViewHolder> {

    private Context context;
    private OnItemClickListener listener;
    /**
     * Package-private copy of the records; items are copied in, so the caller's list is not
     * shared.
     */
    List<NepSponsorsPlatinumGold> sponsors = new ArrayList<NepSponsorsPlatinumGold>();

    public SponsorsRecommendedAdapter(Context context, List<NepSponsorsPlatinumGold> sponsors) {
        this.sponsors.clear();
        this.sponsors.addAll(sponsors);
        this.context = context;
    }

    /**
     * Swaps the contents in place and redraws all rows; passing null makes addAll throw.
     */
    public void setSponsors(List<NepSponsorsPlatinumGold> sponsors) {
        this.sponsors.clear();
        this.sponsors.addAll(sponsors);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(NepSponsorsPlatinumGold sponsor);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    public NepSponsorsPlatinumGold getItem(int position) {
        return sponsors.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row is the same card type, built on the application context, while setData
        // receives the context given to the constructor.
        final SponsorsRecommendedCardView v = new SponsorsRecommendedCardView(context.getApplicationContext());
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        NepSponsorsPlatinumGold sponsor = sponsors.get(position);
        holder.setData(sponsor);


    }

    @Override
    public int getItemCount() {
        return sponsors.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private SponsorsRecommendedCardView sponsorsRecommendedCardView;
        private NepSponsorsPlatinumGold sponsor;

        public ViewHolder(View itemView) {
            super(itemView);
            sponsorsRecommendedCardView = (SponsorsRecommendedCardView) itemView;
            itemView.setOnClickListener(view -> onItemClick());
        }

        private void onItemClick() {
            // With no listener set the tap does nothing; before the first bind, sponsor is still
            // null.
            if (listener != null) listener.onItemClick(sponsor);
        }

        public void setData(NepSponsorsPlatinumGold sponsor) {
            this.sponsor = sponsor;
            sponsorsRecommendedCardView.setData(context, sponsor);
        }


    }
}
