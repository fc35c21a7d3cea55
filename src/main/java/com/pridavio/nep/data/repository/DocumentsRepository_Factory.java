/*
 * Supplies DocumentsRepository instances to Dagger. It pulls a LocalRealmDatabase and a
 * DocumentsService from two providers and hands them to the repository constructor. The static
 * create method builds the factory, and the static helper builds a repository directly from values
 * a caller already holds.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.DocumentsService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DocumentsRepository_Factory implements Factory<DocumentsRepository> {
  private final Provider<LocalRealmDatabase> dbProvider;

  private final Provider<DocumentsService> documentsServiceProvider;

  public DocumentsRepository_Factory(Provider<LocalRealmDatabase> dbProvider,
      Provider<DocumentsService> documentsServiceProvider) {
    this.dbProvider = dbProvider;
    this.documentsServiceProvider = documentsServiceProvider;
  }

  @Override
  public DocumentsRepository get() {
    // Builds a new repository on every call, asking the database provider before the service
    // provider, since Java evaluates arguments left to right. Nothing here caches the result.
    return newDocumentsRepository(dbProvider.get(), documentsServiceProvider.get());
  }

  public static DocumentsRepository_Factory create(Provider<LocalRealmDatabase> dbProvider,
      Provider<DocumentsService> documentsServiceProvider) {
    return new DocumentsRepository_Factory(dbProvider, documentsServiceProvider);
  }

  public static DocumentsRepository newDocumentsRepository(LocalRealmDatabase db,
      DocumentsService documentsService) {
    return new DocumentsRepository(db, documentsService);
  }
}
