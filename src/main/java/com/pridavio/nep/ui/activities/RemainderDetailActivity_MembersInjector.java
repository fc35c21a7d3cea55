/*
 * Fills RemainderDetailActivity's @Inject fields for Dagger. injectMembers sets the navigator
 * through BaseActivity's injector first, then notesRepository and userSession. Each injection
 * calls get() on every provider, so whether instances are shared depends on the providers given
 * in.
 */
package com.pridavio.nep.ui.activities;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotesRepository;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemainderDetailActivity_MembersInjector
    implements MembersInjector<RemainderDetailActivity> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<NotesRepository> notesRepositoryProvider;

  private final Provider<UserSession> userSessionProvider;

  public RemainderDetailActivity_MembersInjector(
      Provider<Navigator> navigatorProvider,
      Provider<NotesRepository> notesRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    this.navigatorProvider = navigatorProvider;
    this.notesRepositoryProvider = notesRepositoryProvider;
    this.userSessionProvider = userSessionProvider;
  }

  /**
   * Same as the constructor; only providers are kept, so nothing is resolved until injectMembers
   * runs.
   */
  public static MembersInjector<RemainderDetailActivity> create(
      Provider<Navigator> navigatorProvider,
      Provider<NotesRepository> notesRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    return new RemainderDetailActivity_MembersInjector(navigatorProvider, notesRepositoryProvider, userSessionProvider);
  }

  @Override
  public void injectMembers(RemainderDetailActivity instance) {
    BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectNotesRepository(instance, notesRepositoryProvider.get());
    injectUserSession(instance, userSessionProvider.get());
  }

  /**
   * The field is written directly from this class, so it has to stay non-private and in this
   * package.
   */
  public static void injectNotesRepository(RemainderDetailActivity instance,
      NotesRepository notesRepository) {
    instance.notesRepository = notesRepository;
  }

  public static void injectUserSession(RemainderDetailActivity instance, UserSession userSession) {
    instance.userSession = userSession;
  }
}
