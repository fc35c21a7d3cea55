/*
 * Loads public news and members-only news categories for the session's application and publishes
 * each to its own LiveData. Unlike getters elsewhere, getPublicNews and getMemberOnlyNews start
 * nothing. Callers must set the session and repository, then call loadPublicNews or
 * loadMembersOnlyNews. Both loads share one isLoading flag and one error LiveData, so when both
 * run, the flag drops as soon as either stream emits, fails or ends.
 */
package com.pridavio.nep.ui.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.PostsRepository;
import com.pridavio.nep.models.NepNews;
import com.pridavio.nep.models.NepNewsCategory;
import com.pridavio.nep.utils.ErrorHandleUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class MemberNewsViewModel extends ViewModel {

    private MutableLiveData<List<NepNews>> publicNews = new MutableLiveData<>();
    private MutableLiveData<List<NepNewsCategory>> memberOnlyNews = new MutableLiveData<>();
    private PostsRepository postsRepository;
    private MutableLiveData<NepError> error = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private UserSession userSession;
    private CompositeDisposable disposable = new CompositeDisposable();

    /**
     * Dependencies arrive through the setters instead of the constructor, so the load methods
     * check for them before use.
     */
    public MemberNewsViewModel() {
    }

    public void setUserSession(UserSession userSession) {
        this.userSession = userSession;
    }

    public void setPostsRepository(PostsRepository postsRepository) {
        this.postsRepository = postsRepository;
    }

    public LiveData<List<NepNewsCategory>> getMemberOnlyNews() {
        return memberOnlyNews;
    }

    public LiveData<List<NepNews>> getPublicNews() {
        return publicNews;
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

    public void loadPublicNews() {
        // Returns without touching isLoading when the session or repository is missing, so
        // observers see no change at all.
        if(userSession == null || postsRepository == null) return;

        isLoading.setValue(true);
        DisposableObserver<List<NepNews>> disposableObserver = postsRepository.getJoomlaPublicNewsData(userSession.getApplicationId())
                .subscribeWith(new DisposableObserver<List<NepNews>>() {
                    @Override
                    public void onNext(List<NepNews> nepNews) {
                        // The flag is lowered on the first emission; if the stream emits again,
                        // the list is simply replaced.
                        isLoading.setValue(false);
                        publicNews.setValue(nepNews);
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

    public void loadMembersOnlyNews() {
        if(userSession == null || postsRepository == null) return;

        isLoading.setValue(true);
        // Unlike the public feed, this request also sends the session's user id.
        DisposableObserver<List<NepNewsCategory>> disposableObserver = postsRepository.getJoomlaMembersOnlyNewsData(userSession.getApplicationId(), userSession.getUserId())
                .subscribeWith(new DisposableObserver<List<NepNewsCategory>>() {
                    @Override
                    public void onNext(List<NepNewsCategory> nepNewsCategories) {
                        isLoading.setValue(false);
                        memberOnlyNews.setValue(nepNewsCategories);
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
        // Disposes both news subscriptions so late emissions no longer reach the LiveData once the
        // view model is cleared.
        super.onCleared();
        if (disposable != null) {
            disposable.clear();
            disposable = null;
        }
    }

}
