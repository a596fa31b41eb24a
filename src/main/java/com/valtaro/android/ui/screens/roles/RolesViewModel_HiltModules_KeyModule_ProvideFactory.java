/*
 * Exposes KeyModule.provide() as a Factory<Boolean>. create() hands out a single shared instance,
 * and get() returns the boxed true from provide().
 */
package com.valtaro.android.ui.screens.roles;

import dagger.internal.Factory;

public final class RolesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RolesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RolesViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Built the first time InstanceHolder is touched, which is on the first create() call.
     */
    private static final RolesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RolesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
