/*
 * Exposes KeyModule.provide() through Factory<Boolean>. get() returns its boxed true value, and
 * create() shares one instance because the factory has no state.
 */
package com.valtaro.android.ui.screens.monitor;

import dagger.internal.Factory;

public final class MonitorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MonitorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MonitorViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder defers creating INSTANCE until create() first needs it.
   */
  private static final class InstanceHolder {
    private static final MonitorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MonitorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
