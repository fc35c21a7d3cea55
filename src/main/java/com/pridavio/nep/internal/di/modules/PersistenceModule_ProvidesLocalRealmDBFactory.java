/*
 * Builds a LocalRealmDatabase for Dagger by taking a Realm from the injected provider and passing
 * it to PersistenceModule.providesLocalRealmDB. Every get() repeats both steps, and a null result
 * from the module throws a NullPointerException carrying the quoted message instead of being
 * handed on.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.local.LocalRealmDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.Realm;

import javax.inject.Provider;

public final class PersistenceModule_ProvidesLocalRealmDBFactory implements Factory<LocalRealmDatabase> {
  private final PersistenceModule module;

  private final Provider<Realm> realmProvider;

  public PersistenceModule_ProvidesLocalRealmDBFactory(PersistenceModule module,
      Provider<Realm> realmProvider) {
    this.module = module;
    this.realmProvider = realmProvider;
  }

  @Override
  public LocalRealmDatabase get() {
    return Preconditions.checkNotNull(module.providesLocalRealmDB(realmProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PersistenceModule_ProvidesLocalRealmDBFactory create(PersistenceModule module,
      Provider<Realm> realmProvider) {
    return new PersistenceModule_ProvidesLocalRealmDBFactory(module, realmProvider);
  }

  /**
   * Same null-checked call, but the caller passes the module and the Realm directly, so no
   * provider is consulted.
   */
  public static LocalRealmDatabase proxyProvidesLocalRealmDB(PersistenceModule instance, Realm realm) {
    return Preconditions.checkNotNull(instance.providesLocalRealmDB(realm), "Cannot return null from a non-@Nullable @Provides method");
  }
}
