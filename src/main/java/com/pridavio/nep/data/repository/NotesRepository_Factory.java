/*
 * Builds NotesRepository for Dagger from a LocalRealmDatabase provider and a NotesService
 * provider. The create method makes the factory, and newNotesRepository builds a repository from
 * instances directly.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.NotesService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotesRepository_Factory implements Factory<NotesRepository> {
  private final Provider<LocalRealmDatabase> dbProvider;

  private final Provider<NotesService> notesServiceProvider;

  public NotesRepository_Factory(Provider<LocalRealmDatabase> dbProvider,
      Provider<NotesService> notesServiceProvider) {
    this.dbProvider = dbProvider;
    this.notesServiceProvider = notesServiceProvider;
  }

  @Override
  public NotesRepository get() {
    // Each call draws from both providers and returns a new repository, never a stored one.
    return newNotesRepository(dbProvider.get(), notesServiceProvider.get());
  }

  public static NotesRepository_Factory create(Provider<LocalRealmDatabase> dbProvider,
      Provider<NotesService> notesServiceProvider) {
    return new NotesRepository_Factory(dbProvider, notesServiceProvider);
  }

  public static NotesRepository newNotesRepository(LocalRealmDatabase db, NotesService notesService) {
    // Static, so it can be used without a factory instance; it calls the package-private
    // constructor.
    return new NotesRepository(db, notesService);
  }
}
