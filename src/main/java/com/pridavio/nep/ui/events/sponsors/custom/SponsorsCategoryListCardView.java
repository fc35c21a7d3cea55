/*
 * Card for one sponsor in a category list. The two-argument constructor inflates the layout into
 * the card and caches its child views, and setData then fills them from a NepSponsorsPlatinumGold
 * record. It loads the logo with Glide, sets the title and sponsored-event text, picks a filled or
 * empty star from the current user's favorite flag, and colours a type overlay. The overlay checks
 * the recommended flag before the sponsorship package, unlike SponsorsPlatinumGoldCardView, so the
 * same record can get different colours in the two cards.
 */
package com.pridavio.nep.ui.events.sponsors.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.sponsors.NepSponsorsPlatinumGold;

import de.hdodenhof.circleimageview.CircleImageView;

public class SponsorsCategoryListCardView extends RelativeLayout {

    CircleImageView mIvImage;
    TextView mTvTitle;
    LinearLayout mLlDescription;
    TextView mTvDescription;
    View mViewSponsorTypeOverlay;
    ImageView mIvStar;

    public SponsorsCategoryListCardView(Context context) {
        this(context, null);
    }

    /**
     * Reached from the one-argument constructor too, so both inflate the layout; the findViewById
     * results are cached so setData does not search again.
     */
    public SponsorsCategoryListCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.sponsors_category_list_page_cardview, this, true);
        mLlDescription = (LinearLayout) v.findViewById(R.id.llDescription);
        mTvTitle = (TextView) v.findViewById(R.id.tvTitle);
        mTvDescription = (TextView) v.findViewById(R.id.tvDescription);
        mIvImage = (CircleImageView) v.findViewById(R.id.ivImage);
        mViewSponsorTypeOverlay = v.findViewById(R.id.viewSponsorTypeOverlay);
        mIvStar = (ImageView) v.findViewById(R.id.ivStar);
    }

    public SponsorsCategoryListCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(Context context, NepSponsorsPlatinumGold sponsor) {
        // No Glide load is started for a null logo URL.
        if (sponsor.getLogoUrl() != null) {
            Glide.with(context).load(sponsor.getLogoUrl()).into(mIvImage);
        }

        mTvTitle.setText(sponsor.getOrganizationName());

        // The description block is visible only for a non-null, non-empty event; INVISIBLE rather
        // than GONE keeps its layout space when hidden.
        if (sponsor.getSponsoredEvent() != null) {
            if (!sponsor.getSponsoredEvent().equals(""))
                mLlDescription.setVisibility(VISIBLE);
            else
                mLlDescription.setVisibility(INVISIBLE);
        } else {
            mLlDescription.setVisibility(INVISIBLE);
        }

        // The text is set even when the block is hidden.
        mTvDescription.setText(sponsor.getSponsoredEvent());

        if (sponsor.isFavoredByCurrentUser()) {
            mIvStar.setImageResource(R.drawable.ic_star_filled);
        } else {
            mIvStar.setImageResource(R.drawable.ic_star_empty);
        }

        // A recycled card may have had its overlay hidden by an earlier sponsor.
        mViewSponsorTypeOverlay.setVisibility(VISIBLE);
        // Recommended wins over any package: a recommended sponsor with package 2 gets the
        // recommended colour, not the platinum one. Packages 0, 2, 3 and 4 each map to a colour,
        // and any other value, such as 1, hides the overlay with GONE.
        if (sponsor.isRecommended()) {
            mViewSponsorTypeOverlay.setBackground(new ColorDrawable(context.getResources().getColor(R.color.sponsors_recommended_text)));
        } else if (sponsor.getSponsorshipPackage() == 0) {
            mViewSponsorTypeOverlay.setBackground(new ColorDrawable(context.getResources().getColor(android.R.color.black)));
        } else if (sponsor.getSponsorshipPackage() == 2) {
            mViewSponsorTypeOverlay.setBackground(new ColorDrawable(context.getResources().getColor(R.color.sponsors_platinum_text)));
        } else if (sponsor.getSponsorshipPackage() == 3) {
            mViewSponsorTypeOverlay.setBackground(new ColorDrawable(context.getResources().getColor(R.color.sponsors_gold_text)));
        } else if (sponsor.getSponsorshipPackage() == 4) {
            mViewSponsorTypeOverlay.setBackground(new ColorDrawable(context.getResources().getColor(R.color.sponsors_silver_text)));
        } else
            mViewSponsorTypeOverlay.setVisibility(GONE);
    }
}
