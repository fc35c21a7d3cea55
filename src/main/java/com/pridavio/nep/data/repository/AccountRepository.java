/*
 * Wraps the account endpoints of the injected service: sign-in, organisation lookup by user name
 * or email, password reset, forgotten-password requests and registration. Each method builds the
 * service call and moves subscription onto a fresh thread with Schedulers.newThread(). Results are
 * delivered on the Android main thread, so callers can update views directly, but they get nothing
 * until they subscribe. The methods share no state.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.model.ChangePasswordModel;
import com.pridavio.nep.data.remote.model.LoginResponse;
import com.pridavio.nep.data.remote.model.LoginUser;
import com.pridavio.nep.data.remote.model.OrganizationResponse;
import com.pridavio.nep.data.remote.model.RegisterBindingModel;
import com.pridavio.nep.data.remote.services.AccountService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Response;

@Singleton
public class AccountRepository {

    private final LocalRealmDatabase db;

    private final AccountService accountService;

    @Inject
    AccountRepository(LocalRealmDatabase db, AccountService accountService) {
        this.db = db;
        this.accountService = accountService;
    }

    /**
     * Packs the three arguments into one LoginUser body, so applicationId travels with the
     * credentials rather than as a separate parameter. The final map returns each LoginResponse as
     * it arrives.
     */
    public Observable<LoginResponse> getAccountServiceData(String email, String password, int applicationId) {
        return
                accountService.userSignIn(
                    new LoginUser(email, password, applicationId)
                )
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(loginResponse -> loginResponse);
    }

    public Observable<List<OrganizationResponse>> getOrganizationsByEmail(String userNameOrEmail) {
        return accountService.getOrganizationsByEmailService(userNameOrEmail)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(organizations -> organizations);
    }

    /**
     * Unlike sign-in, the password and registration calls emit the whole Response<Void> rather
     * than a body. The subscriber must read the status and headers itself to tell success from
     * failure.
     */
    public Observable<Response<Void>> resetPasswordFromMobileAppData(ChangePasswordModel changePasswordModel) {
        return accountService.resetPasswordFromMobileApp(changePasswordModel)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(response -> response);
    }

    public Observable<Response<Void>> forgotPasswordData(int applicationId, String userName) {
        return accountService.forgotPassword(applicationId, userName)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(response -> response);
    }

    public Observable<Response<Void>> registerUserService(RegisterBindingModel user) {
        return accountService.register(user)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(response -> response);
    }
}
