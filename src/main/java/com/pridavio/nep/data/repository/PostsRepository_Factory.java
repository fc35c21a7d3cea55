/*
 * Lets Dagger build PostsRepository from a LocalRealmDatabase provider and a PostsService
 * provider. The static create and newPostsRepository helpers build the factory or the repository
 * directly.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.PostsService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PostsRepository_Factory implements Factory<PostsRepository> {
  private final Provider<LocalRealmDatabase> dbProvider;

  private final Provider<PostsService> postsServiceProvider;

  public PostsRepository_Factory(Provider<LocalRealmDatabase> dbProvider,
      Provider<PostsService> postsServiceProvider) {
    this.dbProvider = dbProvider;
    this.postsServiceProvider = postsServiceProvider;
  }

  @Override
  public PostsRepository get() {
    // Creates a separate repository on each call from fresh provider values; no instance is kept
    // here.
    return newPostsRepository(dbProvider.get(), postsServiceProvider.get());
  }

  public static PostsRepository_Factory create(Provider<LocalRealmDatabase> dbProvider,
      Provider<PostsService> postsServiceProvider) {
    return new PostsRepository_Factory(dbProvider, postsServiceProvider);
  }

  public static PostsRepository newPostsRepository(LocalRealmDatabase db, PostsService postsService) {
    // Gives static access to the package-private constructor for code outside this package.
    return new PostsRepository(db, postsService);
  }
}
