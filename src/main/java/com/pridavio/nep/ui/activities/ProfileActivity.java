/*
 * Shows a user profile by placing a ProfileFragment into the shared member-detail layout, under a
 * toolbar with a title and a back arrow. onCreate takes the profile from the intent extras in one
 * of two forms, a NepSystemUser or an ApplicationUserData. It passes the data to the fragment as
 * ApplicationUserData, together with a flag saying whether the screen was opened from the member
 * directory. The fragment also gets the toolbar, and the skin is applied after the commit.
 */
package com.pridavio.nep.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.ApplicationUserData;
import com.pridavio.nep.data.remote.model.NepSystemUser;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.fragments.ProfileFragment;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

public class ProfileActivity extends BaseActivity {

    public static String SYSTEM_MEMBER_PARAM = "system_member";
    public static String USER_PARAM_MEMBER = "user_member";
    public static String FROM_MEMBER_DIRECTORY = "fromMemberDirectory";

    public static Intent getNavigationIntent(Context context) {
        return new Intent(context, ProfileActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_member_detail);

        NepToolbar toolbar = (NepToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.profile_title);
        toolbar.hideMenuButton();
        toolbar.hideSearchField();

        toolbar.showBackArrow(true, backButtonClickListener());
        setSupportActionBar(toolbar);

        ProfileFragment mProfileFragment = new ProfileFragment();

        Bundle extras = getIntent().getExtras();
        // The system-member extra wins when both are present. It is wrapped in ApplicationUserData
        // so that the fragment receives one type in both cases.
        if (extras != null && extras.containsKey(SYSTEM_MEMBER_PARAM)) {
            NepSystemUser member = (NepSystemUser) extras.getSerializable(SYSTEM_MEMBER_PARAM);
            // getBoolean returns false when the key is absent, so callers that omit the flag are
            // treated as not coming from the member directory.
            boolean fromMemberDirectory = extras.getBoolean(FROM_MEMBER_DIRECTORY);
            mProfileFragment.initProfileData(new ApplicationUserData(member), fromMemberDirectory);
        }
        else if (extras != null && extras.containsKey(USER_PARAM_MEMBER)) {
            ApplicationUserData member = (ApplicationUserData) extras.getSerializable(USER_PARAM_MEMBER);
            boolean fromMemberDirectory = extras.getBoolean(FROM_MEMBER_DIRECTORY);
            mProfileFragment.initProfileData(member, fromMemberDirectory);
        }

        // The toolbar is passed whatever the extras contain, so the fragment always holds it.
        mProfileFragment.setToolbar(toolbar);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragmentContainer, mProfileFragment);
        fragmentTransaction.commit();

        View rootView = findViewById(R.id.rootView);
        ApplicationSettingsHelper.getInstance().applySkin(this, rootView);
    }

    /**
     * Only delegates to the superclass; there is nothing of its own to release.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only delegates to the superclass, so the back key behaves as it does by default.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
