/*
 * Hands out the UserSession that UserModule.provideUserSession returns, rejecting a null result
 * with a NullPointerException.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.session.UserSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserModule_ProvideUserSessionFactory implements Factory<UserSession> {
  private final UserModule module;

  public UserModule_ProvideUserSessionFactory(UserModule module) {
    this.module = module;
  }

  @Override
  public UserSession get() {
    // The module method takes no arguments, so this factory needs no providers; each get() asks
    // the module again.
    return Preconditions.checkNotNull(module.provideUserSession(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UserModule_ProvideUserSessionFactory create(UserModule module) {
    return new UserModule_ProvideUserSessionFactory(module);
  }

  public static UserSession proxyProvideUserSession(UserModule instance) {
    return Preconditions.checkNotNull(instance.provideUserSession(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
