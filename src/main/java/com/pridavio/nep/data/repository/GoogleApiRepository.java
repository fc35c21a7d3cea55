/*
 * Exposes two place lookups from the Google service: a filtered places search and a geocode lookup
 * by place id. Each returns an Observable that subscribes on a new thread and emits on the Android
 * main thread. Callers pass the API key on every call, and the repository stores none.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.GoogleService;
import com.pridavio.nep.models.NepGoogleGeocodeResponse;
import com.pridavio.nep.models.NepGooglePlacesResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GoogleApiRepository {

    private final LocalRealmDatabase db;

    private final GoogleService googleService;

    @Inject
    GoogleApiRepository(LocalRealmDatabase db, GoogleService googleService) {
        this.db = db;
        this.googleService = googleService;
    }

    /**
     * Retrieves places matching the given filter.
     */
    public Observable<NepGooglePlacesResponse> getGooglePlacesData(String googlePlacesKey, String filter) {
        // The key and filter go to the service unchanged, and the identity map forwards each
        // response as is.
        return googleService.getGooglePlaces(googlePlacesKey, filter).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).map(s -> s);
    }

    /**
     * Retrieves geocode information for a specific place.
     */
    public Observable<NepGoogleGeocodeResponse> getPlaceInfoData(String googleGeocodeKey, String placeId) {
        // Threading matches the places search: a new thread per subscription, with delivery on the
        // main thread.
        return googleService.getPlaceInfo(googleGeocodeKey, placeId).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).map(s -> s);
    }
}
