/*
 * Fetches an application by id together with its link tree and exposes its links, a loading flag
 * and mapped errors as LiveData. setApplicationsRepository and setApplicationId must be called
 * before getExternalLinks, because that getter starts the load at once and reads both fields; an
 * id that was never set stays 0. Each load's subscription is held in a CompositeDisposable that
 * onCleared clears.
 */
package com.pridavio.nep.ui.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.pridavio.nep.data.local.entity.NepApplicationData;
import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.repository.ApplicationRepository;
import com.pridavio.nep.models.NepLink;
import com.pridavio.nep.utils.ErrorHandleUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

public class ExternalLinksViewModel extends ViewModel {

    private MutableLiveData<List<NepLink>> links;
    private ApplicationRepository applicationRepository;
    private long applicationId;
    private MutableLiveData<NepError> error = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private CompositeDisposable disposable;

    public ExternalLinksViewModel() {
        disposable = new CompositeDisposable();
    }

    /**
     * Each call starts a fresh request but returns the same LiveData, which receives every result.
     */
    public LiveData<List<NepLink>> getExternalLinks() {
        if(links == null) {
            links = new MutableLiveData<>();
        }
        loadExternalLinks();
        return links;
    }

    public void setApplicationId(long appId) {
        applicationId = appId;
    }

    public void setApplicationsRepository(ApplicationRepository applicationRepository) {
        this.applicationRepository = applicationRepository;
    }

    public LiveData<NepError> getNepError() {
        if (error == null) {
            error = new MutableLiveData<>();
        }
        return error;
    }

    public LiveData<Boolean> isLoading() {
        return isLoading;
    }

    private void loadExternalLinks() {
        // The flag is raised before subscribing, and the Single lowers it on success or error.
        isLoading.setValue(true);

        DisposableSingleObserver<NepApplicationData> disposableObserver = applicationRepository.getApplicationByIdWithLinkTreeData(applicationId)
                .subscribeWith(new DisposableSingleObserver<NepApplicationData>() {
                    @Override
                    public void onSuccess(NepApplicationData value) {
                        isLoading.setValue(false);
                        // Only the returned application's links are published; the rest of
                        // NepApplicationData is not exposed.
                        links.setValue(value.getLinks());
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }
                });
        disposable.add(disposableObserver);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (disposable != null) {
            disposable.clear();
            disposable = null;
        }
    }
}
