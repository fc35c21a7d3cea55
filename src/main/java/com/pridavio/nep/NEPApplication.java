package com.pridavio.nep;

import android.app.Application;

import com.pridavio.nep.internal.di.components.ApplicationComponent;
import com.pridavio.nep.managers.DeviceManager;

import io.realm.Realm;

import javax.inject.Inject;

/**
 * Builds the app-wide object graph once per process. Injecting the DeviceManager here also opens
 * Realm through the persistence module, which sets the default configuration every later
 * Realm.getDefaultInstance() relies on.
 */
public class NEPApplication extends Application {

    @Inject
    DeviceManager deviceManager;

    private ApplicationComponent applicationComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Realm must be initialised before the persistence module builds its configuration.
        Realm.init(this);
        applicationComponent = ApplicationComponent.component(this);
        applicationComponent.inject(this);
    }

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }
}
