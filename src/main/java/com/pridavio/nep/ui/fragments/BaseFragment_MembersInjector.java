/*
 * Sets a BaseFragment's navigator field from a Dagger Provider. injectMembers takes a value from
 * the provider on each call, and the static injectNavigator lets other injectors fill the same
 * field.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<Navigator> navigatorProvider;

  public BaseFragment_MembersInjector(Provider<Navigator> navigatorProvider) {
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<BaseFragment> create(Provider<Navigator> navigatorProvider) {
    return new BaseFragment_MembersInjector(navigatorProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    injectNavigator(instance, navigatorProvider.get());
  }

  public static void injectNavigator(BaseFragment instance, Navigator navigator) {
    // Writes the field directly, so navigator must stay non-private and visible within this
    // package.
    instance.navigator = navigator;
  }
}
