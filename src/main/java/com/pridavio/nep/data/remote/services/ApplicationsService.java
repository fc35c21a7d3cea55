/*
 * Retrofit interface for application-level calls: registering a device for push messages and
 * loading an application's data by id. Both loaders hit the same path and differ only in the
 * includeLinkTree query; one returns a Single and the other an Observable.
 */
package com.pridavio.nep.data.remote.services;

import com.pridavio.nep.data.local.entity.NepApplicationData;
import com.pridavio.nep.data.remote.model.ApplicationUserDeviceResponse;
import com.pridavio.nep.models.NepDeviceTokenRegister;

import io.reactivex.Observable;
import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApplicationsService {

    /**
     * The answer carries the device as the server stored it, read through
     * ApplicationUserDeviceResponse.
     */
    @POST("api/Applications/RegisterApplicationUserDevice")
    Single<ApplicationUserDeviceResponse> registerApplicationUserDeviceObservable(@Body NepDeviceTokenRegister nepDeviceTokenRegister);

    /**
     * With includeLinkTree the application comes back with its menu links.
     */
    @GET("api/Applications/{applicationId}")
    Single<NepApplicationData> getApplicationByIdWithLinkTree(@Path("applicationId") long applicationId, @Query("includeLinkTree") boolean includeLinkTree);

    /**
     * Sends no includeLinkTree parameter, so whether links come back is left to the server.
     */
    @GET("api/Applications/{applicationId}")
    Observable<NepApplicationData> getApplicationById(@Path("applicationId") long applicationId);
}
