/*
 * Feeds a RecyclerView with sponsor cards. The constructor and setSponsors copy sponsor records
 * into a list the adapter owns, onCreateViewHolder builds one SponsorsPlatinumGoldCardView per
 * row, and onBindViewHolder hands the record at each position to its holder. Each ViewHolder
 * remembers the record it last bound, so click handlers installed once at creation report
 * whichever sponsor the row currently shows. Whole-card taps go to the optional
 * OnItemClickListener, and taps on the star image go to OnFavoriteItemSelection.
 */
package com.pridavio.nep.ui.events.sponsors.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.sponsors.NepSponsorsPlatinumGold;
import com.pridavio.nep.data.remote.services.SponsorsService;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.ui.events.sponsors.custom.SponsorsPlatinumGoldCardView;
import com.pridavio.nep.ui.events.sponsors.sponsors_ui.SponsorsFragment;

import java.util.ArrayList;
import java.util.List;

public class SponsorsPlatinumGoldAdapter extends RecyclerView.Adapter<SponsorsPlatinumGoldAdapter.ViewHolder> {

    /**
     * Elements are copied in, so edits to a caller's list only appear after setSponsors is called
     * with it.
     */
    private List<NepSponsorsPlatinumGold> sponsors = new ArrayList<>();
    private Context context;
    private SponsorsService sponsorsService;
    private SponsorsFragment fragment;
    private OnItemClickListener itemClickListener;
    private OnFavoriteItemSelection favoriteItemSelection;

    public SponsorsPlatinumGoldAdapter(Context context, List<NepSponsorsPlatinumGold> sponsors,
                                       SponsorsFragment fragment, UserSession userSession, SponsorsService sponsorsService) {
        this.sponsors.clear();
        this.sponsors.addAll(sponsors);
        this.context = context;
        this.sponsorsService = sponsorsService;
        this.fragment = fragment;
    }

    /**
     * Replaces the contents rather than the list reference, then redraws every row; a null
     * argument makes addAll throw NullPointerException.
     */
    public void setSponsors(List<NepSponsorsPlatinumGold> sponsors) {
        this.sponsors.clear();
        this.sponsors.addAll(sponsors);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(NepSponsorsPlatinumGold sponsor);
    }

    public interface OnFavoriteItemSelection {
        void selectFavorite(NepSponsorsPlatinumGold sponsor);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    public void setOnFavoriteItemSelection(OnFavoriteItemSelection onFavoriteItemSelection) {
        favoriteItemSelection = onFavoriteItemSelection;
    }

    /**
     * Reads from the adapter's copy, so position must lie in 0..getItemCount()-1 or the list
     * throws IndexOutOfBoundsException.
     */
    public NepSponsorsPlatinumGold getItem(int position) {
        return sponsors.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Parent and viewType are not used, so every row is the same card type built on the
        // application context; the adapter's own context is passed later, in setData.
        final SponsorsPlatinumGoldCardView v = new SponsorsPlatinumGoldCardView(context.getApplicationContext());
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

        private SponsorsPlatinumGoldCardView sponsorsPlatinumGoldCardView;
        private ImageView ivStar;
        /**
         * Null until the first bind, then replaced on every bind so a recycled holder reports its
         * current sponsor.
         */
        private NepSponsorsPlatinumGold sponsor;

        public ViewHolder(View itemView) {
            super(itemView);

            sponsorsPlatinumGoldCardView = (SponsorsPlatinumGoldCardView) itemView;
            ivStar = (ImageView) sponsorsPlatinumGoldCardView.findViewById(R.id.ivStar);

            itemView.setOnClickListener(view -> onItemClick());
            // There is no null check here, so setOnFavoriteItemSelection must be called before any
            // star can be tapped.
            ivStar.setOnClickListener(view -> favoriteItemSelection.selectFavorite(sponsor));
        }

        private void onItemClick() {
            // Taps are ignored while no item listener is set.
            if(itemClickListener != null) itemClickListener.onItemClick(sponsor);
        }

        /**
         * Storing the sponsor before drawing keeps both click handlers in step with what the card
         * shows.
         */
        public void setData(NepSponsorsPlatinumGold sponsor) {
            this.sponsor = sponsor;
            sponsorsPlatinumGoldCardView.setData(context, sponsor);
        }


    }
}
