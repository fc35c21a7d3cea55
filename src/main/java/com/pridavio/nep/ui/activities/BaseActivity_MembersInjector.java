/*
 * Sets BaseActivity's navigator field: injectMembers asks the provider for one Navigator on each
 * call and hands it to injectNavigator.
 */
package com.pridavio.nep.ui.activities;

import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<Navigator> navigatorProvider;

  public BaseActivity_MembersInjector(Provider<Navigator> navigatorProvider) {
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<BaseActivity> create(Provider<Navigator> navigatorProvider) {
    return new BaseActivity_MembersInjector(navigatorProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    injectNavigator(instance, navigatorProvider.get());
  }

  /**
   * Static so every activity injector can set the base-class field directly.
   */
  public static void injectNavigator(BaseActivity instance, Navigator navigator) {
    // The field is package-private, so this class must stay in BaseActivity's package.
    instance.navigator = navigator;
  }
}
