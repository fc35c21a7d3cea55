/*
 * Fills the injected fields of a RemindersFragment from three providers. injectMembers asks each
 * provider for an instance when it is called, sets the navigator through the base fragment's
 * injector, then assigns the user session and notes repository. The static setters write the
 * fragment's package-private fields directly, so they work only from the same package.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotesRepository;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemindersFragment_MembersInjector implements MembersInjector<RemindersFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<NotesRepository> notesRepositoryProvider;

  public RemindersFragment_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<UserSession> userSessionProvider,
      Provider<NotesRepository> notesRepositoryProvider) {
    this.navigatorProvider = navigatorProvider;
    this.userSessionProvider = userSessionProvider;
    this.notesRepositoryProvider = notesRepositoryProvider;
  }

  /**
   * Factory that does the same as calling the constructor with the three providers.
   */
  public static MembersInjector<RemindersFragment> create(Provider<Navigator> navigatorProvider,
      Provider<UserSession> userSessionProvider,
      Provider<NotesRepository> notesRepositoryProvider) {
    return new RemindersFragment_MembersInjector(navigatorProvider, userSessionProvider, notesRepositoryProvider);
  }

  @Override
  public void injectMembers(RemindersFragment instance) {
    // The navigator is set first, then the session, then the repository; each provider is queried
    // on every injectMembers call.
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectUserSession(instance, userSessionProvider.get());
    injectNotesRepository(instance, notesRepositoryProvider.get());
  }

  public static void injectUserSession(RemindersFragment instance, UserSession userSession) {
    instance.userSession = userSession;
  }

  public static void injectNotesRepository(RemindersFragment instance,
      NotesRepository notesRepository) {
    instance.notesRepository = notesRepository;
  }
}
