/*
 * Wraps the KeyModule's constant true for SleuthViewModel as a Dagger Factory and hands out one
 * shared instance, since the factory holds no state.
 */
package com.valtaro.android.ui.screens.sleuth;

import dagger.internal.Factory;

public final class SleuthViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SleuthViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SleuthViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder on first access, so INSTANCE is created when create() first
   * runs.
   */
  private static final class InstanceHolder {
    private static final SleuthViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SleuthViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
