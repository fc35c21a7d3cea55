/*
 * Declares the Retrofit reads of an application's news posts. One returns the news grouped by
 * category for a given user; the other returns a flat public list that needs only the application
 * id.
 */
package com.pridavio.nep.data.remote.services;

import com.pridavio.nep.models.NepNews;
import com.pridavio.nep.models.NepNewsCategory;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PostsService {

    /**
     * News grouped by category, limited to what the user may see.
     */
    @GET("api/Posts/GetJoomlaMembersOnlyNews")
    Observable<List<NepNewsCategory>> getJoomlaMembersOnlyNews(@Query("applicationId") int applicationId, @Query("userId") String userId);

    @GET("api/Posts/GetJoomlaPublicNews")
    Observable<List<NepNews>> getJoomlaPublicNews(@Query("applicationId") int applicationId);
}
