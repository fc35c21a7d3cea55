/*
 * Retrofit interface for documents: a multipart upload of one private document or image, and a
 * list of an application's documents.
 */
package com.pridavio.nep.data.remote.services;

import com.pridavio.nep.models.NepDocument;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The upload sends the ids and the int visibility code as query parameters. The file and a "use"
 * text part go in the multipart body.
 */
public interface DocumentsService {

    /**
     * Uploads one file; the answer's FileUrl is where the server serves it.
     */
    @Multipart
    @POST("api/Documents/CreatePrivateDocumentOrImage")
    Observable<NepDocument> createPrivateDocumentOrImage(@Query("applicationId") int applicationId, @Query("createdByUserId") String createdByUserId,
                                                         @Query("visibility") int visibility, @Part MultipartBody.Part file,
                                                         @Part("use") RequestBody use);

    /**
     * Has the same endpoint name as the DocumentCategoriesService call but lives under
     * api/Documents. It returns a flat list rather than a folder tree.
     */
    @GET("api/Documents/GetAllDocumentDTOsByApplicationIdAndVisibilityOnDocumentsPage")
    Single<List<NepDocument>> getAllDocumentDTOsByApplicationIdAndVisibilityOnDocumentsPage(@Query("applicationId") int applicationId);
}
