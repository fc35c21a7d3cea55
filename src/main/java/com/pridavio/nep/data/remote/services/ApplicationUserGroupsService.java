/*
 * Retrofit interface that fetches the user groups for one user id in one application. It returns a
 * Single, which emits the whole list once or fails.
 */
package com.pridavio.nep.data.remote.services;

import com.pridavio.nep.data.local.entity.NepApplicationUserGroup;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApplicationUserGroupsService {

    @GET("api/ApplicationUserGroups/GetApplicationUserGroupDTOsByUserIdAndApplicationId")
    Single<List<NepApplicationUserGroup>> getApplicationUserGroupDTOsByUserIdAndApplicationId(@Query("userId") String userId, @Query("applicationId") int applicationId);
}
