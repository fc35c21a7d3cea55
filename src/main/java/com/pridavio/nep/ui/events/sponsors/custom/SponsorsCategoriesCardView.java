/*
 * Card view that inflates a category layout into itself and fills its title and picture from a
 * NepSponsorsCategories record.
 */
package com.pridavio.nep.ui.events.sponsors.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.sponsors.NepSponsorsCategories;

public class SponsorsCategoriesCardView extends RelativeLayout {

    TextView mTvTitle;
    ImageView mIvImage;

    public SponsorsCategoriesCardView(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor also lands here, so both inflate the layout and look up the
     * views; the three-argument constructor only calls super.
     */
    public SponsorsCategoriesCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the layout is added as children of this card and the
        // returned v is the card itself, so the lookups search its children.
        View v = inflater.inflate(R.layout.sponsors_categories_cardview, this, true);

        mTvTitle = (TextView) v.findViewById(R.id.tvSponsorCategoryTitle);
        mIvImage = (ImageView) v.findViewById(R.id.ivSponsorCategoryImage);
    }

    public SponsorsCategoriesCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void setData(Context context, NepSponsorsCategories category) {
        // getImage is used as a drawable resource id, not a URL; the context argument is not read.
        mIvImage.setImageResource(category.getImage());
        mTvTitle.setText(category.getTitle());
    }
}
