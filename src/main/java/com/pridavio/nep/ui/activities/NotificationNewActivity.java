/*
 * Opens the screen for writing a new notification. onCreate sets up a toolbar with a title and a
 * back arrow, makes it the support action bar and passes the same toolbar instance to a
 * NewNotificationFragment. The fragment is then committed into the fragment container and the skin
 * is applied to the root view.
 */
package com.pridavio.nep.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pridavio.nep.R;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.fragments.NewNotificationFragment;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

public class NotificationNewActivity extends BaseActivity {

    /**
     * Set only in onCreate; it stays null until onCreate has run.
     */
    NewNotificationFragment fragment;

    public static Intent getNavigationIntent(Context context) {
        return new Intent(context, NotificationNewActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_detail);

        NepToolbar toolbar = (NepToolbar) findViewById(R.id.toolbar);
        toolbar.hideMenuButton();
        toolbar.hideSearchField();
        toolbar.setTitle(R.string.add_new_notification);
        toolbar.showBackArrow(true, backButtonClickListener());
        setSupportActionBar(toolbar);

        fragment = new NewNotificationFragment();
        // The toolbar is handed over before the commit, so the fragment already holds it when its
        // own lifecycle starts.
        fragment.setToolbar(toolbar);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragmentContainer, fragment);
        fragmentTransaction.commit();

        View rootView = findViewById(R.id.rootView);
        ApplicationSettingsHelper.getInstance().applySkin(this, rootView);
    }
}
