/*
 * Exposes KeyModule.provide to Dagger as a Factory of Boolean. create always returns the single
 * instance held by InstanceHolder, which the JVM initializes on first access.
 */
package com.valtaro.android.ui.screens.bans;

import dagger.internal.Factory;

public final class BansViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BansViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Delegates to the module method, so get and direct callers both receive true.
   */
  public static boolean provide() {
    return BansViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final BansViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BansViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
