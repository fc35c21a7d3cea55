package com.pridavio.nep.ui.activities;

import android.content.Context;
import android.content.Intent;

import com.pridavio.nep.BuildConfig;
import com.pridavio.nep.internal.di.components.ActivityComponent;

/**
 * Sign-in of a build made for one organisation: no organisation step, and the splash screen has
 * already stored that application's settings.
 */
public class StandaloneLoginActivity extends CentralisedLoginActivity {

    public static Intent getNavigationIntent(Context context) {
        return new Intent(context, StandaloneLoginActivity.class);
    }

    @Override
    protected void inject() {
        ActivityComponent.component(this).inject(this);
    }

    @Override
    protected boolean needsOrganization(String email) {
        return false;
    }

    @Override
    protected int getApplicationId() {
        return (int) BuildConfig.NEP_APPLICATION_ID;
    }

    @Override
    protected void loadApplication(int applicationId) {
        openDashboard();
    }
}
