/*
 * Lists the sponsors of one category, one SponsorsCategoryListCardView per sponsor, with two tap
 * targets per row. Tapping the card reports the bound sponsor to an optional listener. Tapping the
 * star image asks the sponsors service to mark or remove that sponsor as a favourite of the
 * session user. The favoured flag on the shared model, and the star icon while the holder still
 * shows that sponsor, change only after a successful response; any error shows an alert and
 * changes neither. The adapter copies the given sponsors into its own list, and setSponsors
 * replaces that content and redraws.
 */
package com.pridavio.nep.ui.events.sponsors.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.sponsors.NepSponsorsPlatinumGold;
import com.pridavio.nep.data.remote.model.sponsors.SponsorsMarkFavoritesModel;
import com.pridavio.nep.data.remote.services.SponsorsService;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.ui.events.sponsors.custom.SponsorsCategoryListCardView;
import com.pridavio.nep.utils.NepUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SponsorsCategoryListAdapter extends RecyclerView.Adapter<SponsorsCategoryListAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(NepSponsorsPlatinumGold item);
    }

    /**
     * Changed only through clear and addAll, but the sponsor objects are the caller's own, so
     * favourite toggles change them in place.
     */
    List<NepSponsorsPlatinumGold> sponsors = new ArrayList<>();
    private Context context;
    private UserSession userSession;
    private OnItemClickListener listener;
    /**
     * Used only by the star handler, to send mark and remove favourite requests.
     */
    private SponsorsService sponsorsService;

    public SponsorsCategoryListAdapter(Context context, List<NepSponsorsPlatinumGold> sponsors, UserSession userSession, SponsorsService aSponsorsService) {
        this.sponsors.clear();
        this.sponsors.addAll(sponsors);
        this.context = context;
        this.userSession = userSession;
        this.sponsorsService = aSponsorsService;
    }

    public void setSponsors(List<NepSponsorsPlatinumGold> sponsors) {
        this.sponsors.clear();
        this.sponsors.addAll(sponsors);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
    }

    public NepSponsorsPlatinumGold getItem(int position) {
        return sponsors.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One row kind; cards are created with the application context rather than from the
        // parent.
        SponsorsCategoryListCardView sponsorsCategoryListCardView = new SponsorsCategoryListCardView(context.getApplicationContext());
        return new ViewHolder(sponsorsCategoryListCardView);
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
        private SponsorsCategoryListCardView sponsorsCategoryListCardView;
        private NepSponsorsPlatinumGold sponsor;
        private ImageView ivStar;

        public ViewHolder(View itemView) {
            super(itemView);
            sponsorsCategoryListCardView = (SponsorsCategoryListCardView) itemView;
            // Found once per holder and reused across rebinds; the star handler below updates this
            // same view.
            ivStar = (ImageView) sponsorsCategoryListCardView.findViewById(R.id.ivStar);

            itemView.setOnClickListener(view -> onItemClick());

            // The star handler reads sponsor when tapped, so it acts on whichever sponsor is bound
            // to this holder at that moment; the answer changes that sponsor, and the star only
            // while the holder still shows it, since scrolling may rebind the holder meanwhile.
            ivStar.setOnClickListener(view -> {
                NepSponsorsPlatinumGold tapped = sponsor;
                // The request body is built fresh on every tap from the session's current
                // application and user ids plus the sponsor's registrant id.
                SponsorsMarkFavoritesModel sponsorsMarkFavoritesModel = new SponsorsMarkFavoritesModel();
                sponsorsMarkFavoritesModel.setApplicationId(userSession.getApplicationId());
                sponsorsMarkFavoritesModel.setRegistrantId(sponsor.getRegistrantId());
                sponsorsMarkFavoritesModel.setUserId(userSession.getUserId());

                // The request direction comes from the model's flag, not from the icon, and that
                // flag changes only after the server confirms.
                if (sponsor.isFavoredByCurrentUser()) {
                    sponsorsService.removeFavorite(sponsorsMarkFavoritesModel).enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call call, Response response) {
                            if (response.isSuccessful()) {
                                // Example: the holder shows sponsor A, the star is tapped, and the
                                // holder is rebound to B before the reply; sponsor is now B, not
                                // tapped, so B's star is left alone while A's flag still becomes
                                // false.
                                if (sponsor == tapped) ivStar.setImageResource(R.drawable.ic_star_empty);
                                tapped.setFavoredByCurrentUser(false);
                            } else {
                                // Error responses and network failures show the same generic alert
                                // through the adapter's context and leave the flag and the icon
                                // unchanged.
                                NepUtils.showAlert(context, context.getResources().getString(R.string.something_wrong_at_server_end), null);
                            }
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {
                            NepUtils.showAlert(context, context.getResources().getString(R.string.something_wrong_at_server_end), null);
                        }
                    });

                } else {
                    sponsorsService.markFavorite(sponsorsMarkFavoritesModel).enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call call, Response response) {
                            if (response.isSuccessful()) {
                                // Mirrors the removal branch: the filled icon is set only while
                                // the holder still shows tapped, and the flag on tapped is always
                                // set.
                                if (sponsor == tapped) ivStar.setImageResource(R.drawable.ic_star_filled);
                                    tapped.setFavoredByCurrentUser(true);
                            } else {
                                NepUtils.showAlert(context, context.getResources()
                                                .getString(R.string.something_wrong_at_server_end),
                                        null);
                            }
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {
                            NepUtils.showAlert(context, context.getResources().getString(R.string.something_wrong_at_server_end), null);
                        }
                    });
                }
            });
        }

        /**
         * Reports the sponsor bound at the moment of the tap; with no listener set, taps do
         * nothing.
         */
        private void onItemClick() {
            if (listener != null) {
                listener.onItemClick(sponsor);
            }
        }

        public void setData(NepSponsorsPlatinumGold sponsor) {

            // Stored before the card is drawn, so the card, its click handler and the star handler
            // all use the same model.
            this.sponsor = sponsor;

            sponsorsCategoryListCardView.setData(context, sponsor);
        }
    }
}
