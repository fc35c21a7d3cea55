/*
 * Startup screen that restores a saved login and the application settings before moving on.
 * onCreate first hands off to centralised login with the incoming navigation bundle and calls
 * finish, then still injects, opens a Realm instance and starts a chain. When online, the view
 * model reports whether a user is stored, and loadLoggedUser copies the saved NEPAppState into
 * UserSession and RequestHeaders. loadApplicationsSettings then fetches application 0, and
 * storeApplication persists its settings before routing to the dashboard or to standalone login.
 * networkReconnect restarts the chain from loadUser.
 */
package com.pridavio.nep.ui.activities;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.pridavio.nep.R;
import com.pridavio.nep.data.local.entity.NEPAppState;
import com.pridavio.nep.data.local.entity.NepApplicationData;
import com.pridavio.nep.data.remote.session.RequestHeaders;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.ApplicationRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.models.NepSharedData;
import com.pridavio.nep.ui.viewmodels.AppViewModel;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepUtils;
import com.pridavio.nep.utils.UserRoles;

import io.realm.Realm;

import javax.inject.Inject;

public class SplashScreen extends BaseActivity {

    private View rootView;

    private AppViewModel applicationViewModel;

    @Inject
    ApplicationRepository applicationRepository;

    @Inject
    RequestHeaders requestHeaders;

    @Inject
    UserSession userSession;

    /**
     * Opened in onCreate and closed in onDestroy; the async transactions below run on their own
     * background instances.
     */
    private Realm realm;

    /**
     * Last non-null login flag from the view model, false by default; it picks dashboard or login
     * once the application is stored.
     */
    private boolean isUserLoggedIn;

    public static Intent getNavigationIntent(Context context) {
        return new Intent(context, SplashScreen.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigator.navigateToCentralisedLogin(this, true, navigator.getNavigationBundle(getIntent()));
        finish();
        setContentView(R.layout.splash_screen_layout);
        ActivityComponent.component(this).inject(this);
        realm = Realm.getDefaultInstance();

        rootView = findViewById(R.id.rootView);

        initData();
        ApplicationSettingsHelper.getInstance().applySkin(this, rootView);
    }


    private void initData() {
        applicationViewModel = ViewModelProviders.of(this).get(AppViewModel.class);
        applicationViewModel.setApplicationsRepository(applicationRepository);

        loadUser();
        errorHandler();
    }


    private void loadUser() {
        // Offline, nothing is loaded; networkReconnect calls this again when the connection
        // returns.
        if(!isNetworkAvailable()) {
            return;
        }
        applicationViewModel.loadUserFromDatabaseIfExists(realm);

        applicationViewModel.isUserLoggedIn().observe(this, isUserLoggedIn -> {
            // A null value keeps the previous flag, but loadLoggedUser still runs.
            if (isUserLoggedIn != null) {
                this.isUserLoggedIn = isUserLoggedIn;
            }

            loadLoggedUser();
        });
    }

    private void loadLoggedUser() {
        // The lambda's realm is the transaction's background instance, not the field. Only the row
        // with id 1 is read, and with no row the session stays as it was. loadApplicationsSettings
        // runs only after a successful commit, so the session and token are set before the
        // request. If the transaction fails, for example because the stored role names no
        // UserRoles constant and valueOf throws, the chain stops.
        realm.executeTransactionAsync(realm -> {
            NEPAppState appState = realm.where(NEPAppState.class).equalTo("id", 1).findFirst();
            if(appState != null) {
                if(userSession != null && requestHeaders != null) {
                    this.userSession.setApplicationId(appState.getApplicationId());
                    this.userSession.setUserId(appState.getUserId());
                    this.userSession.setAdmin(appState.isAdmin());
                    this.userSession.setUserRole(UserRoles.valueOf(appState.getUserRole()));
                    this.requestHeaders.setSessionToken(appState.getAccessToken());
                }
            }
        }, () -> { //success
            loadApplicationsSettings();
        }, error -> {
            //fail
        });

    }
    private void loadApplicationsSettings() {
        // The skin is re-applied on every emission. Null data shows the server error and nothing
        // is stored.
        applicationViewModel.getApplication(0L).observe(this, data -> {
            ApplicationSettingsHelper.getInstance().applySkin(this, rootView);
            if(data != null) {
                storeApplication(data);
            } else {
                NepUtils.showAlert(this, getResources().getString(R.string.error_server_issue), null);
            }



        });
    }

    private void errorHandler() {
        applicationViewModel.getNepError().observe(this, err -> {
            if (err != null) {
                NepUtils.showAlert(this, getResources().getString(R.string.error_server_issue), null);

            }
        });
    }


    /**
     * Routing happens only after the settings commit; a failed store is just logged.
     */
    private void storeApplication(final NepApplicationData data) {
        storeApplication(realm, data, () -> { //success
            if(isUserLoggedIn) {
                goToDashboard();
            } else {
                goToLogin();
            }
        });
    }

    /**
     * Keeps the application's user groups and settings for the session; the sign-in screens store
     * the chosen organisation's application the same way.
     */
    static void storeApplication(Realm realm, final NepApplicationData data, Realm.Transaction.OnSuccess onStored) {
        // User groups are set at once on the calling thread; the settings copy and the helper
        // update run inside the transaction, and onStored fires only after it commits.
        NepSharedData nepSharedData = NepSharedData.getInstance();
        nepSharedData.setUserGroups(data.getApplicationUserGroups());
        realm.executeTransactionAsync(r -> {
            r.copyToRealm(data.getApplicationSettings());
            ApplicationSettingsHelper.getInstance().setApplication(data);
            ApplicationSettingsHelper.getInstance().loadApplicationsSettings();
        }, onStored, e -> { //error
            Log.e("SplashScreen error", "Error: " + e.getMessage());
        });
    }

    private void goToDashboard() {
        navigator.navigateToDashboardNotifications(this, getIntent());
        this.finish();
    }

    @SuppressLint("PrivateResource")
    private void goToLogin() {
        navigator.navigateToStandaloneLogin(this, true);
        this.finish();
        // Runs after finish so the fade replaces the default exit animation.
        this.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }


    @Override
    public void networkReconnect() {
        loadUser();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }
}
