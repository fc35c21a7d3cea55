/*
 * Exposes the documents list, the root document folder and the user's application user groups as
 * LiveData. Each is loaded by a single repository request the first time its getter is called. The
 * session and repositories arrive through setters after the no-argument constructor, and each load
 * returns without posting anything while its pieces are missing, so the setters must run before
 * the getters. Every request is a Single whose subscription goes into one CompositeDisposable that
 * onCleared clears, and all of them report through the shared isLoading and error LiveData.
 */
package com.pridavio.nep.ui.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.pridavio.nep.data.local.entity.NepApplicationUserGroup;
import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.ApplicationUserRepository;
import com.pridavio.nep.data.repository.DocumentCategoriesRepository;
import com.pridavio.nep.data.repository.DocumentsRepository;
import com.pridavio.nep.models.NepDocument;
import com.pridavio.nep.models.NepFolder;
import com.pridavio.nep.utils.ErrorHandleUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

public class DocumentsViewModel extends ViewModel {
	private MutableLiveData<List<NepApplicationUserGroup>> applicationUserGroup;
	private MutableLiveData<NepFolder> rootFolder;
	private MutableLiveData<List<NepDocument>> documents;
	private MutableLiveData<NepError> error = new MutableLiveData<>();
	/**
	 * Shared by the three loads, so with overlapping requests the flag turns false when the first
	 * one finishes.
	 */
	private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();

	private UserSession userSession;
	private ApplicationUserRepository applicationUserRepository;
	private DocumentsRepository documentsRepository;
	private DocumentCategoriesRepository documentCategoriesRepository;
	private CompositeDisposable disposable;

	/**
	 * Only the disposable container is created here; every collaborator is supplied later through
	 * the setters.
	 */
	public DocumentsViewModel() {
		this.disposable = new CompositeDisposable();
	}

	public LiveData<List<NepDocument>> getDocuments() {
		if (this.documents == null) {
			this.documents = new MutableLiveData<>();
			// Runs only on the first call; if the session or repository is unset at that moment,
			// the LiveData stays empty and no later call retries.
			loadDocuments();
		}

		return this.documents;
	}

	public LiveData<NepFolder> getRootFolder() {
		if (this.rootFolder == null) {
			this.rootFolder = new MutableLiveData<>();
			loadRootFolder();
		}

		return this.rootFolder;
	}

	public LiveData<NepError> getNepError() {
		if (this.error == null) {
			this.error = new MutableLiveData<>();
		}
		return this.error;
	}

	public LiveData<List<NepApplicationUserGroup>> getApplicationUserGroup() {
		if (this.applicationUserGroup == null) {
			this.applicationUserGroup = new MutableLiveData<>();
			loadApplicationUserGroups();
		}

		return this.applicationUserGroup;
	}

	public LiveData<Boolean> isLoading() {
		return this.isLoading;
	}

	public void setUserSession(UserSession userSession) {
		this.userSession = userSession;
	}

	public void setDocumentsRepository(DocumentsRepository repository) {
		this.documentsRepository = repository;
	}

	public void setDocumentCategoriesRepository(DocumentCategoriesRepository repository) {
		this.documentCategoriesRepository = repository;
	}

	public void setApplicationUserRepository(ApplicationUserRepository applicationUserRepository) {
		this.applicationUserRepository = applicationUserRepository;
	}

	private void loadDocuments() {
		// A missing session or repository skips the request silently; isLoading and error are left
		// untouched.
		if( (userSession == null) || (documentsRepository == null)) {
			return;
		}

		isLoading.setValue(true);

		DisposableSingleObserver<List<NepDocument>> disposableObserver = documentsRepository
				.getAllDocumentDTOsByApplicationIdAndVisibilityOnDocumentsPageData(userSession.getApplicationId())
				.subscribeWith(new DisposableSingleObserver<List<NepDocument>>() {
					// A Single ends with exactly one of onSuccess or onError, so each clears
					// isLoading before posting its result.
					@Override
					public void onSuccess(List<NepDocument> documentDTOS) {
						isLoading.setValue(false);
						documents.setValue(documentDTOS);
					}

					@Override
					public void onError(Throwable e) {
						isLoading.setValue(false);
						error.setValue(ErrorHandleUtil.errorMapper(e));
					}
				});

		disposable.add(disposableObserver);
	}

	private void loadRootFolder() {
		if( (userSession == null) || (documentCategoriesRepository == null)) {
			return;
		}

		isLoading.setValue(true);
        // Despite sharing its method name with the documents request, this repository's call
        // yields a single root NepFolder rather than a list.
        DisposableSingleObserver<NepFolder> disposableObserver = documentCategoriesRepository
				.getAllDocumentDTOsByApplicationIdAndVisibilityOnDocumentsPageData(userSession.getApplicationId())
				.subscribeWith(new DisposableSingleObserver<NepFolder>() {
					@Override
					public void onSuccess(NepFolder result) {
						isLoading.setValue(false);
						rootFolder.setValue(result);
					}

					@Override
					public void onError(Throwable t) {
						isLoading.setValue(false);
						error.setValue(ErrorHandleUtil.errorMapper(t));
					}
				});

		disposable.add(disposableObserver);
	}
	private void loadApplicationUserGroups() {
		if( (userSession == null) || (applicationUserRepository == null)) {
			return;
		}

		isLoading.setValue(true);

		// Groups are requested for the current user within the current application, so both ids
		// must come from a set session.
		DisposableSingleObserver<List<NepApplicationUserGroup>> disposableObserver = applicationUserRepository
				.getApplicationUserGroupsData(userSession.getUserId(), userSession.getApplicationId())
				.subscribeWith(new DisposableSingleObserver<List<NepApplicationUserGroup>>() {
					@Override
					public void onSuccess(List<NepApplicationUserGroup> applicationUserGroupList) {
						isLoading.setValue(false);
						applicationUserGroup.setValue(applicationUserGroupList);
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
		// Disposes the three pending requests so none posts after clearing; nulling the field
		// makes a repeated onCleared skip this block.
		if (disposable != null) {
			disposable.clear();
			disposable = null;
		}
	}
}
