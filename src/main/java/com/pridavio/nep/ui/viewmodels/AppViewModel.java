/*
 * Loads application data through an ApplicationRepository and checks a local Realm database for a
 * stored access token, publishing the results, a loading flag and mapped errors as LiveData.
 * setApplicationsRepository has to be called before getApplication. getApplication starts a new
 * load on each call and always returns the same LiveData. The login check runs in a Realm async
 * transaction and posts its answer from the background thread.
 */
package com.pridavio.nep.ui.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.pridavio.nep.data.local.entity.NEPAppState;
import com.pridavio.nep.data.local.entity.NepApplicationData;
import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.repository.ApplicationRepository;
import com.pridavio.nep.utils.ErrorHandleUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.realm.Realm;

public class AppViewModel extends ViewModel{

    private ApplicationRepository applicationRepository;
    private MutableLiveData<NepApplicationData> nepApplication = new MutableLiveData<>();
    private MutableLiveData<NepError> error = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private CompositeDisposable disposable = new CompositeDisposable();
    private MutableLiveData<Boolean> isUserLoggedIn = new MutableLiveData<>();

    /**
     * Every call subscribes again, so calling it on each configuration change reloads the data.
     * All observers share one LiveData and see the latest result.
     */
    public LiveData<NepApplicationData> getApplication(long applicationId) {
        loadApplication(applicationId);
        return nepApplication;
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

    public LiveData<Boolean> isUserLoggedIn() { return isUserLoggedIn;}

    public void setApplicationsRepository(ApplicationRepository applicationRepository) {
        this.applicationRepository = applicationRepository;
    }

    private void loadApplication(long applicationId) {
        isLoading.setValue(true);
        // A Single ends with exactly one success or one error, so the loading flag is cleared in
        // onSuccess itself rather than in a completion callback.
        DisposableSingleObserver<NepApplicationData> disposableObserver = applicationRepository.getApplicationByIdWithLinkTreeData(applicationId)
                .subscribeWith(new DisposableSingleObserver<NepApplicationData>() {
                    @Override
                    public void onSuccess(NepApplicationData applicationData) {
                        nepApplication.setValue(applicationData);
                        isLoading.setValue(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }
                } );

        disposable.add(disposableObserver);
    }

    /**
     * Reads the NEPAppState row with id 1. The user counts as logged in only when that row exists
     * and its access token is non-null and non-empty, so a missing row or an empty token posts
     * false.
     */
    public void loadUserFromDatabaseIfExists(Realm realm) {
        realm.executeTransactionAsync(bgRealm -> {
            NEPAppState appState = bgRealm.where(NEPAppState.class).equalTo("id", 1).findFirst();

            if(appState != null && appState.getAccessToken() != null && !appState.getAccessToken().isEmpty()) {
                // postValue is needed because the transaction body runs on a Realm background
                // thread, where setValue may not be called.
                isUserLoggedIn.postValue(true);

            } else {
                isUserLoggedIn.postValue(false);
            }
        });
    }

    @Override
    protected void onCleared() {
        // Disposes any pending application load so its callbacks no longer reach the LiveData. The
        // field is then set to null.
        super.onCleared();
        if(disposable != null) {
            disposable.clear();
            disposable = null;
        }
    }
}
