/*
 * Feeds a ViewPager with one page per sponsor. Each page's image shows the sponsor's logo loaded
 * by Glide, or a placeholder drawable when the logo URL is null or empty. Tapping the image asks
 * the owning fragment to show a dialog for that sponsor. The adapter keeps the caller's list
 * itself rather than a copy, so getCount follows changes to it, but the pager learns of them only
 * through notifyDataSetChanged.
 */
package com.pridavio.nep.ui.events.sponsors.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.sponsors.NepSponsorsPlatinumGold;
import com.pridavio.nep.ui.events.sponsors.sponsors_ui.SponsorsFragment;

import java.util.ArrayList;

public class SponsorPagerAdapter extends PagerAdapter {
    private Context mContext;
    private LayoutInflater layoutInflater;
    private ArrayList<NepSponsorsPlatinumGold> sponsorList;
    private SponsorsFragment mFragment;

    public SponsorPagerAdapter(Context aContext, ArrayList<NepSponsorsPlatinumGold> aSponsorList, SponsorsFragment aFragment) {
        mContext = aContext;
        sponsorList = aSponsorList;
        mFragment = aFragment;
        // Looked up once from the given context and reused for every page.
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated unattached because instantiateItem must add the page to the container itself
        // and return the object that isViewFromObject compares.
        View view = layoutInflater.inflate(R.layout.sponsor_viewpager_layout, container, false);
        ImageView sponsorImageView = view.findViewById(R.id.ivSponsorViewPagerImage);

        if (!sponsorList.isEmpty()) {

            // Null error and placeholder drawables leave the image blank while loading and on
            // failure; fitCenter scales the logo to fit inside the view without cropping.
            RequestOptions options = new RequestOptions().error(null).placeholder(null).fitCenter();
            if (sponsorList.get(position).getLogoUrl() != null && !sponsorList.get(position).getLogoUrl().equals("")) {
                Glide.with(mContext)
                        .applyDefaultRequestOptions(options)
                        .load(sponsorList.get(position).getLogoUrl())
                        .into(sponsorImageView);
            } else {
                Glide.with(mContext)
                        .applyDefaultRequestOptions(options)
                        .load(R.drawable.sponsors_placeholder)
                        .into(sponsorImageView);
            }
        }

        // Each page captures its own position, and the sponsor at that index is read from the list
        // at the moment of the tap.
        sponsorImageView.setOnClickListener(v -> mFragment.showSponsorDialog(sponsorList.get(position)));
        container.addView(view);
        return view;
    }


    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Removes exactly the view that instantiateItem returned as this page's key.
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return sponsorList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself serves as the key, so an identity comparison is enough.
        return (view == object);
    }
}
