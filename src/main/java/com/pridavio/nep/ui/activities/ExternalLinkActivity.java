/*
 * Opens a URL from the intent in a WebViewFragment, under a toolbar whose title also comes from
 * the intent. The toolbar is configured and installed first and then titled. The skin is applied
 * next, and only after that is the web fragment committed. Missing extras leave the default title
 * and an empty container.
 */
package com.pridavio.nep.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pridavio.nep.R;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.fragments.WebViewFragment;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

public class ExternalLinkActivity extends BaseActivity {

    /**
     * Extra keys for the toolbar title and the URL string; callers must put their values under
     * these constants.
     */
    public static final String PARAM_TITLE = "TITILE";
    public static final String PARAM_URL = "URL";

    public static Intent getNavigationIntent(Context context)
    {
        return new Intent(context, ExternalLinkActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_external_link);

        Bundle extras = this.getIntent().getExtras();
        NepToolbar mNepToolbar = (NepToolbar)findViewById(R.id.toolbar);
        mNepToolbar.hideMenuButton();
        mNepToolbar.hideSearchField();
        mNepToolbar.showBackArrow(true, backButtonClickListener());
        setSupportActionBar(mNepToolbar);

        if(extras != null)
        {
            if(extras.containsKey(PARAM_TITLE)) {
                String title = extras.getString(PARAM_TITLE);
                mNepToolbar.setTitle(title);
            }
        }

        View rootView = findViewById(R.id.rootView);
        ApplicationSettingsHelper.getInstance().applySkin(ExternalLinkActivity.this, rootView);

        if(extras != null)
        {
            if(extras.containsKey(PARAM_URL)) {
                String extUrl= extras.getString(PARAM_URL);
                // The URL is handed to the fragment exactly as given, with none of the viewer
                // wrapping that document links receive.
                Fragment webViewFragment = WebViewFragment.newInstance(extUrl);
                FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
                mTransaction.replace(R.id.fragmentContainer, webViewFragment);
                mTransaction.commit();
            }
        }

    }
}
