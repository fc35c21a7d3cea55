/*
 * Fetches news from the posts service: members-only categories for a user, and public news for an
 * application. Both come back as Observables that run on a new thread and emit on the Android main
 * thread.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.PostsService;
import com.pridavio.nep.models.NepNews;
import com.pridavio.nep.models.NepNewsCategory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PostsRepository {

    private final LocalRealmDatabase db;

    private final PostsService postsService;

    @Inject
    PostsRepository(LocalRealmDatabase db, PostsService postsService) {
        this.db = db;
        this.postsService = postsService;
    }

    /**
     * Retrieves the list of members-only news categories for a user.
     */
    public Observable<List<NepNewsCategory>> getJoomlaMembersOnlyNewsData(int applicationId, String userId) {
        // Unlike the public variant, this needs userId and returns categories rather than plain
        // news items.
        return postsService.getJoomlaMembersOnlyNews(applicationId, userId)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).map(s -> s);
    }

    /**
     * Public news takes only applicationId, so no user is sent; the list is forwarded unchanged.
     */
    public Observable<List<NepNews>> getJoomlaPublicNewsData(int applicationId) {
        return postsService.getJoomlaPublicNews(applicationId)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).map(s -> s);
    }
}
