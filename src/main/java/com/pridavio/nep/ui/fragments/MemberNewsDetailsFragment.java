package com.pridavio.nep.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.text.HtmlCompat;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridavio.nep.R;
import com.pridavio.nep.models.NepNews;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepDateUtils;
import com.pridavio.nep.utils.NepUtils;

import java.util.Date;

/**
 * One member news post in full: image, category, title, date and the HTML text (intro followed by
 * the rest of the post).
 */
public class MemberNewsDetailsFragment extends BaseFragment {

    private NepNews news;

    /**
     * Must be called before the view is created; without it the screen stays empty.
     */
    public void setNews(NepNews news) {
        this.news = news;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_news_details, container, false);
        if (news != null) {
            showNews(view);
        }
        ApplicationSettingsHelper.getInstance().applySkin(view);
        return view;
    }

    private void showNews(View view) {
        ImageView image = view.findViewById(R.id.ivNewsImage);
        if (news.getImage() != null && !news.getImage().isEmpty()) {
            image.setVisibility(View.VISIBLE);
            Glide.with(this).load(news.getImage()).into(image);
        }
        ((TextView) view.findViewById(R.id.tvNewsCategory)).setText(news.getCategoryTitle());
        ((TextView) view.findViewById(R.id.tvNewsTitle)).setText(news.getTitle());

        // Read in the device's zone, as the news list does.
        Date createdAt = NepDateUtils.getDateFromStringDefaultTimezone(news.getCreatedAt());
        if (createdAt != null) {
            ((TextView) view.findViewById(R.id.tvNewsDate)).setText(NepUtils.dateToDateWithPatternYearString(createdAt, null));
        }

        String html = (news.getIntro() == null ? "" : news.getIntro()) + (news.getFullText() == null ? "" : news.getFullText());
        TextView text = view.findViewById(R.id.tvNewsText);
        text.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
