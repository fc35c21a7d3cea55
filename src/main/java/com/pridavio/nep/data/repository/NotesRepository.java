/*
 * Turns note calls on the notes service into Observables for the UI: list by user and application,
 * create, update and delete. Every call subscribes on a new thread and emits on the Android main
 * thread. All but delete forward the service's items unchanged, while delete reduces the response
 * to a success flag.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.NotesService;
import com.pridavio.nep.models.NepNote;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NotesRepository {

    private final LocalRealmDatabase db;

    private final NotesService notesService;

    @Inject
    NotesRepository(LocalRealmDatabase db, NotesService notesService) {
        this.db = db;
        this.notesService = notesService;
    }

    /**
     * Retrieves notes by user and application values passed in as string and integer.
     */
    public Observable<List<NepNote>> getAllNotesByUserIdAndApplicationIdData(String userId, int applicationId) {
        // userId and applicationId go to the service as given. An empty list is emitted as is, not
        // turned into an error.
        return notesService.getAllNotesByUserIdAndApplicationId(userId, applicationId).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).map(s -> s);
    }

    /**
     * creates a Note.
     */
    public Observable<NepNote> createNoteData(NepNote nepNote) {
        return notesService.createNote(nepNote).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).map(s -> s);
    }

    /**
     * Updates a Note.
     */
    public Observable<NepNote> updateNoteData(NepNote nepNote) {
        return notesService.updateNote(nepNote).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).map(s -> s);
    }

    /**
     * Deletes a Note.
     */
    public Observable<Boolean> deleteNoteData(int noteId) {
        // Maps the response through isSuccessful, so callers see true or false instead of a
        // response object. The mapping follows observeOn, so it runs on the main thread.
        return notesService.deleteNote(noteId).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).map(response -> response.isSuccessful());
    }

}
