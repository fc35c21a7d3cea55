/*
 * Holds the screen state for system users, board members, the signed-in user's profile,
 * notification settings, picture uploads, errors and a loading flag, all as LiveData. Each request
 * subscribes to an RxJava stream from a repository, and its callbacks write results into these
 * LiveData objects. The session and repositories arrive through setters, so they must be set
 * before any request runs. Every subscription is added to one CompositeDisposable, which is
 * cleared when the ViewModel is cleared. Loading notification settings chains three requests, and
 * each later request starts from the callback of the one before it.
 */
package com.pridavio.nep.ui.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.net.Uri;
import android.util.Log;

import com.pridavio.nep.data.local.entity.NepMember;
import com.pridavio.nep.data.local.entity.SyncProfileFields;
import com.pridavio.nep.data.local.entity.SyncProfileFieldsResponse;
import com.pridavio.nep.data.remote.model.ApplicationUserData;
import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.remote.model.NepSystemUser;
import com.pridavio.nep.data.remote.model.NotificationCategory;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.DocumentsRepository;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.data.repository.SystemUsersRepository;
import com.pridavio.nep.models.NepApplicationUserNotificationCategory;
import com.pridavio.nep.models.NepApplicationUserSettings;
import com.pridavio.nep.models.NepDeviceTokenRegister;
import com.pridavio.nep.models.NepDocument;
import com.pridavio.nep.models.NepUpdatesFieldList;
import com.pridavio.nep.models.PushNotificationSettingsModel;
import com.pridavio.nep.utils.ErrorHandleUtil;
import com.pridavio.nep.utils.UserRoles;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Repositories return RxJava streams, and their callbacks call setValue directly, so the streams
 * need to deliver on the main thread.
 */
public class SystemUsersViewModel extends ViewModel {
    private static final String TAG = SystemUsersViewModel.class.getName();
    /**
     * Replaced with a new instance on every getSystemUsers call.
     */
    private MutableLiveData<List<NepSystemUser>> systemUsers;
    /**
     * Replaced with a new instance on every getNepMembers call.
     */
    private MutableLiveData<List<NepMember>> nepMembers;
    /**
     * Stays null until getApplicationUser runs; saveProfileData skips updating it while it is
     * null.
     */
    private MutableLiveData<ApplicationUserData> applicationUser;
    /**
     * One instance is shared by every uploadPicture call, so observers see the result of whichever
     * upload finished last.
     */
    private MutableLiveData<NepDocument> nepDocumentMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<NepError> error = new MutableLiveData<>();
    /**
     * A single flag shared by all requests, so it shows whichever request last started or
     * finished, not whether any request is still running.
     */
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    /**
     * Created only by getHasUpdatedFields; saveProfileFields and syncUpdateProfileFields write to
     * it from their callbacks, so that getter must be called before either save.
     */
    private MutableLiveData<Boolean> hasUpdatedFields;
    /**
     * Created only by getHasSavedUser; the success callback of saveProfileData writes to it, so
     * that getter must be called first.
     */
    private MutableLiveData<Boolean> hasSavedUser;
    /**
     * Written twice per loadPushNotificationSettings call: first with the three fixed entries,
     * then with the per-category list.
     */
    private MutableLiveData<List<PushNotificationSettingsModel>> pushNotificationSettings = new MutableLiveData<>();

    /**
     * Set to null in onCleared once its subscriptions are disposed.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    private UserSession userSession;
    private SystemUsersRepository systemUsersRepository;
    private DocumentsRepository documentsRepository;
    private NotificationsRepository notificationsRepository;

    /**
     * Each call returns a fresh LiveData and starts a new load, so observers of an earlier
     * instance get no more values. If the session or repository is missing, the returned LiveData
     * never gets a value.
     */
    public LiveData<List<NepSystemUser>> getSystemUsers() {
        systemUsers = new MutableLiveData<>();
        loadUsers();
        return systemUsers;
    }

    /**
     * Same pattern as getSystemUsers: a fresh LiveData per call, filled by
     * loadBoardOfDirectorsUsersByApplication.
     */
    public LiveData<List<NepMember>> getNepMembers() {
        nepMembers = new MutableLiveData<>();
        loadBoardOfDirectorsUsersByApplication();
        return nepMembers;
    }

    /**
     * Unlike the list getters, this one keeps a single LiveData and only starts a reload on each
     * call, so existing observers receive the new value.
     */
    public LiveData<ApplicationUserData> getApplicationUser() {
        if (applicationUser == null) {
            applicationUser = new MutableLiveData<>();
        }

        loadApplicationUser();

        return applicationUser;
    }

    /**
     * Resets the flag to false on every call, so an observer attached before a save first sees
     * false and then the save's result.
     */
    public LiveData<Boolean> getHasUpdatedFields() {
        if (hasUpdatedFields == null) {
            hasUpdatedFields = new MutableLiveData<>();
        }
        hasUpdatedFields.setValue(false);
        return hasUpdatedFields;
    }

    /**
     * Resets to false on every call, so a true value only comes from a save that finishes after
     * this call.
     */
    public LiveData<Boolean> getHasSavedUser() {
        if (hasSavedUser == null) {
            hasSavedUser = new MutableLiveData<>();
        }
        hasSavedUser.setValue(false);
        return hasSavedUser;
    }

    /**
     * error is set when the ViewModel is created, so the null check only matters if the field was
     * cleared.
     */
    public LiveData<NepError> getNepError() {
        if (error == null) {
            error = new MutableLiveData<>();
        }
        return error;
    }

    public LiveData<Boolean> isLoading() {
        return isLoading;
    }

    /**
     * The session supplies the application id, user id and role that every request below reads.
     */
    public void setUserSession(UserSession userSession) {
        this.userSession = userSession;
    }

    public void setSystemUsersRepository(SystemUsersRepository systemUsersRepository) {
        this.systemUsersRepository = systemUsersRepository;
    }

    public void setNotificationsRepository(NotificationsRepository repository) {
        this.notificationsRepository = repository;
    }

    public void setDocumentsRepository(DocumentsRepository documentsRepository) {
        this.documentsRepository = documentsRepository;
    }

    /**
     * Does nothing when the session or repository is missing. The success callback writes into
     * applicationUser, which only getApplicationUser creates.
     */
    public void loadApplicationUser() {
        if (userSession == null || this.systemUsersRepository == null) return;

        isLoading.setValue(true);

        DisposableSingleObserver<ApplicationUserData> disposableObserver =
                this.systemUsersRepository.getSystemUserData(userSession)
                        .subscribeWith(new DisposableSingleObserver<ApplicationUserData>() {

                            @Override
                            public void onSuccess(ApplicationUserData applicationUserData) {
                                applicationUser.setValue(applicationUserData);
                                isLoading.setValue(false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                isLoading.setValue(false);
                                // Every failure is turned into a NepError by
                                // ErrorHandleUtil.errorMapper before observers see it.
                                error.setValue(ErrorHandleUtil.errorMapper(e));
                            }
                        });
        // Keeping the subscription lets onCleared dispose it, so the callback cannot write
        // LiveData after the ViewModel is gone.
        disposable.add(disposableObserver);
    }

    /**
     * Returns the shared LiveData at once; values arrive later from the chained requests. This
     * method has no null checks, so notificationsRepository, systemUsersRepository and userSession
     * must already be set.
     */
    public MutableLiveData<List<PushNotificationSettingsModel>> loadPushNotificationSettings() {
        isLoading.setValue(true);

        DisposableSingleObserver d = notificationsRepository
                .getNotificationCategoriesData(userSession.getApplicationId())
                .subscribeWith(new DisposableSingleObserver<List<NotificationCategory>>() {
                    @Override
                    public void onSuccess(List<NotificationCategory> categories) {
                        // The loading flag drops here and rises again straight away in
                        // getUserNotificationSettings.
                        isLoading.setValue(false);
                        // The category list is passed along the chain so the last step can match
                        // the user's per-category flags to category names.
                        getUserNotificationSettings(categories);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }
                });
        disposable.add(d);
        return pushNotificationSettings;
    }

    /**
     * Second step of the chain. It turns the user's general settings into three fixed rows and
     * then requests the per-category flags.
     */
    private void getUserNotificationSettings(List<NotificationCategory> categories) {
        isLoading.setValue(true);
        DisposableSingleObserver d =
                this.systemUsersRepository
                        .getApplicationUserSettings(userSession.getApplicationId(), userSession.getUserId())
                        .subscribeWith(new DisposableSingleObserver<NepApplicationUserSettings>() {
                            @Override
                            public void onSuccess(NepApplicationUserSettings nepApplicationUserSettings) {
                                isLoading.setValue(false);
                                List<PushNotificationSettingsModel> settings = new ArrayList<>();
                                // The phone row is inverted: hidePhoneNumber true gives a disabled
                                // "Share Phone Number" row.
                                settings.add(new PushNotificationSettingsModel().setApplicationId(userSession.getApplicationId())
                                        .setUserId(userSession.getUserId())
                                        .setNotificationSettingName("Share Phone Number")
                                        .setEnabled(!nepApplicationUserSettings.isHidePhoneNumber()));
                                settings.add(new PushNotificationSettingsModel().setApplicationId(userSession.getApplicationId())
                                        .setUserId(userSession.getUserId())
                                        .setNotificationSettingName("Event Notifications")
                                        .setEnabled(nepApplicationUserSettings.isEventNotifications()));
                                settings.add(new PushNotificationSettingsModel().setApplicationId(userSession.getApplicationId())
                                        .setUserId(userSession.getUserId())
                                        .setNotificationSettingName("Document Notifications")
                                        .setEnabled(nepApplicationUserSettings.isDocumentNotifications()));
                                // This first publish is replaced by the next step, which sets a
                                // new list holding only category rows.
                                pushNotificationSettings.setValue(
                                        settings
                                );
                                // Runs only after the general settings load succeeds; if that load
                                // fails, no category rows are requested.
                                getUserPushNotificationSettings(categories);
                            }

                            @Override
                            public void onError(Throwable e) {
                                isLoading.setValue(false);
                                error.setValue(ErrorHandleUtil.errorMapper(e));
                            }
                        });
        disposable.add(d);
    }

    /**
     * Last step of the chain. Categories come in the server's order, and each one gets a row only
     * when the user has an entry with the same category id. Example: categories A(1), Critical(2),
     * B(3) and user entries 3 on, 1 off, 2 on give [A off, B on]. A category with no user entry is
     * left out.
     */
    private void getUserPushNotificationSettings(List<NotificationCategory> categories) {
        isLoading.setValue(true);
        DisposableSingleObserver d =
                this.systemUsersRepository
                        .getPushNotificationSettings(userSession.getApplicationId(), userSession.getUserId())
                        .subscribeWith(new DisposableSingleObserver<List<NepApplicationUserNotificationCategory>>() {
                            @Override
                            public void onSuccess(List<NepApplicationUserNotificationCategory> nepApplicationUserNotificationCategories) {
                                List<PushNotificationSettingsModel> settings = new ArrayList<>();
                                for (NotificationCategory category : categories) {
                                    for (NepApplicationUserNotificationCategory uc : nepApplicationUserNotificationCategories) {
                                        // Categories named exactly "Critical" never get a row,
                                        // even when the user has an entry for them.
                                        if (category.getId() == uc.getNotificationCategoryId() && !category.getName().equals("Critical")) {
                                            settings.add(new PushNotificationSettingsModel()
                                                    .setNotificationSettingName(category.getName())
                                                    .setNotificationCategoryId(category.getId())
                                                    .setEnabled(uc.getEnable())
                                                    .setUserId(userSession.getUserId())
                                                    .setApplicationId(userSession.getApplicationId()));
                                            // Only the first user entry with a matching id is
                                            // used, so a duplicate entry cannot add a second row.
                                            break;
                                        }
                                    }
                                }
                                isLoading.setValue(false);
                                pushNotificationSettings.setValue(
                                        settings
                                );
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failure here is only logged and error stays unchanged, so the
                                // three fixed rows from the previous step remain published.
                                isLoading.setValue(false);
                                Log.e(TAG, e.getLocalizedMessage());
                            }
                        });
        disposable.add(d);
    }

    /**
     * On success it only clears the loading flag. The returned settings are not written to
     * pushNotificationSettings, so the shown list is not refreshed from the server.
     */
    public void updatePushNotificationSettings(final PushNotificationSettingsModel pushNotificationSettingsModel) {
        isLoading.setValue(true);
        DisposableSingleObserver d =
            this.systemUsersRepository
                .togglePushNotificationForCategory(pushNotificationSettingsModel)
                .subscribeWith(new DisposableSingleObserver<NepApplicationUserSettings>() {
                    @Override
                    public void onSuccess(NepApplicationUserSettings nepApplicationUserSettings) {
                        Log.d("SystemUsersViewModel", "Settings updated");
                        isLoading.setValue(false);


                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }
                });
        disposable.add(d);
    }

    /**
     * Does nothing without a session or repository. The stream is an Observable, so onNext may
     * fire more than once, and each emission replaces the whole member list.
     */
    private void loadBoardOfDirectorsUsersByApplication() {
        if (userSession == null || this.systemUsersRepository == null)
            return;

        isLoading.setValue(true);

        DisposableObserver<List<NepMember>> disposableObserver =
                this.systemUsersRepository.getBoardOfDirectorsUsersByApplicationData(userSession.getApplicationId())
                        .subscribeWith(new DisposableObserver<List<NepMember>>() {

                            @Override
                            public void onNext(List<NepMember> members) {
                                // The flag is cleared on the first emission; later emissions just
                                // overwrite nepMembers.
                                isLoading.setValue(false);
                                nepMembers.setValue(members);
                            }

                            @Override
                            public void onError(Throwable e) {
                                isLoading.setValue(false);
                                error.setValue(ErrorHandleUtil.errorMapper(e));
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
        disposable.add(disposableObserver);
    }

    /**
     * Same flow as loadBoardOfDirectorsUsersByApplication, filling systemUsers. onNext is only
     * valid after getSystemUsers has created that LiveData.
     */
    private void loadUsers() {
        if (userSession == null || this.systemUsersRepository == null)
            return;

        isLoading.setValue(true);

        DisposableObserver<List<NepSystemUser>> disposableObserver =
                this.systemUsersRepository.getSystemUsersData(userSession.getApplicationId())
                        .subscribeWith(new DisposableObserver<List<NepSystemUser>>() {

                            @Override
                            public void onNext(List<NepSystemUser> nepSystemUsers) {
                                isLoading.setValue(false);
                                systemUsers.setValue(nepSystemUsers);
                            }

                            @Override
                            public void onError(Throwable e) {
                                isLoading.setValue(false);
                                error.setValue(ErrorHandleUtil.errorMapper(e));
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
        disposable.add(disposableObserver);
    }

    /**
     * No null checks here, so the session and repository must be set. The role decides which
     * update path the repository uses: ADMIN or USER_MANAGER passes true, and any other role
     * passes false.
     */
    public void saveProfileData(NepSystemUser nepSystemUser) {
        isLoading.setValue(true);

        boolean isAdminOrUserManger = UserRoles.ADMIN.equals(userSession.getUserRole()) ||
                UserRoles.USER_MANAGER.equals(userSession.getUserRole());

        DisposableObserver<NepSystemUser> disposableObserver =
                this.systemUsersRepository.updateApplicationUserProfileByRoleData(nepSystemUser, isAdminOrUserManger)
                        .subscribeWith(new DisposableObserver<NepSystemUser>() {

                            @Override
                            public void onNext(NepSystemUser nepSystemUser) {
                                // Publishes a new ApplicationUserData that holds only the returned
                                // user, instead of changing the previous value.
                                if (applicationUser != null) {
                                    ApplicationUserData applicationUserData = new ApplicationUserData();
                                    applicationUserData.setApplicationUser(nepSystemUser);
                                    applicationUser.setValue(applicationUserData);
                                }
                                hasSavedUser.setValue(true);
                                isLoading.setValue(false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                isLoading.setValue(false);
                                error.setValue(ErrorHandleUtil.errorMapper(e));
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
        disposable.add(disposableObserver);
    }

    /**
     * Returns silently without a repository. The emitted Boolean becomes hasUpdatedFields, and a
     * failure sets it to false before the error is posted.
     */
    public void saveProfileFields(NepUpdatesFieldList updateFieldsList) {
        if (this.systemUsersRepository == null) return;

        isLoading.setValue(true);

        DisposableObserver<Boolean> disposableObserver =
                this.systemUsersRepository
                        .updateApplicationUserProfileFieldsData(updateFieldsList)
                        .subscribeWith(new DisposableObserver<Boolean>() {

                            @Override
                            public void onNext(Boolean aBoolean) {
                                isLoading.setValue(false);
                                hasUpdatedFields.setValue(aBoolean);
                            }

                            @Override
                            public void onError(Throwable e) {
                                isLoading.setValue(false);
                                hasUpdatedFields.setValue(false);
                                error.setValue(ErrorHandleUtil.errorMapper(e));
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
        disposable.add(disposableObserver);
    }

    /**
     * Single-shot version of saveProfileFields. The response's isSuccess result decides
     * hasUpdatedFields, and a failure also sets it to false.
     */
    public void syncUpdateProfileFields(SyncProfileFields syncProfileFields) {
        if (this.systemUsersRepository == null) return;

        isLoading.setValue(true);

        DisposableSingleObserver<SyncProfileFieldsResponse> disposableObserver =
            this.systemUsersRepository
                .syncUpdateProfileFieldsData(syncProfileFields)
                .subscribeWith(new DisposableSingleObserver<SyncProfileFieldsResponse>() {
                    @Override
                    public void onSuccess(SyncProfileFieldsResponse syncProfileFieldsResponse) {
                        isLoading.setValue(false);
                        hasUpdatedFields.setValue(syncProfileFieldsResponse.isSuccess());
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        hasUpdatedFields.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }
                });

        disposable.add(disposableObserver);
    }

    /**
     * Returns null instead of a LiveData when the Uri or its path is null, so callers must check
     * the result before observing it.
     */
    public LiveData<NepDocument> uploadPicture(Uri uri) {
        if (uri == null || uri.getPath() == null) return null;

        // The Uri's path component is used directly as a local file path.
        File file = new File(uri.getPath());
        RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), file);
        // The file goes into a multipart part named "upload" and keeps the file's own name,
        // alongside a plain-text part holding the literal "name".
        MultipartBody.Part body = MultipartBody.Part.createFormData("upload", file.getName(), reqFile);
        RequestBody name =
                RequestBody.create(MediaType.parse("text/plain"), "name");
        isLoading.setValue(true);

        // The upload is tied to the session's application and user ids; the literal 2 is passed
        // through to the repository as it is.
        DisposableObserver<NepDocument> disposableObserver = documentsRepository
                .createPrivateDocumentOrImageData(userSession.getApplicationId(), userSession.getUserId(), 2, body, name)
                .subscribeWith(new DisposableObserver<NepDocument>() {
                    @Override
                    public void onNext(NepDocument nepDocument) {
                        isLoading.setValue(false);
                        nepDocumentMutableLiveData.setValue(nepDocument);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        // On failure, observers get null before the error, so they must handle a
                        // null document.
                        nepDocumentMutableLiveData.setValue(null);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        disposable.add(disposableObserver);

        return nepDocumentMutableLiveData;
    }

    /**
     * Needs a repository and a session-independent device registration. The Response body is not
     * inspected, so any emitted response simply counts as done.
     */
    public void signout(NepDeviceTokenRegister deviceRegistration) {
        isLoading.setValue(true);
        DisposableObserver<Response<Void>> d =
            this.systemUsersRepository
                .userSignOut(deviceRegistration)
                .subscribeWith(new DisposableObserver<Response<Void>>() {
                    @Override
                    public void onNext(Response<Void> none) {
                        isLoading.setValue(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }

                    @Override
                    public void onComplete() {
                        // The flag is cleared again on completion, so it ends false even if the
                        // stream completes without emitting.
                        isLoading.setValue(false);
                    }
                });
        disposable.add(d);
    }

    /**
     * Disposing here stops pending callbacks from writing to LiveData whose observers have already
     * gone.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        if (disposable != null) {
            disposable.clear();
            disposable = null;
        }
    }
}
