/*
 * Wraps the application endpoints: registering a device token, and fetching an application by id
 * with or without its link tree. Each call subscribes on the io() scheduler, which reuses cached
 * threads, and emits on the Android main thread.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.local.entity.NepApplicationData;
import com.pridavio.nep.data.remote.model.ApplicationUserDevice;
import com.pridavio.nep.data.remote.model.ApplicationUserDeviceResponse;
import com.pridavio.nep.data.remote.services.ApplicationsService;
import com.pridavio.nep.models.NepDeviceTokenRegister;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ApplicationRepository {

    private final LocalRealmDatabase db;

    private final ApplicationsService applicationsService;

    @Inject
    ApplicationRepository(LocalRealmDatabase db, ApplicationsService applicationsService) {
        this.db = db;
        this.applicationsService = applicationsService;
    }

    /**
     * Returns a Single, so exactly one device or one error arrives. The map unwraps the response
     * to its ApplicationUserDevice. RxJava 2 rejects a null from map, so a response with no device
     * ends in onError instead of a null item.
     */
    public Single<ApplicationUserDevice> registerApplicationUserDeviceData(NepDeviceTokenRegister nepDeviceTokenRegister) {
        return applicationsService.registerApplicationUserDeviceObservable(nepDeviceTokenRegister)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(ApplicationUserDeviceResponse::getApplicationUserDevice);
    }

    /**
     * Passes a fixed true as the second service argument. getApplicationByIdData below calls a
     * different endpoint with the id alone and returns an Observable instead of a Single.
     */
    public Single<NepApplicationData> getApplicationByIdWithLinkTreeData(long applicationId) {
        return applicationsService.getApplicationByIdWithLinkTree(applicationId, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(nepApplication -> nepApplication);
    }

    public Observable<NepApplicationData> getApplicationByIdData(long applicationId) {
        return applicationsService.getApplicationById(applicationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(nepApplication -> nepApplication);
    }
}
