/*
 * Shows a screen that hosts a ContactFragment under a toolbar titled with the contact string, with
 * the menu button and search field hidden and a back arrow shown. onCreate inflates the layout,
 * configures the toolbar and installs it as the support action bar. It then places a new fragment
 * in the container and finally applies the skin to the root view.
 */
package com.pridavio.nep.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pridavio.nep.R;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.fragments.ContactFragment;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

public class ContactActivity extends BaseActivity {

    /**
     * Builds an explicit intent with no extras, since this screen reads none.
     */
    public static Intent getNavigationIntent(Context context) {
        return new Intent(context, ContactActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact);

        NepToolbar mNepToolbar = (NepToolbar)findViewById(R.id.toolbar);
        mNepToolbar.setTitle(R.string.contact);
        mNepToolbar.hideMenuButton();
        mNepToolbar.hideSearchField();

        mNepToolbar.showBackArrow(true, backButtonClickListener());
        setSupportActionBar(mNepToolbar);

        ContactFragment contactFragment = new ContactFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragmentContainer, contactFragment);
        fragmentTransaction.commit();

        View rootView = findViewById(R.id.rootView);
        ApplicationSettingsHelper.getInstance().applySkin(ContactActivity.this, rootView);
    }

}
