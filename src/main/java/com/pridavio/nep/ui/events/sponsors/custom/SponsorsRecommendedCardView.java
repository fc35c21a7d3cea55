/*
 * Compact sponsor card showing the organization name, the sponsored event as its description, and
 * the logo; the two-argument constructor inflates and caches the views, and setData fills them
 * from a NepSponsorsPlatinumGold record.
 */
package com.pridavio.nep.ui.events.sponsors.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.sponsors.NepSponsorsPlatinumGold;

public class SponsorsRecommendedCardView extends RelativeLayout {

    TextView mTvTitle;
    TextView mTvDescription;
    ImageView mIvImage;

    public SponsorsRecommendedCardView(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor delegates here, so cards built in code, as
     * SponsorsRecommendedAdapter builds them, get the inflated layout.
     */
    public SponsorsRecommendedCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.sponsors_recommended_cardview, this, true);

        mTvTitle = (TextView) v.findViewById(R.id.tvSponsorTitle);
        mTvDescription = (TextView) v.findViewById(R.id.tvSponsorDescription);
        mIvImage = (ImageView) v.findViewById(R.id.ivSponsorImage);
    }

    public SponsorsRecommendedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void setData(Context context, NepSponsorsPlatinumGold sponsor) {
        mTvTitle.setText(sponsor.getOrganizationName());
        mTvDescription.setText(sponsor.getSponsoredEvent());
        // A null logo URL starts no Glide load; this card has no star or type overlay to update.
        if(sponsor.getLogoUrl() != null){
            Glide.with(context).load(sponsor.getLogoUrl()).into(mIvImage);
        }

    }
}
