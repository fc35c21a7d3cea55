/*
 * Wraps the download service so that a file fetch runs off the main thread and reports back on the
 * Android main thread as a stream of response bodies.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.DownloadService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.ResponseBody;

@Singleton
public class DownloadRepository {

    private final LocalRealmDatabase db;

    private final DownloadService downloadService;

    @Inject
    DownloadRepository(LocalRealmDatabase db, DownloadService downloadService) {
        this.db = db;
        this.downloadService = downloadService;
    }

    /**
     * Downloads a file given a string containing the url.
     */
    public Observable<ResponseBody> downloadFileData(String url) {
        // Each subscription starts the service call on a fresh thread. Results are delivered on
        // the main thread, including the identity map that forwards each body unchanged, so
        // subscribers can update views directly.
        return downloadService.downloadFile(url).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).map(s -> s);
    }
}
