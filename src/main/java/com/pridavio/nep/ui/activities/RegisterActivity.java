/*
 * Registers a new account. onCreate injects the AccountRepository, gives it to an
 * AccountViewModel, binds the views and then wires the register button. A tap checks the form
 * locally in three stages: every field must be non-empty, the email must match a pattern, and the
 * passwords must be at least six characters and equal. Only then is a RegisterBindingModel built
 * from the fields and sent through the view model. The result arrives through two LiveData
 * streams, a Response for the call and a separate error stream. Each one hides the progress bar
 * and shows a toast, and the activity finishes only on HTTP 200.
 */
package com.pridavio.nep.ui.activities;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.Gender;
import com.pridavio.nep.data.remote.model.RegisterBindingModel;
import com.pridavio.nep.data.repository.AccountRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.ui.viewmodels.AccountViewModel;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import javax.inject.Inject;

import org.json.JSONObject;

import retrofit2.Response;

public class RegisterActivity extends BaseActivity {

    /**
     * Filled by ActivityComponent.inject in onCreate; it is null until that call.
     */
    @Inject
    AccountRepository accountRepository;

    private TextInputLayout firstNameInput;
    private TextInputLayout lastNameInput;
    private TextInputLayout emailInput;
    private TextInputLayout passwordInput;
    private TextInputLayout confirmPasswordInput;
    private Button registerAction;
    private RelativeLayout rootView;
    private ImageView appLogo;
    private ImageView backgroundImage;
    private ProgressBar progressIndicator;
    private AccountViewModel accountViewModel;

    public static Intent getNavigationIntent(Context context) {
        return new Intent(context, RegisterActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Injection must come before the view model gets the repository, or setAccountRepository
        // would receive null.
        ActivityComponent.component(this).inject(this);
        // ViewModelProviders keeps the same AccountViewModel across configuration changes, so the
        // repository is set again on each onCreate and LiveData values from an earlier instance
        // can still be present.
        accountViewModel = ViewModelProviders.of(this).get(AccountViewModel.class);
        accountViewModel.setAccountRepository(accountRepository);

        // initViews must run first because the other three methods and the skin calls below use
        // the fields it assigns.
        initViews();
        initEvents();
        initData();
        initErrorHandle();

        ApplicationSettingsHelper.getInstance().applySkin(this, rootView);
        ApplicationSettingsHelper.getInstance().applyButtonSecondaryTextColor(registerAction);
    }

    private void initViews() {
        rootView = (RelativeLayout)findViewById(R.id.rootView);
        appLogo = (ImageView) findViewById(R.id.app_logo);
        backgroundImage = (ImageView) findViewById(R.id.background_image);
        firstNameInput = (TextInputLayout) findViewById(R.id.first_name);
        lastNameInput = (TextInputLayout) findViewById(R.id.last_name);
        emailInput = (TextInputLayout) findViewById(R.id.email);
        passwordInput = (TextInputLayout) findViewById(R.id.password);
        confirmPasswordInput = (TextInputLayout) findViewById(R.id.confirm_password);
        registerAction = (Button) findViewById(R.id.register_action);
        progressIndicator = (ProgressBar) findViewById(R.id.progress_indicator);
    }

    private void initEvents() {
        // The checks run in order and stop at the first failure, so the password rules are checked
        // only once every field is filled and the email is valid.
        registerAction.setOnClickListener(v -> {
            if (!validateRegistrationFields())
                return;
            if (!validatePassword())
                return;

            registerUser();
        });
    }

    private void initErrorHandle() {
        // Any value on the error stream ends the request the same way: the progress bar is hidden
        // and a fixed message is shown, and the error's content is not read. The observer is tied
        // to this activity's lifecycle.
        accountViewModel.getNepError().observe(RegisterActivity.this, nepError -> {
            progressIndicator.setVisibility(View.GONE);
            Toast.makeText(RegisterActivity.this, "User registration failed", Toast.LENGTH_LONG).show();
        });
    }

    private void initData() {
        String url = ApplicationSettingsHelper.getInstance().getBackgroundImageUrl();
        String applicationLogoUrl = ApplicationSettingsHelper.getInstance().getApplicationLogoUrl();

        // An image is loaded only when its URL starts with "http" in any letter case, which also
        // covers "https". Otherwise the image from the layout stays.
        if (url != null && !url.isEmpty() && url.toLowerCase().startsWith("http")) {
            Glide.with(this).load(url).into(backgroundImage);
        }

        if (applicationLogoUrl != null && !applicationLogoUrl.isEmpty() && applicationLogoUrl.toLowerCase().startsWith("http")) {
            Glide.with(this).load(applicationLogoUrl).into(appLogo);
        }

        Window window = getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // finally change the color
        window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * focuschange runs on all five fields before any check, so every empty field shows its error
     * and gets a focus listener even if an earlier field fails. The && chain then stops at the
     * first empty field. Since valid starts as true, valid &= gives the chain's own result.
     */
    private boolean validateRegistrationFields() {
        boolean valid = true;
        focuschange(firstNameInput);
        focuschange(lastNameInput);
        focuschange(emailInput);
        focuschange(passwordInput);
        focuschange(confirmPasswordInput);
        valid &= validateField(firstNameInput) && validateField(lastNameInput) && validateField(emailInput) &&
                validateField(passwordInput) && validateField(confirmPasswordInput);
        if(!valid){
            return false;
        }else{
            if (Patterns.EMAIL_ADDRESS.matcher(emailInput.getEditText().getText().toString()).matches())
                return true;
            emailInput.setError(getString(R.string.error_invalid_email));
            return false;
        }
    }

    /**
     * Text counts as empty after trimming, so "   " fails. A layout without an EditText fails
     * without any error being shown. Returns true exactly when the trimmed text is non-empty.
     */
    private boolean validateField(TextInputLayout field) {
        if(field.getEditText() == null){
            return false;
        }
        if (TextUtils.isEmpty(field.getEditText().getText().toString().trim())) {
            field.setErrorEnabled(true);
            field.setError(getString(R.string.error_field_required));
        } else {
            field.setError(null);
            field.setErrorEnabled(false);
        }
        if (TextUtils.isEmpty(field.getEditText().getText().toString().trim())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Each call replaces the field's focus listener, so repeated taps keep one listener per field.
     * The listener repeats the empty check whenever the field gains or loses focus, and the same
     * check also runs once immediately.
     */
    private boolean focuschange(TextInputLayout field){
        if(field.getEditText() == null){
            return false;
        }
        field.getEditText().setOnFocusChangeListener((v, hasFocus) -> {
            if (TextUtils.isEmpty(field.getEditText().getText().toString().trim())) {
                field.setErrorEnabled(true);
                field.setError(getString(R.string.error_field_required));
            } else {
                field.setError(null);
                field.setErrorEnabled(false);
            }
        });
        if (TextUtils.isEmpty(field.getEditText().getText().toString().trim())) {
            field.setErrorEnabled(true);
            field.setError(getString(R.string.error_field_required));
            return false;
        } else {
            field.setError(null);
            field.setErrorEnabled(false);
            return true;
        }
    }

    private void registerUser() {
        // The progress bar is hidden again either by the response observer below or by the error
        // observer.
        progressIndicator.setVisibility(View.VISIBLE);
        // The answer to an earlier tap, already read, is not taken for this one's, and only this
        // tap's observer stays.
        Response<Void> earlier = accountViewModel.isUserRegistered().getValue();
        accountViewModel.registerUser(user());

        accountViewModel.isUserRegistered().removeObservers(this);
        // observe hands over the LiveData's current value at once. The check below ignores it when
        // it is the same object that was read before the request, so the progress bar stays
        // visible until the new response arrives.
        accountViewModel.isUserRegistered().observe(this, new Observer<Response<Void>>() {
            @Override
            public void onChanged(@Nullable Response<Void> response) {
                if (response != null && response == earlier)
                    return;
                progressIndicator.setVisibility(View.GONE);
                // A null response only hides the progress bar; no message is shown.
                if (response == null)
                    return;

                // Only exactly 200 counts as success. Any other code, for example 400, takes the
                // error-body path below.
                if (response.code() == 200) {
                    Toast.makeText(RegisterActivity.this, "User registered", Toast.LENGTH_LONG).show();
                    // On success the activity closes, which returns to the screen that started it.
                    finish();
                    return;
                }

                // The error body is read as JSON with a "Message" key. A non-JSON body, a missing
                // key or a null errorBody lands in the catch, which shows the generic server error.
                try {
                    String info = new JSONObject(response.errorBody().string()).getString("Message");
                    Toast.makeText(RegisterActivity.this, info, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(RegisterActivity.this, R.string.server_error, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * By the time this runs, both fields are non-empty. Lengths are counted without trimming. For
     * example, "abc12" (5 characters) fails on the password field. Two values of six or more
     * characters that differ fail as a mismatch on the confirm field. Errors are cleared only when
     * every rule passes.
     */
    private boolean validatePassword() {
        String password = passwordInput.getEditText().getText().toString();
        String confirmPassword = confirmPasswordInput.getEditText().getText().toString();

        if (password.length() < 6) {
            passwordInput.setErrorEnabled(true);
            passwordInput.setError(getString(R.string.error_invalid_password));
            return false;
        }
        if (confirmPassword.length() < 6) {
            confirmPasswordInput.setErrorEnabled(true);
            confirmPasswordInput.setError(getString(R.string.error_invalid_password));
            return false;
        }

        if (!password.equals(confirmPassword)) {
            confirmPasswordInput.setErrorEnabled(true);
            confirmPasswordInput.setError(getString(R.string.error_passwords_do_not_match));
            return false;
        }

        passwordInput.setError(null);
        passwordInput.setErrorEnabled(false);
        confirmPasswordInput.setError(null);
        confirmPasswordInput.setErrorEnabled(false);

        return true;
    }

    /**
     * Only the five form fields come from the user, and they are sent untrimmed. The application
     * id, gender, birth date and profile image URL are fixed values, because the form does not ask
     * for them.
     */
    private RegisterBindingModel user() {
        RegisterBindingModel registerBindingModel = new RegisterBindingModel();
        registerBindingModel.setApplicationId(0);
        registerBindingModel.setFirstName(firstNameInput.getEditText().getText().toString());
        registerBindingModel.setLastName(lastNameInput.getEditText().getText().toString());
        registerBindingModel.setEmail(emailInput.getEditText().getText().toString());
        registerBindingModel.setPassword(passwordInput.getEditText().getText().toString());
        registerBindingModel.setConfirmPassword(confirmPasswordInput.getEditText().getText().toString());
        registerBindingModel.setGender(Gender.Undetermined);
        registerBindingModel.setBirthDate("1970-01-01");
        registerBindingModel.setProfileImageUrl("");

        return registerBindingModel;
    }

}
