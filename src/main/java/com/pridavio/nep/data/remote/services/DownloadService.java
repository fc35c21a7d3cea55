package com.pridavio.nep.data.remote.services;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {

    /**
     * Fetches a full file URL; streamed so a large document is not held in memory at once.
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);
}
