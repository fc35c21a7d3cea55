/*
 * Fills the injectable fields of a DocumentsFragment from six providers. The static create method
 * builds the injector, and injectMembers then takes one value from each provider and passes it to
 * a per-field static setter. The navigator field belongs to BaseFragment, so its setter is reached
 * through BaseFragment_MembersInjector, while the five setters here write the fragment's
 * package-visible fields directly, which works only because this class shares the fragment's
 * package.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.ApplicationUserRepository;
import com.pridavio.nep.data.repository.DocumentCategoriesRepository;
import com.pridavio.nep.data.repository.DocumentsRepository;
import com.pridavio.nep.data.repository.DownloadRepository;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DocumentsFragment_MembersInjector implements MembersInjector<DocumentsFragment> {
  /**
   * Kept apart from the other five because the navigator is a BaseFragment field, used by the
   * fragment to open and list downloaded documents.
   */
  private final Provider<Navigator> navigatorProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<DocumentCategoriesRepository> documentCategoriesRepositoryProvider;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  private final Provider<DocumentsRepository> documentsRepositoryProvider;

  private final Provider<ApplicationUserRepository> applicationUserRepositoryProvider;

  /**
   * Each provider is only stored here; none is asked for a value until injectMembers runs.
   */
  public DocumentsFragment_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<UserSession> userSessionProvider,
      Provider<DocumentCategoriesRepository> documentCategoriesRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<DocumentsRepository> documentsRepositoryProvider,
      Provider<ApplicationUserRepository> applicationUserRepositoryProvider) {
    this.navigatorProvider = navigatorProvider;
    this.userSessionProvider = userSessionProvider;
    this.documentCategoriesRepositoryProvider = documentCategoriesRepositoryProvider;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
    this.documentsRepositoryProvider = documentsRepositoryProvider;
    this.applicationUserRepositoryProvider = applicationUserRepositoryProvider;
  }

  /**
   * Forwards its arguments unchanged, so callers must pass the providers in the same order as the
   * constructor, navigator first.
   */
  public static MembersInjector<DocumentsFragment> create(
      Provider<Navigator> navigatorProvider, Provider<UserSession> userSessionProvider,
      Provider<DocumentCategoriesRepository> documentCategoriesRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<DocumentsRepository> documentsRepositoryProvider,
      Provider<ApplicationUserRepository> applicationUserRepositoryProvider) {
    return new DocumentsFragment_MembersInjector(
        navigatorProvider,
        userSessionProvider,
        documentCategoriesRepositoryProvider,
        downloadRepositoryProvider,
        documentsRepositoryProvider,
        applicationUserRepositoryProvider);
  }

  /**
   * Until this runs, the fragment's injected fields are null, and its onCreate passes four of them
   * to DocumentsViewModel right after asking its component to inject it.
   */
  @Override
  public void injectMembers(DocumentsFragment instance) {
    // The inherited navigator is set before the fragment's own fields.
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectUserSession(instance, userSessionProvider.get());
    injectDocumentCategoriesRepository(instance, documentCategoriesRepositoryProvider.get());
    injectDownloadRepository(instance, downloadRepositoryProvider.get());
    injectDocumentsRepository(instance, documentsRepositoryProvider.get());
    injectApplicationUserRepository(instance, applicationUserRepositoryProvider.get());
  }

  /**
   * Static so the field can be assigned without an injector instance; it just stores the value it
   * is given.
   */
  public static void injectUserSession(DocumentsFragment instance, UserSession userSession) {
    instance.userSession = userSession;
  }

  public static void injectDocumentCategoriesRepository(DocumentsFragment instance,
      DocumentCategoriesRepository documentCategoriesRepository) {
    instance.documentCategoriesRepository = documentCategoriesRepository;
  }

  public static void injectDownloadRepository(DocumentsFragment instance,
      DownloadRepository downloadRepository) {
    instance.downloadRepository = downloadRepository;
  }

  public static void injectDocumentsRepository(DocumentsFragment instance,
      DocumentsRepository documentsRepository) {
    instance.documentsRepository = documentsRepository;
  }

  public static void injectApplicationUserRepository(DocumentsFragment instance,
      ApplicationUserRepository applicationUserRepository) {
    instance.applicationUserRepository = applicationUserRepository;
  }
}
