/*
 * Declares one Retrofit read of an application's shuttle schedules. It returns a plain Call, which
 * the caller must execute or enqueue.
 */
package com.pridavio.nep.data.remote.services;

import com.pridavio.nep.data.remote.model.shuttle.NepShuttleScheduleHotel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ShuttlesService {

    @GET("api/Shuttles/GetShuttleDTOById")
    Call<List<NepShuttleScheduleHotel>> getShuttleDTOById(@Query("applicationId") int applicationId);
}
