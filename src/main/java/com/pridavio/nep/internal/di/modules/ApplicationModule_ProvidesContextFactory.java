/*
 * Dagger Factory over ApplicationModule.providesContext. get() and the static proxy both call the
 * module and throw a NullPointerException with a fixed message if it returns null, because the
 * binding is not marked @Nullable. create() builds a factory around a given module.
 */
package com.pridavio.nep.internal.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the application Context from ApplicationModule.providesContext, which takes no
 * arguments.
 */
public final class ApplicationModule_ProvidesContextFactory implements Factory<Context> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesContextFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApplicationModule_ProvidesContextFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvidesContextFactory(module);
  }

  /**
   * Performs the same null check as get() but needs no factory instance.
   */
  public static Context proxyProvidesContext(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
