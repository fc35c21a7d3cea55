/*
 * Lets a user request a password-reset email. onCreate injects the AccountRepository, configures
 * the toolbar and skin, and routes both the keyboard's Done action and the send button to
 * validateEmail. validateEmail rejects an empty or malformed address by showing an error on the
 * field. Otherwise it hides the keyboard and calls sendForgotPasswordApi, which shows a progress
 * bar in place of the form and subscribes to the repository call. The outcome is an alert with a
 * success text, a server-supplied message or a generic server error, and dismissing the success
 * alert leaves the screen through onBackPressed.
 */
package com.pridavio.nep.ui.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.pridavio.nep.BuildConfig;
import com.pridavio.nep.R;
import com.pridavio.nep.data.repository.AccountRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ForgotPasswordActivity extends BaseActivity {

    /**
     * Name of the field read from a JSON error body to get the message shown to the user.
     */
    private static final String ERROR_MESSAGE_KEY = "Message";
    /**
     * The organisation chosen on the sign-in screen; without one, the build's own application.
     */
    static final String APPLICATION_ID = "applicationId";

    private AutoCompleteTextView emailAutocompleteInput;
    /**
     * The form container that showProgress hides and shows; it is separate from the local rootView
     * in onCreate, which receives the skin.
     */
    private LinearLayout rootView;
    private ProgressBar progressBar;

    @Inject
    AccountRepository accountRepository;

    public static Intent getNavigationIntent(Context context) {
        return new Intent(context, ForgotPasswordActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        // Injection must come before anything can reach accountRepository, so it runs before the
        // listeners are attached.
        ActivityComponent.component(this)
                .inject(this);

        // Two containers are looked up here: R.id.rootView is only skinned, while llView is kept
        // in the field for swapping with the progress bar.
        View rootView = findViewById(R.id.rootView);
        this.rootView = findViewById(R.id.llView);
        progressBar = findViewById(R.id.loadingProgressBar);
        NepToolbar mNepToolbar = findViewById(R.id.toolbar);
        emailAutocompleteInput = findViewById(R.id.etForgotPasswordEmail);

        Button mApplyButton = findViewById(R.id.btnForgotPasswordSend);

        ApplicationSettingsHelper.getInstance().applySkin(ForgotPasswordActivity.this, rootView);
        setSupportActionBar(mNepToolbar);
        mNepToolbar.hideMenuButton();
        mNepToolbar.hideSearchField();


        mNepToolbar.setTitle(R.string.password_reset);
        mNepToolbar.showBackArrow(true, backButtonClickListener());

        // Only IME_ACTION_DONE is consumed; every other editor action returns false and keeps its
        // default handling.
        emailAutocompleteInput.setOnEditorActionListener((textView, id, keyEvent) -> {
            if (id == EditorInfo.IME_ACTION_DONE) {
                validateEmail();
                return true;
            }
            return false;
        });

        mApplyButton.setOnClickListener(v -> {
            validateEmail();

        });
    }

    private void validateEmail() {
        String email = emailAutocompleteInput.getText().toString();
        boolean cancel = false;
        View focusView = null;

        // Both failure branches set the same error text; the empty check runs first, so the
        // validator is never given an empty string.
        if (TextUtils.isEmpty(email)) {
            emailAutocompleteInput.setError(getString(R.string.error_invalid_email));
            focusView = emailAutocompleteInput;
            cancel = true;
        } else if (!isEmailValid(email)) {
            emailAutocompleteInput.setError(getString(R.string.error_invalid_email));
            focusView = emailAutocompleteInput;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't send the request and focus the
            // form field with the error.
            focusView.requestFocus();
        } else {
            // The keyboard is hidden through whichever view currently has focus; when none is
            // focused, this step is skipped.
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            sendForgotPasswordApi(email);
        }
    }

    private void sendForgotPasswordApi(String email) {
        showProgress(true);
        // The application id comes from the intent extra and falls back to
        // BuildConfig.NEP_APPLICATION_ID, cast to int, when the extra is absent.
        accountRepository.forgotPasswordData(getIntent().getIntExtra(APPLICATION_ID, (int) BuildConfig.NEP_APPLICATION_ID), email)
                .subscribe(new Observer<Response<Void>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<Void> response) {
                        // Progress is hidden before either outcome, so the form is back in view
                        // behind the alert.
                        showProgress(false);
                        if (response.isSuccessful()) {
                            //Forgot Password call successful and email sent
                            NepUtils.showAlert(ForgotPasswordActivity.this, getResources().getString(R.string.forgot_password_email_sent), successButtonClickListener());
                        } else {
                            //Forgot Password had failed with some server side errors
                            String errorMessage = "";
                            try {
                                // The error body is parsed as JSON and its Message field is taken.
                                // An unreadable body, non-JSON text or a missing field throws,
                                // gets logged, and leaves errorMessage empty.
                                if (response.errorBody() != null) { //error body is available
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    errorMessage = jObjError.getString(ERROR_MESSAGE_KEY);
                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }

                            // An empty message, whether from any of those failures or sent by the
                            // server, falls back to the generic server error string.
                            if (!errorMessage.equals("")) //error message is available
                                NepUtils.showAlert(ForgotPasswordActivity.this, errorMessage, null);
                            else //error message is empty, display server error
                                NepUtils.showAlert(ForgotPasswordActivity.this, getResources().getString(R.string.server_error), null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or other stream errors restore the form and show the same
                        // generic server error.
                        showProgress(false);
                        NepUtils.showAlert(ForgotPasswordActivity.this, getResources().getString(R.string.server_error), null);
                    }

                    @Override
                    public void onComplete() {
                        // Left empty intentionally
                    }
                });
    }

    private boolean isEmailValid(String email) {
        return NepUtils.isValidEmail(email);
    }

    /**
     * Swaps the form and the progress bar so that exactly one of them is visible.
     */
    private void showProgress(final boolean shouldShow) {
        if(shouldShow) {
            rootView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }else{
            progressBar.setVisibility(View.GONE);
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The success alert's button leaves the screen by acting as a back press.
     */
    private DialogInterface.OnClickListener successButtonClickListener() {
        return (dialog, which) -> onBackPressed();
    }
}
