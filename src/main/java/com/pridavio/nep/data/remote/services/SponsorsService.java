/*
 * Declares Retrofit calls that list an application's sponsors for a user, optionally filtered by
 * category flags, and that add or remove a favorite. Each returns a plain Call, which runs once
 * when executed or enqueued and must be cloned to retry.
 */
package com.pridavio.nep.data.remote.services;

import com.pridavio.nep.data.remote.model.sponsors.NepSponsorsPlatinumGold;
import com.pridavio.nep.data.remote.model.sponsors.SponsorsMarkFavoritesModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SponsorsService {

    @GET("api/Sponsors/GetSponsorDTOById")
    Call<List<NepSponsorsPlatinumGold>> getSponsorDTOById(@Query("applicationId") int applicationId, @Query("userId") String userId);

    /**
     * Only sponsors in at least one of the categories set to true come back.
     */
    @GET("api/Sponsors/GetSponsorDTOByCategory")
    Call<List<NepSponsorsPlatinumGold>> getSponsorDTOByCategory(@Query("applicationId") int applicationId, @Query("userId") String userId,
                                                              @Query("categoryFood") boolean categoryFood, @Query("categoryEquipment") boolean categoryEquipment,
                                                              @Query("categoryClothing") boolean categoryClothing, @Query("categoryAdvertising") boolean categoryAdvertising,
                                                              @Query("categoryOffice") boolean categoryOffice, @Query("categoryOther") boolean categoryOther);

    /**
     * Both favorite calls post the same model type to different endpoints. Call<Void> reads no
     * response body, only success or failure.
     */
    @POST("api/Sponsors/MarkFavorite")
    Call<Void> markFavorite(@Body SponsorsMarkFavoritesModel sponsorsMarkFavoritesModel);

    @POST("api/Sponsors/RemoveFavorite")
    Call<Void> removeFavorite(@Body SponsorsMarkFavoritesModel sponsorsMarkFavoritesModel);
}
