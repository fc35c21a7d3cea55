/*
 * Creates DocumentCategoriesRepository instances for injection from providers of the database and
 * the document-categories service. It shares the package so the package-private constructor is
 * reachable.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.DocumentCategoriesService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DocumentCategoriesRepository_Factory implements Factory<DocumentCategoriesRepository> {
  private final Provider<LocalRealmDatabase> dbProvider;

  private final Provider<DocumentCategoriesService> documentCategoriesServiceProvider;

  public DocumentCategoriesRepository_Factory(
      Provider<LocalRealmDatabase> dbProvider,
      Provider<DocumentCategoriesService> documentCategoriesServiceProvider) {
    this.dbProvider = dbProvider;
    this.documentCategoriesServiceProvider = documentCategoriesServiceProvider;
  }

  /**
   * get() resolves both providers every time and returns a new repository. Callers that want one
   * shared instance must cache it or rely on the injector's scope.
   */
  @Override
  public DocumentCategoriesRepository get() {
    return new DocumentCategoriesRepository(dbProvider.get(), documentCategoriesServiceProvider.get());
  }

  public static DocumentCategoriesRepository_Factory create(
      Provider<LocalRealmDatabase> dbProvider,
      Provider<DocumentCategoriesService> documentCategoriesServiceProvider) {
    return new DocumentCategoriesRepository_Factory(dbProvider, documentCategoriesServiceProvider);
  }

  /**
   * Builds a repository from instances already in hand, with no providers.
   */
  public static DocumentCategoriesRepository newDocumentCategoriesRepository(LocalRealmDatabase db,
      DocumentCategoriesService documentCategoriesService) {
    return new DocumentCategoriesRepository(db, documentCategoriesService);
  }
}
