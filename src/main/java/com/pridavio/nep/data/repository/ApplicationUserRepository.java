/*
 * Fetches the user groups that one user holds in one application, as a single list. The request is
 * subscribed on the io() scheduler and the list is delivered on the Android main thread.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.local.entity.NepApplicationUserGroup;
import com.pridavio.nep.data.remote.services.ApplicationUserGroupsService;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ApplicationUserRepository {

    private final LocalRealmDatabase db;

    private final ApplicationUserGroupsService applicationUserGroupsService;

    @Inject
    ApplicationUserRepository(LocalRealmDatabase db, ApplicationUserGroupsService applicationUserGroupsService) {
        this.db = db;
        this.applicationUserGroupsService = applicationUserGroupsService;
    }

    /**
     * userId is a String and applicationId an int, passed to the service in that order. The Single
     * emits the whole list once or fails, and the map hands the list on unchanged.
     */
    public Single<List<NepApplicationUserGroup>> getApplicationUserGroupsData(String userId, int applicationId) {
        return applicationUserGroupsService.getApplicationUserGroupDTOsByUserIdAndApplicationId(userId, applicationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(applicationUserGroupsData -> applicationUserGroupsData);

    }
}
