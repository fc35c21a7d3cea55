/*
 * Shows a form where the signed-in user changes their password. onCreate inflates the layout,
 * injects the repository, session and navigator, and wires the views. The send button and the
 * keyboard's Done key both run the same validation. That check requires both fields to have at
 * least six characters, then hides the keyboard and posts the old and new passwords through
 * AccountRepository. The Retrofit response decides which alert appears. Confirming the success
 * alert clears the temporary-password flag in Realm and closes the screen. Back goes to the device
 * home screen rather than to an earlier screen.
 */
package com.pridavio.nep.ui.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.pridavio.nep.R;
import com.pridavio.nep.data.local.entity.NEPAppState;
import com.pridavio.nep.data.remote.model.ChangePasswordModel;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.AccountRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.realm.Realm;

import java.io.IOException;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ChangePasswordActivity extends BaseActivity {

    /**
     * Field name read from the JSON error body the server returns on a failed request.
     */
    private static final String ERROR_MESSAGE_KEY = "Message";
    /**
     * When the server's message starts with this text, a hint about the password format is
     * appended before it is shown.
     */
    private static final String INVALID_REQUEST_PREFIX = "The request is invalid";
    /**
     * The bound is inclusive: "abcde" (5 characters) is rejected and "abcdef" (6) is accepted.
     */
    private static final int MINIMUM_PASSWORD_LENGTH = 6;
    @Inject
    AccountRepository accountRepository;
    @Inject
    UserSession userSession;
    private AutoCompleteTextView mCurrentPasswordView;
    private AutoCompleteTextView mNewPasswordView;
    private LinearLayout mLlView;
    private ProgressBar mProgressBar;

    public static Intent getNavigationIntent(Context context) {
        return new Intent(context, ChangePasswordActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Injection must happen before the send button can be pressed, because
        // sendChangePasswordApi uses accountRepository and userSession and onBackPressed uses
        // navigator.
        ActivityComponent.component(this).inject(this);
        initViews();
        initEvents();
    }

    private void initViews() {
        View mRootView = findViewById(R.id.rootView);
        mLlView = (LinearLayout) findViewById(R.id.llView);
        mProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
        mCurrentPasswordView = (AutoCompleteTextView) findViewById(R.id.etCurrentPassword);
        mNewPasswordView = (AutoCompleteTextView) findViewById(R.id.etNewPassword);
        Button mBtnSend = (Button) findViewById(R.id.btnChangePasswordSend);
        ApplicationSettingsHelper.getInstance().applySkin(this, mRootView);
        NepToolbar mToolbar = (NepToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.hideMenuButton();
        mToolbar.hideSearchField();
        mToolbar.showBackArrow(true, backButtonClickListener());
        mToolbar.setTitle(R.string.change_password);
        mBtnSend.setOnClickListener(v -> validatePasswords());
    }

    private void initEvents() {
        // Returning true consumes the Done action. Any other IME action returns false and keeps
        // its default handling.
        mNewPasswordView.setOnEditorActionListener((textView, id, keyEvent) -> {
            if (id == EditorInfo.IME_ACTION_DONE) {
                validatePasswords();
                return true;
            }
            return false;
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish this activity. The user is sent to the home
        // screen instead.
        navigator.actionMainNavigation(this);
    }

    /**
     * The new password is checked before the current one, and focusView is overwritten, so when
     * both are too short focus lands on the current-password field.
     */
    private void validatePasswords() {
        // Reset errors.
        mCurrentPasswordView.setError(null);
        mNewPasswordView.setError(null);
        String currentPassword = mCurrentPasswordView.getText().toString();
        String newPassword = mNewPasswordView.getText().toString();
        boolean cancel = false;
        View focusView = null;
        if (!isPasswordValid(newPassword)) {
            mNewPasswordView.setError(getString(R.string.error_invalid_password));
            focusView = mNewPasswordView;
            cancel = true;
        }
        if (!isPasswordValid(currentPassword)) {
            mCurrentPasswordView.setError(getString(R.string.error_invalid_password));
            focusView = mCurrentPasswordView;
            cancel = true;
        }
        if (cancel) {
            // focusView is non-null here, because every branch that sets cancel also sets it.
            focusView.requestFocus();
        } else {
            // The keyboard is hidden through the focused view's window token. With no focused view
            // this step is skipped.
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            sendChangePasswordApi(currentPassword, newPassword);
        }
    }

    private boolean isPasswordValid(String aPassword) {
        // Only the length is checked, and spaces count as characters. Any content rules come from
        // the server's reply.
        return aPassword.length() >= MINIMUM_PASSWORD_LENGTH;
    }

    private void sendChangePasswordApi(String aCurrentPassword, String aNewPassword) {
        ChangePasswordModel request = new ChangePasswordModel();
        request.setApplicationId(userSession.getApplicationId());
        // The account is identified to the server by the current user's email together with the
        // session's application id.
        request.setUserName(userSession.getCurrentUser().getEmail());
        request.setOldPassword(aCurrentPassword);
        request.setNewPassword(aNewPassword);
        // onNext receives both successful and failed HTTP replies, because a Retrofit Response
        // wraps non-2xx codes. onError fires only when no response arrives or the stream itself
        // fails.
        accountRepository.resetPasswordFromMobileAppData(request).subscribe(new Observer<Response>() {
            @Override
            public void onSubscribe(Disposable d) {
                showProgress(true);
            }

            @Override
            public void onNext(Response response) {
                if (response.isSuccessful()) {
                    NepUtils.showAlert(ChangePasswordActivity.this, getResources().getString(R.string.change_password_success), successButtonClickListener());
                } else {
                    // The message stays empty when there is no error body, when the body is not
                    // JSON, or when the "Message" field is missing. getString throws in that last
                    // case, and the catch swallows it. Any of these shows the generic server_error
                    // text.
                    String message = "";
                    try {
                        if (response.errorBody() != null) {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            message = jObjError.getString(ERROR_MESSAGE_KEY);
                        }
                    } catch (IOException | JSONException aException) {
                        aException.printStackTrace();
                    }
                    if (!message.equals("")) {
                        if (message.startsWith(INVALID_REQUEST_PREFIX)) {
                            // For example, "The request is invalid." becomes "The request is
                            // invalid. " followed by the localized format hint.
                            message = message + " " + getResources().getString(R.string.error_invalid_password_format);
                        }
                        NepUtils.showAlert(ChangePasswordActivity.this, message, null);
                    } else {
                        NepUtils.showAlert(ChangePasswordActivity.this, getResources().getString(R.string.server_error), null);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                showProgress(false);
                NepUtils.showAlert(ChangePasswordActivity.this, getResources().getString(R.string.server_error), null);
            }

            @Override
            public void onComplete() {
                // The progress view is hidden on completion and also in onError, so whichever
                // terminal event arrives restores the form.
                showProgress(false);
            }
        });
    }

    /**
     * The form and the spinner are toggled together, so exactly one of them is visible.
     */
    private void showProgress(final boolean aShouldShow) {
        if (aShouldShow) {
            mLlView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mLlView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs when the success alert's button is pressed. A Realm opened on the UI thread starts an
     * async write that clears the temporary-password flag on the app-state row with id 1. The
     * close is posted back to the UI thread because a Realm instance must be closed on the thread
     * that opened it, and the isClosed check avoids closing it twice. finish() runs right away
     * without waiting for the write.
     */
    private DialogInterface.OnClickListener successButtonClickListener() {
        return (dialog, which) -> {
            Realm realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(bgRealm -> {
                NEPAppState appState = bgRealm.where(NEPAppState.class).equalTo("id", 1).findFirst();
                if (appState != null) {
                    appState.setTempPassword(false);
                    bgRealm.copyToRealm(appState);
                }
                runOnUiThread(() -> {
                    if (!realm.isClosed()) {
                        realm.close();
                    }
                });
            });
            finish();
        };
    }
}
