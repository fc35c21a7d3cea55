/*
 * The screen sends two requests through AccountViewModel, one for the organisations and one to
 * sign in, and their answers come back through the showOrganizations and saveSession observers,
 * with errors going to showError. A signed-in state is written to Realm row 1 and handed to
 * NEPApplication. AppViewModel then fetches the application, and SplashScreen.storeApplication
 * calls openDashboard once it is stored. The Realm instance opened in onCreate serves all of these
 * steps and is closed in onDestroy.
 */
package com.pridavio.nep.ui.activities;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridavio.nep.BuildConfig;
import com.pridavio.nep.NEPApplication;
import com.pridavio.nep.R;
import com.pridavio.nep.data.local.entity.NEPAppState;
import com.pridavio.nep.data.remote.model.LoginResponse;
import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.remote.model.OrganizationResponse;
import com.pridavio.nep.data.remote.session.RequestHeaders;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.AccountRepository;
import com.pridavio.nep.data.repository.ApplicationRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.managers.DeviceManager;
import com.pridavio.nep.ui.popup.OrganizationPopup;
import com.pridavio.nep.ui.viewmodels.AccountViewModel;
import com.pridavio.nep.ui.viewmodels.AppViewModel;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepUtils;

import io.realm.Realm;

import java.util.List;

import javax.inject.Inject;

/**
 * Sign-in of the shared app. The e-mail finds the user's organisations, the password signs in to
 * the chosen one, and its application is stored before the dashboard opens with the launch extras.
 * A saved session skips the form.
 */
public class CentralisedLoginActivity extends BaseActivity implements OrganizationPopup.OnOrganizationSelected {

    @Inject
    DeviceManager deviceManager;

    @Inject
    AccountRepository accountRepository;

    @Inject
    RequestHeaders requestHeaders;

    @Inject
    UserSession userSession;

    @Inject
    ApplicationRepository applicationRepository;

    private Realm realm;
    private AccountViewModel accountViewModel;
    private AppViewModel appViewModel;

    private TextInputLayout emailInput;
    private TextInputLayout passwordInput;
    private TextView organizationView;
    private Button loginAction;
    private ProgressBar progressIndicator;

    private List<OrganizationResponse> organizations;
    /**
     * The e-mail the organisations were found for; another e-mail looks them up again.
     */
    private String organizationsEmail;
    private OrganizationResponse selectedOrganization;

    public static Intent getNavigationIntent(Context context) {
        return new Intent(context, CentralisedLoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // super.onCreate injected only the navigator, and this second pass fills the fields above.
        // It has to run before the view model is given accountRepository.
        inject();
        // Owned by this activity and closed in onDestroy; the saved-state read, the session write
        // and storeApplication all use it.
        realm = Realm.getDefaultInstance();

        accountViewModel = ViewModelProviders.of(this).get(AccountViewModel.class);
        // The view model gets its repository here, before any request can be made.
        accountViewModel.setAccountRepository(accountRepository);
        accountViewModel.getOrganizationResponseMutableLiveData().observe(this, this::showOrganizations);
        accountViewModel.getLoginResponseMutableLiveData().observe(this, this::saveSession);
        accountViewModel.getNepError().observe(this, this::showError);

        initViews();
        ApplicationSettingsHelper.getInstance().applySkin(this, findViewById(R.id.rootView));

        // Row 1 is the one saveSession writes. If it has an access token, the application load
        // starts at once, and the form stays on screen with the progress shown.
        NEPAppState savedState = realm.where(NEPAppState.class).equalTo("id", 1).findFirst();
        if (savedState != null && !TextUtils.isEmpty(savedState.getAccessToken())) {
            startSession(savedState);
        }
    }

    protected void inject() {
        ActivityComponent.component(this).inject(this);
    }

    private void initViews() {
        emailInput = findViewById(R.id.email);
        passwordInput = findViewById(R.id.password);
        organizationView = findViewById(R.id.organization);
        loginAction = findViewById(R.id.login_action);
        progressIndicator = findViewById(R.id.progress_indicator);
        View registerLink = findViewById(R.id.register_link);

        loginAction.setOnClickListener(v -> attemptLogin());
        organizationView.setOnClickListener(v -> showOrganizationPopup());
        // With no organisation chosen, getApplicationId would dereference null, so the build's own
        // application id is sent instead.
        findViewById(R.id.forgot_password).setOnClickListener(v -> startActivity(ForgotPasswordActivity.getNavigationIntent(this)
                .putExtra(ForgotPasswordActivity.APPLICATION_ID, selectedOrganization != null ? getApplicationId() : (int) BuildConfig.NEP_APPLICATION_ID)));
        registerLink.setVisibility(BuildConfig.HAS_REGISTRATION ? View.VISIBLE : View.GONE);
        registerLink.setOnClickListener(v -> navigator.navigateToRegisterScreen(this));
    }

    /**
     * One button walks the steps: a valid e-mail first, then its organisation, then the password.
     */
    private void attemptLogin() {
        String email = emailInput.getEditText().getText().toString().trim();
        if (!NepUtils.isValidEmail(email)) {
            emailInput.setError(getString(R.string.error_invalid_email));
            return;
        }
        emailInput.setError(null);

        if (needsOrganization(email)) {
            // Saved before the request, so the answer is tied to the e-mail it was asked for.
            organizationsEmail = email;
            showProgress(true);
            accountViewModel.getOrganizations(email);
            return;
        }

        String password = passwordInput.getEditText().getText().toString();
        if (password.isEmpty()) {
            passwordInput.setError(getString(R.string.error_field_required));
            return;
        }
        passwordInput.setError(null);
        showProgress(true);
        accountViewModel.accountSignIn(email, password, getApplicationId());
    }

    /**
     * Protected, so a subclass can change the step order; it is true whenever no organisation is
     * chosen.
     */
    protected boolean needsOrganization(String email) {
        return selectedOrganization == null || !email.equals(organizationsEmail);
    }

    /**
     * Requires a selected organisation; attemptLogin only gets here after needsOrganization
     * returned false.
     */
    protected int getApplicationId() {
        return selectedOrganization.getApplicationId();
    }

    /**
     * Clears the old selection first, so no organisation from an earlier list stays chosen. With
     * none found, the row is hidden and the e-mail field shows the error; with exactly one, it is
     * chosen at once; with more, the popup opens.
     */
    private void showOrganizations(List<OrganizationResponse> organizations) {
        showProgress(false);
        this.organizations = organizations;
        selectedOrganization = null;
        organizationView.setText(null);
        if (organizations == null || organizations.isEmpty()) {
            organizationView.setVisibility(View.GONE);
            emailInput.setError(getString(R.string.error_no_organization));
            return;
        }

        organizationView.setVisibility(View.VISIBLE);
        if (organizations.size() == 1) {
            organizationSelected(organizations.get(0));
        } else {
            showOrganizationPopup();
        }
    }

    private void showOrganizationPopup() {
        // With one organisation there is nothing to choose, so tapping the row does nothing.
        if (organizations == null || organizations.size() < 2) return;

        OrganizationPopup popup = new OrganizationPopup(this, this);
        // The e-mail field is already laid out; the organisation row may only just have appeared.
        popup.initSize(emailInput.getWidth());
        // The current choice is passed so the popup can show it.
        popup.initData(organizations, selectedOrganization);
        popup.showAsDropDown(organizationView);
    }

    @Override
    public void organizationSelected(OrganizationResponse organization) {
        selectedOrganization = organization;
        organizationView.setText(organization.getApplicationName());
        // Goes on to sign in when the password is already typed.
        if (passwordInput.getEditText().length() > 0) {
            // Runs from the e-mail check again; for the same e-mail needsOrganization is now
            // false, so it goes on to sign-in.
            attemptLogin();
        } else {
            passwordInput.requestFocus();
        }
    }

    /**
     * Keeps the session as row 1, which the other screens and the next launch read.
     */
    private void saveSession(LoginResponse response) {
        // A null answer is ignored; failures come through showError instead.
        if (response == null) return;

        // Built outside Realm and then copied in, so the same object can still be read when it is
        // passed to startSession below.
        NEPAppState appState = new NEPAppState();
        appState.setId(1);
        appState.setAccessToken(response.getAccessToken());
        appState.setTokenExpirationUTC(response.getTokenExpirationUTC());
        appState.setTempPassword(response.isTempPassword());
        appState.setUserId(response.getUserId());
        appState.setAdmin(response.isAdmin());
        appState.setUserRole(response.getUserRole());
        // The selection made before sign-in is still set, because sign-in is only sent after one.
        appState.setApplicationId(getApplicationId());
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(appState));

        startSession(appState);
    }

    /**
     * Shared by a saved session from onCreate and a fresh sign-in, so both take the same load
     * path.
     */
    private void startSession(NEPAppState appState) {
        ((NEPApplication) getApplication()).startSession(appState);

        loadApplication(appState.getApplicationId());
    }

    /**
     * Loads and stores the signed-in organisation's application, then opens the dashboard.
     */
    protected void loadApplication(int applicationId) {
        showProgress(true);
        // Only the first call creates the view model and its observers; later calls send the
        // request again without adding a second observer.
        if (appViewModel == null) {
            appViewModel = ViewModelProviders.of(this).get(AppViewModel.class);
            appViewModel.setApplicationsRepository(applicationRepository);
            appViewModel.getNepError().observe(this, this::showError);
            appViewModel.getApplication(applicationId).observe(this, data -> {
                if (data != null) {
                    // A null answer is skipped, and the error observer reports the failure.
                    SplashScreen.storeApplication(realm, data, this::openDashboard);
                }
            });
        } else {
            appViewModel.getApplication(applicationId);
        }
    }

    /**
     * The push token is registered first, then the dashboard opens with this screen's launch
     * intent. Finishing keeps Back from returning to the sign-in screen.
     */
    protected void openDashboard() {
        deviceManager.tryToRegisterDeviceToken();
        navigator.navigateToDashboardNotifications(this, getIntent());
        finish();
    }

    /**
     * A refused request shows the server's own message; failures without one get the generic text
     * for their status.
     */
    private void showError(NepError error) {
        if (error == null) return;

        showProgress(false);
        // For example, code 0 with a message still takes the generic text for its status; only a
        // non-zero code with a non-empty message shows the server's wording.
        if (error.getCode() != 0 && !TextUtils.isEmpty(error.getMessage())) {
            NepUtils.showAlert(this, error.getMessage(), null);
        } else {
            NepUtils.showErrorAlert(this, error, null);
        }
    }

    private void showProgress(boolean shouldShow) {
        progressIndicator.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        // The button is disabled while a request runs, so a second tap cannot send the same
        // request again.
        loginAction.setEnabled(!shouldShow);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in onCreate, the last use of it by this screen.
        realm.close();
    }
}
