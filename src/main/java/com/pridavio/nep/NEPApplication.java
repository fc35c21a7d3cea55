package com.pridavio.nep;

import android.app.Application;
import android.text.TextUtils;

import com.pridavio.nep.data.local.entity.NEPAppState;
import com.pridavio.nep.data.remote.session.RequestHeaders;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.internal.di.components.ApplicationComponent;
import com.pridavio.nep.managers.DeviceManager;
import com.pridavio.nep.utils.UserRoles;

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

    @Inject
    UserSession userSession;

    @Inject
    RequestHeaders requestHeaders;

    private ApplicationComponent applicationComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Realm must be initialised before the persistence module builds its configuration.
        Realm.init(this);
        applicationComponent = ApplicationComponent.component(this);
        applicationComponent.inject(this);
        restoreSession();
    }

    /**
     * Android may start the process straight into a screen, from a tapped push or by re-creating
     * an activity, with no sign-in screen before it; so the saved session (row 1) is started here,
     * as the sign-in's saved-session path does.
     */
    private void restoreSession() {
        Realm realm = Realm.getDefaultInstance();
        NEPAppState appState = realm.where(NEPAppState.class).equalTo("id", 1).findFirst();
        if (appState != null && !TextUtils.isEmpty(appState.getAccessToken())) {
            startSession(appState);
        }
        realm.close();
    }

    /**
     * Puts a signed-in or saved session into the app-wide session and request headers.
     */
    public void startSession(NEPAppState appState) {
        userSession.setApplicationId(appState.getApplicationId());
        userSession.setUserId(appState.getUserId());
        userSession.setAdmin(appState.isAdmin());
        userSession.setUserRole(UserRoles.valueOf(appState.getUserRole()));
        userSession.setTokenExpiration(appState.getTokenExpirationUTC());
        requestHeaders.setSessionToken(appState.getAccessToken());
    }

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }
}
