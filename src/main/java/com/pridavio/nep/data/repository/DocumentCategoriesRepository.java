/*
 * Fetches the folder of documents shown on the documents page for one application, as a single
 * NepFolder.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.DocumentCategoriesService;
import com.pridavio.nep.models.NepFolder;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DocumentCategoriesRepository {

    private final LocalRealmDatabase db;

    private final DocumentCategoriesService documentCategoriesService;

    @Inject
    DocumentCategoriesRepository(LocalRealmDatabase db, DocumentCategoriesService documentCategoriesService) {
        this.db = db;
        this.documentCategoriesService = documentCategoriesService;
    }

    /**
     * Subscribes on the io() scheduler and emits on the Android main thread. The Single delivers
     * the folder once or an error, and the map passes the folder through unchanged.
     */
    public Single<NepFolder> getAllDocumentDTOsByApplicationIdAndVisibilityOnDocumentsPageData(int applicationId) {
        return documentCategoriesService.getAllDocumentDTOsByApplicationIdAndVisibilityOnDocumentsPage(applicationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(nepFolder -> nepFolder);
    }
}
