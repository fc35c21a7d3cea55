package com.pridavio.nep.data.remote.services;

import com.pridavio.nep.models.NepFolder;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DocumentCategoriesService {

    /**
     * The root folder (Id 0), holding the folder tree with its documents.
     */
    @GET("api/DocumentCategories/GetAllDocumentDTOsByApplicationIdAndVisibilityOnDocumentsPage")
    Single<NepFolder> getAllDocumentDTOsByApplicationIdAndVisibilityOnDocumentsPage(@Query("applicationId") int applicationId);
}
