/*
 * Shows one NepNews item in a MemberNewsDetailsFragment, under a toolbar titled with the member
 * news string. Here the skin is applied before the fragment is created and committed. Without the
 * news extra, the fragment is still committed with no news set.
 */
package com.pridavio.nep.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pridavio.nep.R;
import com.pridavio.nep.models.NepNews;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.fragments.MemberNewsDetailsFragment;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

public class NewsDetailsActivity extends BaseActivity {

    /**
     * Extra key for the Serializable news item; its value is cast to NepNews on read, so any other
     * type there fails with a ClassCastException.
     */
    public static String PARAM_NEWS = "news";

    public static Intent getNavigationIntent(Context context) {
        return new Intent(context, NewsDetailsActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reuses the member detail layout, which supplies the toolbar, rootView and
        // fragmentContainer ids used below.
        setContentView(R.layout.activity_member_detail);
        NepToolbar mNepToolbar = (NepToolbar)findViewById(R.id.toolbar);

        mNepToolbar.setTitle(R.string.member_news_title);
        mNepToolbar.hideMenuButton();
        mNepToolbar.hideSearchField();
        mNepToolbar.showBackArrow(true, backButtonClickListener());
        setSupportActionBar(mNepToolbar);
        View rootView = findViewById(R.id.rootView);
        ApplicationSettingsHelper.getInstance().applySkin(NewsDetailsActivity.this, rootView);

        MemberNewsDetailsFragment fragment = new MemberNewsDetailsFragment();
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            if(extras.containsKey(PARAM_NEWS))
            {
                NepNews news = (NepNews) extras.getSerializable(PARAM_NEWS);
                fragment.setNews(news);
            }
        }

        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        mTransaction.replace(R.id.fragmentContainer, fragment);
        mTransaction.commit();
    }

}
