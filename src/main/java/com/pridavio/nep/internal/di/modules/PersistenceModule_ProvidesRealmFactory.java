/*
 * Turns a RealmConfiguration into a Realm through PersistenceModule.providesRealm. It sits between
 * a Provider<RealmConfiguration> and consumers that take a Provider<Realm>, such as the
 * LocalRealmDatabase factory.
 */
package com.pridavio.nep.internal.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import javax.inject.Provider;

public final class PersistenceModule_ProvidesRealmFactory implements Factory<Realm> {
  private final PersistenceModule module;

  private final Provider<RealmConfiguration> realmConfigurationProvider;

  public PersistenceModule_ProvidesRealmFactory(PersistenceModule module,
      Provider<RealmConfiguration> realmConfigurationProvider) {
    this.module = module;
    this.realmConfigurationProvider = realmConfigurationProvider;
  }

  @Override
  public Realm get() {
    // The configuration is pulled first, so any failure in building it surfaces here before
    // providesRealm runs; a null Realm then raises a NullPointerException.
    return Preconditions.checkNotNull(module.providesRealm(realmConfigurationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PersistenceModule_ProvidesRealmFactory create(PersistenceModule module,
      Provider<RealmConfiguration> realmConfigurationProvider) {
    return new PersistenceModule_ProvidesRealmFactory(module, realmConfigurationProvider);
  }

  /**
   * Direct variant taking an existing configuration, with the same null check.
   */
  public static Realm proxyProvidesRealm(PersistenceModule instance,
      RealmConfiguration realmConfiguration) {
    return Preconditions.checkNotNull(instance.providesRealm(realmConfiguration), "Cannot return null from a non-@Nullable @Provides method");
  }
}
