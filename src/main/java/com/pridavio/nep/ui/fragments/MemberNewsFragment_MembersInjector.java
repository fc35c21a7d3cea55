/*
 * Dagger members injector for MemberNewsFragment. Each injectMembers call takes one instance from
 * every provider and writes it into the fragment: the navigator through BaseFragment's injector,
 * the posts repository and session directly.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.PostsRepository;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MemberNewsFragment_MembersInjector implements MembersInjector<MemberNewsFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<PostsRepository> postsRepositoryProvider;

  private final Provider<UserSession> userSessionProvider;

  public MemberNewsFragment_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<PostsRepository> postsRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    this.navigatorProvider = navigatorProvider;
    this.postsRepositoryProvider = postsRepositoryProvider;
    this.userSessionProvider = userSessionProvider;
  }

  /**
   * Static factory that only stores the providers; nothing is fetched from them until
   * injectMembers.
   */
  public static MembersInjector<MemberNewsFragment> create(Provider<Navigator> navigatorProvider,
      Provider<PostsRepository> postsRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    return new MemberNewsFragment_MembersInjector(navigatorProvider, postsRepositoryProvider, userSessionProvider);
  }

  @Override
  public void injectMembers(MemberNewsFragment instance) {
    // The navigator lives in BaseFragment, so that class's injector sets it first, followed by
    // this class's two fields.
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectPostsRepository(instance, postsRepositoryProvider.get());
    injectUserSession(instance, userSessionProvider.get());
  }

  public static void injectPostsRepository(MemberNewsFragment instance,
      PostsRepository postsRepository) {
    // A direct field write, which requires the field to stay non-private and visible in this
    // package.
    instance.postsRepository = postsRepository;
  }

  public static void injectUserSession(MemberNewsFragment instance, UserSession userSession) {
    instance.userSession = userSession;
  }
}
