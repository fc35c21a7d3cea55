/*
 * Produces the RealmConfiguration that the Realm factory consumes. The Context comes from a
 * provider and goes to PersistenceModule.providesRealmConfiguration, with a null result rejected
 * by a NullPointerException.
 */
package com.pridavio.nep.internal.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.RealmConfiguration;

import javax.inject.Provider;

public final class PersistenceModule_ProvidesRealmConfigurationFactory implements Factory<RealmConfiguration> {
  private final PersistenceModule module;

  private final Provider<Context> contextProvider;

  public PersistenceModule_ProvidesRealmConfigurationFactory(PersistenceModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RealmConfiguration get() {
    // No caching happens here: two get() calls ask the module twice, so any reuse of one
    // configuration depends on scoping applied outside this class.
    return Preconditions.checkNotNull(module.providesRealmConfiguration(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PersistenceModule_ProvidesRealmConfigurationFactory create(PersistenceModule module,
      Provider<Context> contextProvider) {
    return new PersistenceModule_ProvidesRealmConfigurationFactory(module, contextProvider);
  }

  /**
   * Lets a caller build the configuration without providers, keeping the same non-null rule.
   */
  public static RealmConfiguration proxyProvidesRealmConfiguration(PersistenceModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.providesRealmConfiguration(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
