/*
 * Uploads private documents or images as multipart requests and lists the documents visible on an
 * application's documents page. Each call subscribes on a new thread and delivers on the Android
 * main thread.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.DocumentsService;
import com.pridavio.nep.models.NepDocument;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@Singleton
public class DocumentsRepository {

    private final LocalRealmDatabase db;

    private final DocumentsService documentsService;

    @Inject
    DocumentsRepository(LocalRealmDatabase db, DocumentsService documentsService) {
        this.db = db;
        this.documentsService = documentsService;
    }

    /**
     * Performs the same upload as createPrivateDocumentOrImageData with the same arguments, but
     * the map keeps only the file URL of the created document. A null URL becomes an onError under
     * RxJava 2's no-null rule.
     */
    public Observable<String> createPrivateDocumentOrImageRequest(int applicationId, String createdByUserId, int visibility, MultipartBody.Part file, RequestBody use) {
        return documentsService.createPrivateDocumentOrImage(applicationId, createdByUserId, visibility, file, use)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(NepDocument::getFileUrl);
    }

    /**
     * Returns a Single list of the documents for one application, emitted once on the main thread.
     */
    public Single<List<NepDocument>> getAllDocumentDTOsByApplicationIdAndVisibilityOnDocumentsPageData(int applicationId) {
        return documentsService.getAllDocumentDTOsByApplicationIdAndVisibilityOnDocumentsPage(applicationId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(nepDocuments -> nepDocuments);
    }

    /**
     * Emits the whole created NepDocument, for callers that need more than its URL.
     */
    public Observable<NepDocument> createPrivateDocumentOrImageData(int applicationId, String createdByUserId, int visibility, MultipartBody.Part file, RequestBody use) {
        return documentsService.createPrivateDocumentOrImage(applicationId, createdByUserId, visibility, file, use)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(nepDocument -> nepDocument);
    }
}
