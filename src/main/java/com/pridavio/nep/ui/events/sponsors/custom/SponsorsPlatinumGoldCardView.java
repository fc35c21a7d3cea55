/*
 * Card for one sponsor in the platinum/gold list. The two-argument constructor inflates the layout
 * into the card and caches its child views, and setData then draws a NepSponsorsPlatinumGold
 * record into them. It loads the logo through Glide, shows the organization name, toggles the
 * sponsored-event label, swaps the star icon according to the favorite flag, and tints the type
 * overlay. The star is only drawn here; its taps are wired through the ivStar id by the ViewHolder
 * in SponsorsPlatinumGoldAdapter.
 */
package com.pridavio.nep.ui.events.sponsors.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.sponsors.NepSponsorsPlatinumGold;

public class SponsorsPlatinumGoldCardView extends RelativeLayout {

    TextView mTvSponsoredEvent;
    TextView mTvTitle;
    TextView mTvDescription;
    ImageView mIvImage;
    ImageView mIvTypeOverlay;
    ImageView mIvStar;

    public SponsorsPlatinumGoldCardView(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor also passes through here, so inflation and view lookup happen
     * for both.
     */
    public SponsorsPlatinumGoldCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.sponsors_platinum_gold_cardview, this, true);

        mTvSponsoredEvent = (TextView) v.findViewById(R.id.tvSponsoredEvent);
        mTvTitle = (TextView) v.findViewById(R.id.tvSponsorTitle);
        mTvDescription = (TextView) v.findViewById(R.id.tvSponsorDescription);
        mIvImage = (ImageView) v.findViewById(R.id.ivSponsorImage);
        mIvTypeOverlay = (ImageView) v.findViewById(R.id.ivTypeOverlay);
        mIvStar = (ImageView) v.findViewById(R.id.ivStar);
    }

    public SponsorsPlatinumGoldCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(Context context, NepSponsorsPlatinumGold sponsor) {
        if (sponsor.getLogoUrl() != null) {
            Glide.with(context).load(sponsor.getLogoUrl()).into(mIvImage);
        }

        mTvTitle.setText(sponsor.getOrganizationName());

        // The label shows only for a non-null, non-empty event; INVISIBLE keeps its layout space
        // when hidden.
        if (sponsor.getSponsoredEvent() != null) {
            if (!sponsor.getSponsoredEvent().equals(""))
                mTvSponsoredEvent.setVisibility(VISIBLE);
            else
                mTvSponsoredEvent.setVisibility(INVISIBLE);
        } else {
            mTvSponsoredEvent.setVisibility(INVISIBLE);
        }

        // The description view shows the sponsored event, not a separate description, and is set
        // whatever the label's visibility.
        mTvDescription.setText(sponsor.getSponsoredEvent());

        if (sponsor.isFavoredByCurrentUser()) {
            mIvStar.setImageResource(R.drawable.ic_star_filled);
        } else {
            mIvStar.setImageResource(R.drawable.ic_star_empty);
        }

        // A recycled card may have had its overlay hidden by an earlier sponsor.
        mIvTypeOverlay.setVisibility(VISIBLE);
        // The package is checked before the recommended flag. Package 3 gives the gold colour even
        // when the sponsor is recommended, and the recommended colour applies only when the
        // package is none of 0, 2, 3 or 4. Anything else, for example package 1 without the
        // recommended flag, removes the overlay with GONE.
        if (sponsor.getSponsorshipPackage() == 0) {
            mIvTypeOverlay.setBackground(new ColorDrawable(context.getResources().getColor(android.R.color.black)));
        } else if (sponsor.getSponsorshipPackage() == 2) {
            mIvTypeOverlay.setBackground(new ColorDrawable(context.getResources().getColor(R.color.sponsors_platinum_text)));
        } else if (sponsor.getSponsorshipPackage() == 3) {
            mIvTypeOverlay.setBackground(new ColorDrawable(context.getResources().getColor(R.color.sponsors_gold_text)));
        } else if (sponsor.getSponsorshipPackage() == 4) {
            mIvTypeOverlay.setBackground(new ColorDrawable(context.getResources().getColor(R.color.sponsors_silver_text)));
        } else if (sponsor.isRecommended()) {
            mIvTypeOverlay.setBackground(new ColorDrawable(context.getResources().getColor(R.color.sponsors_recommended_text)));
        } else {
            mIvTypeOverlay.setVisibility(GONE);
        }

    }
}
