/*
 * Retrofit interface for two Google web APIs: place autocomplete for typed text, and geocoding by
 * place id. Both take the API key as a query parameter.
 */
package com.pridavio.nep.data.remote.services;

import com.pridavio.nep.models.NepGoogleGeocodeResponse;
import com.pridavio.nep.models.NepGooglePlacesResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Google Places and Geocoding web APIs, on the maps Retrofit.
 */
public interface GoogleService {

    @GET("maps/api/place/autocomplete/json")
    Observable<NepGooglePlacesResponse> getGooglePlaces(@Query("key") String key, @Query("input") String input);

    /**
     * Takes a place_id, such as one from an autocomplete result.
     */
    @GET("maps/api/geocode/json")
    Observable<NepGoogleGeocodeResponse> getPlaceInfo(@Query("key") String key, @Query("place_id") String placeId);
}
