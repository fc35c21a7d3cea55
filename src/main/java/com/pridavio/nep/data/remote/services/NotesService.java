/*
 * Declares the Retrofit calls that list, create, update and delete a user's notes. Each returns an
 * RxJava Observable that sends its request when subscribed.
 */
package com.pridavio.nep.data.remote.services;

import com.pridavio.nep.models.NepNote;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NotesService {

    @GET("api/Notes/GetAllNotesByUserIdAndApplicationId")
    Observable<List<NepNote>> getAllNotesByUserIdAndApplicationId(@Query("userId") String userId, @Query("applicationId") int applicationId);

    @POST("api/Notes")
    Observable<NepNote> createNote(@Body NepNote nepNote);

    @PUT("api/Notes")
    Observable<NepNote> updateNote(@Body NepNote nepNote);

    /**
     * Response<Void> exposes the status code of a reply with no body, and a non-2xx status arrives
     * as a value rather than an error.
     */
    @DELETE("api/Notes/{noteId}")
    Observable<Response<Void>> deleteNote(@Path("noteId") int noteId);
}
