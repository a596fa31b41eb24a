/*
 * Wraps KeyModule.provide() as a Factory<Boolean>. get() returns the boxed constant, and create()
 * returns one shared instance because the factory keeps no state.
 */
package com.valtaro.android.ui.screens.members;

import dagger.internal.Factory;

public final class MembersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MembersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MembersViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Built the first time create() loads this holder, and JVM class initialization ensures it
     * happens only once.
     */
    private static final MembersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MembersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
