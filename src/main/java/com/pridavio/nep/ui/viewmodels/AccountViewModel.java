/*
 * Runs sign-in, organization lookup and user registration through an AccountRepository and exposes
 * the results, a loading flag and mapped errors as LiveData. setAccountRepository must be called
 * before any request method. Each request sets isLoading to true and subscribes to a repository
 * observable. Every emitted item goes to that request's own LiveData. The flag is cleared on
 * completion or on error, and on error the throwable is mapped to a NepError. All subscriptions
 * are gathered in one CompositeDisposable, which onCleared clears when the ViewModel is discarded.
 */
package com.pridavio.nep.ui.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.pridavio.nep.data.remote.model.LoginResponse;
import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.remote.model.OrganizationResponse;
import com.pridavio.nep.data.remote.model.RegisterBindingModel;
import com.pridavio.nep.data.repository.AccountRepository;
import com.pridavio.nep.utils.ErrorHandleUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

import retrofit2.Response;

public class AccountViewModel extends ViewModel {

    private AccountRepository accountRepository;
    private MutableLiveData<LoginResponse> loginResponseMutableLiveData = new MutableLiveData<>();
    /**
     * Public as well as exposed through a read-only getter, so callers can also write to it
     * directly.
     */
    public MutableLiveData<List<OrganizationResponse>> organizationResponseMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<NepError> error = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    /**
     * Holds the whole Retrofit response, so observers can read its status code and headers
     * themselves.
     */
    private MutableLiveData<Response<Void>> userRegistered = new MutableLiveData<>();
    private CompositeDisposable disposable = new CompositeDisposable();

    public AccountViewModel() {

    }

    public void setAccountRepository(AccountRepository accountRepository) {
        this.accountRepository = accountRepository;
    }

    public LiveData<List<OrganizationResponse>> getOrganizationResponseMutableLiveData() {
        return organizationResponseMutableLiveData;
    }

    public LiveData<LoginResponse> getLoginResponseMutableLiveData() {
        return loginResponseMutableLiveData;
    }

    public LiveData<NepError> getNepError() {
        if(error == null) {
            error = new MutableLiveData<>();
        }

        return error;
    }

    public LiveData<Boolean> isLoading() {
        return isLoading;
    }

    public LiveData<Response<Void>> isUserRegistered() {
        return userRegistered;
    }

    public void accountSignIn(String email, String password, int applicationId) {
        // LiveData.setValue must be called on the main thread. This method and the callbacks below
        // that use setValue therefore expect the repository observable to deliver there.
        isLoading.setValue(true);
        DisposableObserver<LoginResponse> disposableObserver = accountRepository.getAccountServiceData(email, password, applicationId)
                .subscribeWith(new DisposableObserver<LoginResponse>() {

                    // onNext leaves isLoading alone, so the flag stays true until onComplete or
                    // onError.
                    @Override
                    public void onNext(LoginResponse loginResponse) {
                        loginResponseMutableLiveData.setValue(loginResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }

                    @Override
                    public void onComplete() {
                        isLoading.setValue(false);
                    }
                } );

        disposable.add(disposableObserver);

    }

    public void getOrganizations(String userNameOrEmail) {
        isLoading.setValue(true);
        DisposableObserver<List<OrganizationResponse>> disposableObserver = accountRepository.getOrganizationsByEmail(userNameOrEmail)
                .subscribeWith(new DisposableObserver<List<OrganizationResponse>>() {

                    @Override
                    public void onNext(List<OrganizationResponse> response) {
                        // postValue, unlike the setValue calls elsewhere, hands the list to the
                        // main thread later. An observer may therefore see isLoading turn false
                        // before the list arrives.
                        organizationResponseMutableLiveData.postValue(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        // The throwable is mapped before it is published, so observers of
                        // getNepError only receive NepError values.
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }

                    @Override
                    public void onComplete() {
                        isLoading.setValue(false);
                    }
                } );

        disposable.add(disposableObserver);
    }

    /**
     * Follows the same loading and error pattern as sign-in. The emitted response is published
     * unchanged.
     */
    public void registerUser(RegisterBindingModel user) {
        isLoading.setValue(true);
        DisposableObserver<Response<Void>> disposableObserver = accountRepository.registerUserService(user)
                .subscribeWith(new DisposableObserver<Response<Void>>() {
                    @Override
                    public void onNext(Response<Void> response) {
                        userRegistered.setValue(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }

                    @Override
                    public void onComplete() {
                        isLoading.setValue(false);
                    }
                });
        disposable.add(disposableObserver);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if(disposable != null) {
            disposable.clear();
            disposable = null;
        }
    }
}
