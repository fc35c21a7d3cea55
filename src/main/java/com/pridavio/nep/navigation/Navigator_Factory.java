package com.pridavio.nep.navigation;

import dagger.internal.Factory;

/**
 * Navigator has no dependencies, so one stateless factory instance serves every caller; each get()
 * builds a new Navigator.
 */
public final class Navigator_Factory implements Factory<Navigator> {
  private static final Navigator_Factory INSTANCE = new Navigator_Factory();

  @Override
  public Navigator get() {
    return new Navigator();
  }

  public static Navigator_Factory create() {
    return INSTANCE;
  }
}
