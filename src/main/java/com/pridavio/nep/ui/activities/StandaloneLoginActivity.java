package com.pridavio.nep.ui.activities;

import android.content.Context;
import android.content.Intent;

import com.pridavio.nep.BuildConfig;

/**
 * Sign-in of a build made for one organisation: no organisation step. The centralised sign-in's
 * injection and steps do the rest, loading and storing that application before the dashboard.
 */
public class StandaloneLoginActivity extends CentralisedLoginActivity {

    public static Intent getNavigationIntent(Context context) {
        return new Intent(context, StandaloneLoginActivity.class);
    }

    @Override
    protected boolean needsOrganization(String email) {
        return false;
    }

    @Override
    protected int getApplicationId() {
        return (int) BuildConfig.NEP_APPLICATION_ID;
    }
}
