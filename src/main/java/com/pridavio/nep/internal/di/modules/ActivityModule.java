package com.pridavio.nep.internal.di.modules;

import android.app.Activity;

import dagger.Module;

/**
 * Module of the per-activity subcomponent; it keeps the activity that subcomponent injects.
 */
@Module
public class ActivityModule {

    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }
}
