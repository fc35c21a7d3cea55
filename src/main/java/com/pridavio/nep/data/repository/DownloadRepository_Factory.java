/*
 * Lets Dagger build DownloadRepository by drawing a LocalRealmDatabase and a DownloadService from
 * its two providers. The repository constructor is package-private, so code outside this package
 * builds one from instances it already holds through the static newDownloadRepository helper.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.DownloadService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadRepository_Factory implements Factory<DownloadRepository> {
  private final Provider<LocalRealmDatabase> dbProvider;

  private final Provider<DownloadService> downloadServiceProvider;

  public DownloadRepository_Factory(Provider<LocalRealmDatabase> dbProvider,
      Provider<DownloadService> downloadServiceProvider) {
    this.dbProvider = dbProvider;
    this.downloadServiceProvider = downloadServiceProvider;
  }

  @Override
  public DownloadRepository get() {
    // Asks both providers again on every call, so each call yields a separate repository object.
    return newDownloadRepository(dbProvider.get(), downloadServiceProvider.get());
  }

  public static DownloadRepository_Factory create(Provider<LocalRealmDatabase> dbProvider,
      Provider<DownloadService> downloadServiceProvider) {
    return new DownloadRepository_Factory(dbProvider, downloadServiceProvider);
  }

  public static DownloadRepository newDownloadRepository(LocalRealmDatabase db,
      DownloadService downloadService) {
    return new DownloadRepository(db, downloadService);
  }
}
