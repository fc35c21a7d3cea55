/*
 * Sets a PdfViewerFragment's navigator and download repository from two providers. injectMembers
 * takes one value from each provider on every call. It routes the navigator through the base
 * fragment's injector and writes the repository into the fragment's package-private field.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.repository.DownloadRepository;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PdfViewerFragment_MembersInjector implements MembersInjector<PdfViewerFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  /**
   * Providers are only stored here. No instance is obtained until injectMembers runs.
   */
  public PdfViewerFragment_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<DownloadRepository> downloadRepositoryProvider) {
    this.navigatorProvider = navigatorProvider;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
  }

  public static MembersInjector<PdfViewerFragment> create(Provider<Navigator> navigatorProvider,
      Provider<DownloadRepository> downloadRepositoryProvider) {
    return new PdfViewerFragment_MembersInjector(navigatorProvider, downloadRepositoryProvider);
  }

  @Override
  public void injectMembers(PdfViewerFragment instance) {
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectDownloadRepository(instance, downloadRepositoryProvider.get());
  }

  /**
   * Static, so a caller can set just this one field without an injector instance.
   */
  public static void injectDownloadRepository(PdfViewerFragment instance,
      DownloadRepository downloadRepository) {
    instance.downloadRepository = downloadRepository;
  }
}
