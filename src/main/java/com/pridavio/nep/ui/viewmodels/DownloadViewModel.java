/*
 * Downloads a file once per view model and exposes the written file's absolute path as LiveData.
 * getDownloadedFileWithUrl starts the work only on its first call. downloadFile subscribes to the
 * repository stream and hands each response body to getFilePath, which writes it to disk on the io
 * scheduler and posts the path back. isLoading and error follow the repository stream's callbacks,
 * while errorMessage is posted by the disk write itself. setDownloadRepository must be called
 * before the first getDownloadedFileWithUrl, or nothing is fetched and the returned LiveData stays
 * empty.
 */
package com.pridavio.nep.ui.viewmodels;

import android.annotation.SuppressLint;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.util.Log;

import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.repository.DownloadRepository;
import com.pridavio.nep.utils.ErrorHandleUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

import okhttp3.ResponseBody;

public class DownloadViewModel extends AndroidViewModel {

    private MutableLiveData<String> downloadedFileUrl;
    private DownloadRepository downloadRepository;
    private MutableLiveData<NepError> error = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private MutableLiveData<String> errorMessage = new MutableLiveData<>();
    private CompositeDisposable disposable = new CompositeDisposable();

    public DownloadViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Later calls return the same LiveData and ignore their arguments, so a different URL or
     * destination has no effect once the first call has created downloadedFileUrl.
     */
    public LiveData<String> getDownloadedFileWithUrl(String fileUrl, File destinationFile) {
        if (downloadedFileUrl == null) {
            downloadedFileUrl = new MutableLiveData<>();
            downloadFile(fileUrl, destinationFile);
        }
        return downloadedFileUrl;
    }

    public void setDownloadRepository(DownloadRepository downloadRepository) {
        this.downloadRepository = downloadRepository;
    }

    /**
     * Returns the same object on every call; error is assigned when the view model is built, so
     * the lazy branch is not reached by the code shown.
     */
    public LiveData<NepError> getNepError() {
        if (error == null) {
            error = new MutableLiveData<>();
        }
        return error;
    }

    public LiveData<Boolean> isLoading() {
        return isLoading;
    }

    /**
     * Returning early leaves downloadedFileUrl created but never given a value. The subscription
     * is kept in disposable so that onCleared can cancel it.
     */
    private void downloadFile(String fileUrl, final File destinationFile) {
        if(downloadRepository == null) return;

        DisposableObserver<ResponseBody> disposableObserver = downloadRepository.downloadFileData(fileUrl)
                .subscribeWith(new DisposableObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // isLoading becomes true only once a body has arrived. Because the disk
                        // write runs asynchronously, onComplete can set the flag back to false
                        // before the path is posted.
                        isLoading.setValue(true);
                        getFilePath(responseBody, destinationFile);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        // errorMapper turns the throwable into the NepError that observers of
                        // getNepError receive.
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }

                    @Override
                    public void onComplete() {
                        isLoading.setValue(false);
                    }
                });
        disposable.add(disposableObserver);
    }

    /**
     * The Disposable returned by subscribe is not kept, so onCleared does not cancel a write
     * already in progress. The annotation silences the lint check about ignoring that return
     * value.
     */
    @SuppressLint("CheckResult")
    private void getFilePath(ResponseBody response, final File destinationFile) {
        // requireNonNull makes a null body fail the callable with NullPointerException. That
        // failure, like a null return from writeResponseBodyToDisk, reaches the Log.e handler
        // instead of posting a path.
        Observable.fromCallable(() -> writeResponseBodyToDisk(Objects.requireNonNull(response), destinationFile))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> downloadedFileUrl.postValue(s), e -> Log.e("DownloadViewModel", "file not written", e));
    }

    /**
     * The reason a file could not be written, as the write reported it.
     */
    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    // Runs on the io scheduler; returns the written file's absolute path, or null on failure,
    // which ends the stream with an error: errorMessage then tells why.
    private String writeResponseBodyToDisk(ResponseBody body, File destinationFile) {
        try {
            // The body is copied in 4096-byte chunks. A 10000-byte body takes reads of 4096, 4096
            // and 1808 bytes, then read returns -1 and the loop ends.
            byte[] buffer = new byte[4096];

            // contentLength() is -1 when the length is unknown. It is used only in the progress
            // log, never to stop the loop.
            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(destinationFile);

                while (true) {
                    int read = inputStream.read(buffer);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(buffer, 0, read);

                    fileSizeDownloaded += read;

                    Log.d("Constraints", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                return destinationFile.getAbsolutePath();
            } catch (IOException e) {
                // This posts failures from opening, reading, writing or flushing. postValue is
                // needed because this code runs on the io thread.
                errorMessage.postValue(e.getMessage());
                return null;
            } finally {
                // Both streams are closed whether the copy succeeded or failed. The null checks
                // cover a failure that happens before a stream was opened.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // This reached only when close() throws in the finally block. That also overrides a
            // successful return, so the result is null and errorMessage is not set.
            return null;
        }
    }

    @Override
    protected void onCleared() {
        // clear() disposes the repository subscription so its callbacks stop writing to the
        // LiveData once the view model is gone.
        super.onCleared();
        if (disposable != null) {
            disposable.clear();
            disposable = null;
        }
    }

}
