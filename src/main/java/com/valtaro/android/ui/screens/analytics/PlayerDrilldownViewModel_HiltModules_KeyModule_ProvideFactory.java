/*
 * Delegates to PlayerDrilldownViewModel_HiltModules.KeyModule.provide() and returns its constant
 * true as a Boolean. A single factory, created on first create() call through the holder class, is
 * reused for all requests.
 */
package com.valtaro.android.ui.screens.analytics;

import dagger.internal.Factory;

public final class PlayerDrilldownViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PlayerDrilldownViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PlayerDrilldownViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final PlayerDrilldownViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PlayerDrilldownViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
