/*
 * Shows one news item as a card. The two-argument constructor inflates the card layout, finds its
 * views, fixes their text sizes and visibility, and applies the app skin. setData then fills in
 * the title, the category, a plain-text intro and an image or placeholder icon. setNoNewsCell
 * instead hides the content and shows the empty-list message.
 */
package com.pridavio.nep.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridavio.nep.R;
import com.pridavio.nep.models.NepNews;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepUtils;

public class NewsCardView extends RelativeLayout {

    TextView title;
    TextView text;
    TextView subtitle;
    ImageView imageView;
    View dividerView;
    RelativeLayout notificationLayout;
    RelativeLayout notificationLayoutContainer;
    LinearLayout mLlImageContainer;
    FrameLayout mFlCircleLayout;
    ImageView circle, icon;
    TextView mTvNoNews;

    public NewsCardView(Context context) {
        this(context, null);
    }

    /**
     * The layout is inflated only after the chained three-argument constructor returns. That
     * constructor inflates nothing, so a card created directly through it has no child views for
     * setData to use.
     */
    public NewsCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.notification_cardview, this, true);

        title = (TextView) view.findViewById(R.id.title);
        title.setTextSize(18f);
        text = (TextView) view.findViewById(R.id.text);
        text.setTextSize(13f);
        // Limits the intro to a single line on the card.
        text.setMaxLines(1);
        subtitle = (TextView) view.findViewById(R.id.tvMyNewsSubtitle);
        subtitle.setVisibility(VISIBLE);
        mTvNoNews = (TextView) view.findViewById(R.id.noNewsTextView);
        imageView = (ImageView) view.findViewById(R.id.image_news);
        imageView.setVisibility(VISIBLE);
        dividerView = view.findViewById(R.id.dividerView);
        dividerView.setVisibility(INVISIBLE);
        mLlImageContainer = (LinearLayout) view.findViewById(R.id.image_container);
        mFlCircleLayout = (FrameLayout) view.findViewById(R.id.frame_layout_image);
        mFlCircleLayout.setVisibility(GONE);
        circle = (ImageView) view.findViewById(R.id.circle);
        icon = (ImageView) view.findViewById(R.id.image);
        notificationLayout = (RelativeLayout) view.findViewById(R.id.notification_layout);
        notificationLayout.setVisibility(GONE);
        notificationLayoutContainer = (RelativeLayout) view.findViewById(R.id.notification_layout_container);
        // setPadding takes pixels, so this inset changes in apparent size with screen density.
        notificationLayoutContainer.setPadding(0,10,10,10);

        ApplicationSettingsHelper.getInstance().applySkin(view);

    }

    public NewsCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(NepNews news) {
        title.setText(news.getTitle());
        String intro = news.getIntro();
        // The intro is passed through removeHtmlTags, so the one-line preview shows the text
        // without HTML markup.
        String fixedIntro = NepUtils.removeHtmlTags(intro);
        subtitle.setText(news.getCategoryTitle());
        text.setText(fixedIntro);
        imageView.layout(0,0,0,0);
        // If the news has an image, Glide loads it into the image view. If it has none, the image
        // view is hidden and a circle with the fixed member-news icon takes its place.
        if (news.getImage() != null) {
            imageView.setVisibility(VISIBLE);
            mFlCircleLayout.setVisibility(GONE);
            Glide.with(getContext())
                    .load(news.getImage())
                    .into(imageView);
        } else {
            imageView.setVisibility(GONE);
            mFlCircleLayout.setVisibility(VISIBLE);
            icon.setImageDrawable(getContext().getDrawable(R.drawable.member_news));
        }
    }

    /**
     * Used for the empty-list case: hides the image container, title, intro and category, and
     * shows the no-news text.
     */
    public void setNoNewsCell() {
        mLlImageContainer.setVisibility(GONE);
        title.setVisibility(GONE);
        text.setVisibility(GONE);
        subtitle.setVisibility(GONE);
        mTvNoNews.setVisibility(VISIBLE);

    }
}
