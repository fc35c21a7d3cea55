/*
 * Supplies Prefs by fetching a Context from its provider and handing it to
 * PersistenceModule.providesPrefs. Each get() call repeats the lookup and the module call, and a
 * null return fails immediately with a NullPointerException.
 */
package com.pridavio.nep.internal.di.modules;

import android.content.Context;

import com.pridavio.nep.internal.di.Prefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvidesPrefsFactory implements Factory<Prefs> {
  private final PersistenceModule module;

  private final Provider<Context> contextProvider;

  public PersistenceModule_ProvidesPrefsFactory(PersistenceModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Prefs get() {
    // The Context is read from the provider at call time rather than at construction, so building
    // this factory never touches the Context.
    return Preconditions.checkNotNull(module.providesPrefs(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PersistenceModule_ProvidesPrefsFactory create(PersistenceModule module,
      Provider<Context> contextProvider) {
    return new PersistenceModule_ProvidesPrefsFactory(module, contextProvider);
  }

  /**
   * Static path with the same null check, taking the module and Context as plain arguments instead
   * of through a provider.
   */
  public static Prefs proxyProvidesPrefs(PersistenceModule instance, Context context) {
    return Preconditions.checkNotNull(instance.providesPrefs(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
